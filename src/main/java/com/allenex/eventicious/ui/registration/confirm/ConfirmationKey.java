/*
 * Flow history key for the confirmation screen, which also builds that screen's view. It carries
 * the auth info, the sign-up form and the chosen confirmation type across parceling. The type's
 * AtomicReference is handed to the interactor, so the choice made on screen is what writeToParcel
 * saves. createView fetches the country-code and attendee services bound in Flow under fixed keys,
 * wires the interactor, router and presenter, and gives the view a toolbar presenter driven by the
 * current event.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.api.content.entities.ProfileComponent.ConfirmationType;
import com.allenex.eventicious.services.theme.ThemeColors;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.country.CountryCodeService;
import com.allenex.eventicious.ui.registration.AttendeeModel;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.ToolbarPresenter;
import com.allenex.eventicious.ui.registration.common.ToolbarStateProvider;
import com.allenex.eventicious.ui.registration.signup.SignUpForm;
import com.allenex.eventicious.common.Preconditions;

import flow.Flow;

import java.util.concurrent.atomic.AtomicReference;

import ru.ptfrussia.R;

public final class ConfirmationKey extends flow.ClassKey implements Parcelable, Screen {
    public static final Parcelable.Creator<ConfirmationKey> CREATOR = new Parcelable.Creator<ConfirmationKey>() {

        // Reads the fields in the same order writeToParcel writes them: auth info, form, then the
        // serialized type, which may be null.
        public ConfirmationKey readKey(Parcel parcel) {
            AuthInfo authInfo = (AuthInfo) parcel.readParcelable(this.getClass().getClassLoader());
            SignUpForm form = (SignUpForm) parcel.readParcelable(this.getClass().getClassLoader());
            ConfirmationType confirmationType = (ConfirmationType) parcel.readSerializable();
            ConfirmationKey confirmationKey = new ConfirmationKey(authInfo, form);
            // The type goes into the key's own reference rather than through the constructor, so a
            // restored key hands it to the next interactor it creates.
            confirmationKey.confirmationType.set(confirmationType);
            return confirmationKey;
        }

        public ConfirmationKey[] newKeyArray(int size) {
            return new ConfirmationKey[size];
        }

        @Override
        public ConfirmationKey createFromParcel(Parcel parcel) {
            return this.readKey(parcel);
        }

        @Override
        public ConfirmationKey[] newArray(int size) {
            return this.newKeyArray(size);
        }
    };
    private final SignUpForm form;
    private final AuthInfo component;
    /**
     * Empty at first and filled through the interactor; every view this key creates shares this
     * same reference.
     */
    private final AtomicReference<ConfirmationType> confirmationType = new AtomicReference<>();

    public ConfirmationKey(AuthInfo authInfo, SignUpForm form) {
        this.component = authInfo;
        this.form = form;
    }

    @Override
    public View createView(Context context) {
        App.AppComponent appComponent = App.fromContext(context).getAppComponent();

        CountryCodeService countryCodeService = Flow.getService("country-code-service:country-code", context);
        // Both services are checked for non-null before the interactor is built from them.
        Preconditions.checkNotNull("CountryCodeModel is not bound to RegConfirmationKey. Please fix `CountryCodeUiService`", countryCodeService);

        AttendeeModel attendeeModel = Flow.getService("registration-service:attendee", context);
        Preconditions.checkNotNull("AttendeeModel is not bound to RegConfirmationKey. Please fix `RegistrationUiService`", attendeeModel);

        // The form and the type reference come from this key, so data typed earlier in sign-up and
        // the chosen method feed the request.
        ConfirmationInteractor confirmationInteractor = new ConfirmationInteractor(appComponent.getEventsComponent().getCurrentEventController(), appComponent.getAuth().getRegistration(), appComponent.getEventsComponent().getEventSelector(), countryCodeService, appComponent.getApiClient().getAccountApi(), appComponent.getAnalytics(), this.form, this.confirmationType, attendeeModel);
        ConfirmationRouterImpl confirmationRouterImpl = new ConfirmationRouterImpl(context, this.component);
        ConfirmationPresenterImpl confirmationPresenterImpl = new ConfirmationPresenterImpl(confirmationInteractor, confirmationRouterImpl);
        ConfirmationView confirmationView = new ConfirmationView(context);
        confirmationView.setPresenter(confirmationPresenterImpl);
        // A fixed id lets Android save and restore this view's state under the same key.
        confirmationView.setId(R.id.reg_confirmation);
        ToolbarStateProvider toolbarStateProvider = new ToolbarStateProvider(appComponent.getEventsComponent().getCurrentEventController(), new ThemeColors(context), this.component);
        ToolbarPresenter toolbarPresenter = new ToolbarPresenter(toolbarStateProvider);
        confirmationView.getToolbar().setPresenter(toolbarPresenter);
        return confirmationView;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.component, flags);
        parcel.writeParcelable(this.form, flags);
        // writeSerializable accepts null, which matches readSerializable in CREATOR when no type
        // was chosen.
        parcel.writeSerializable(this.confirmationType.get());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
