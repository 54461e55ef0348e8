/*
 * Builds the edit profile screen for a given Mode. createView gathers the account API, profile
 * storage and its scheduler, the current event and event selector, the auth service, analytics,
 * country codes and strings into the model. It pairs that model with a router and an auth
 * interactor in the presenter, and gives the presenter to a new view. The mode is the key's only
 * state, so it alone decides equality and is all the parcel carries.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.country.CountryCodeService;
import com.allenex.eventicious.ui.registration.common.AuthInteractor;
import com.allenex.eventicious.ui.registration.common.MenuAuthRouter;

import flow.Flow;

/**
 * The edit profile screen: opened from the profile card (MENU) or while onboarding (ONBOARDING).
 */
public final class EditProfileKey implements Screen {

    public enum Mode {
        ONBOARDING,
        MENU
    }

    private final Mode mode;

    public EditProfileKey(final Mode mode) {
        this.mode = mode;
    }

    @Override
    public View createView(final Context context) {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        final DatabaseFacade database = appComponent.getDatabase();
        // The country code service comes from Flow's services for this context, looked up by its
        // service name, rather than from the app component.
        final CountryCodeService countryCodes = Flow.getService(CountryCodeService.SERVICE_NAME, context);

        final EditProfileModel model = new EditProfileModel(
                appComponent.getApiClient().getAccountApi(),
                database.getProfiles(),
                database.getScheduler(),
                appComponent.getEventsComponent().currentEvent(),
                appComponent.getEventsComponent().eventSelector(),
                appComponent.getAuth().getService(),
                appComponent.getAnalytics(),
                countryCodes,
                context.getResources(),
                new StringsProvider(appComponent.getEmbeddedAssets(), appComponent.getLocaleManager()),
                mode);
        // The auth interactor works on the same current event and profiles as the model and routes
        // its screens through MenuAuthRouter.
        final AuthInteractor authUi = new AuthInteractor(
                appComponent.getEventsComponent().currentEvent(),
                database.getProfiles(),
                database.getNotificationDao(),
                new MenuAuthRouter(context, appComponent.getEventsComponent().currentEvent()));
        final EditProfilePresenter presenter = new EditProfilePresenter(model, new EditProfileRouter(context), authUi);

        final EditProfileView view = new EditProfileView(context);
        view.setPresenter(presenter);
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The mode is written by its name and restored with Mode.valueOf, which throws if the read
        // name matches no constant.
        dest.writeString(mode.name());
    }

    @Override
    public boolean equals(final Object other) {
        // Two keys are equal only when their modes match, and hashCode uses the mode too, so equal
        // keys hash alike.
        return other instanceof EditProfileKey && ((EditProfileKey) other).mode == mode;
    }

    @Override
    public int hashCode() {
        return mode.hashCode();
    }

    public static final Creator<EditProfileKey> CREATOR = new Creator<EditProfileKey>() {
        @Override
        public EditProfileKey createFromParcel(final Parcel source) {
            return new EditProfileKey(Mode.valueOf(source.readString()));
        }

        @Override
        public EditProfileKey[] newArray(final int size) {
            return new EditProfileKey[size];
        }
    };
}
