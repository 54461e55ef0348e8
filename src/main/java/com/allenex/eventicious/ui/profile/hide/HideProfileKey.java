/*
 * Builds the hide-profile screen from app-wide services and gives Flow a key with no state of its
 * own. createView puts the account API, current event, auth service, database scheduler and
 * analytics into the presenter's dependencies. It adds an AuthInteractor and a navigator, then
 * gives the presenter to a fresh layout. Nothing is parcelled and every instance is equal, so any
 * two keys stand for the same screen.
 */
package com.allenex.eventicious.ui.profile.hide;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.registration.common.AuthInteractor;
import com.allenex.eventicious.ui.registration.common.MenuAuthRouter;

/**
 * Asks the attendee to confirm hiding the profile, which withdraws it from the event.
 */
public final class HideProfileKey implements Screen {

    @Override
    public View createView(final Context context) {
        // One lookup of the app component serves every dependency below, so all of them come from
        // the same graph.
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        final DatabaseFacade database = appComponent.getDatabase();

        final HideProfileDependenciesImpl dependencies = new HideProfileDependenciesImpl(
                appComponent.getApiClient().getAccountApi(),
                appComponent.getEventsComponent().currentEvent(),
                appComponent.getAuth().getService(),
                database.getScheduler(),
                appComponent.getAnalytics());
        // The interactor gets its own MenuAuthRouter, built from the context and the current
        // event, alongside the profile and notification stores.
        final AuthInteractor authUi = new AuthInteractor(
                appComponent.getEventsComponent().currentEvent(),
                database.getProfiles(),
                database.getNotificationDao(),
                new MenuAuthRouter(context, appComponent.getEventsComponent().currentEvent()));
        final HideProfilePresenterImpl presenter = new HideProfilePresenterImpl(dependencies,
                new HideProfileNavigatorImpl(context), authUi);

        final HideProfileLayout view = new HideProfileLayout(context);
        view.setPresenter(presenter);
        return view;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the key has no fields; CREATOR reads nothing back and builds a
     * new key.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    /**
     * Any HideProfileKey equals any other, and hashCode comes from the class alone, so equal keys
     * always share a hash.
     */
    @Override
    public boolean equals(final Object other) {
        return other instanceof HideProfileKey;
    }

    @Override
    public int hashCode() {
        return HideProfileKey.class.hashCode();
    }

    public static final Creator<HideProfileKey> CREATOR = new Creator<HideProfileKey>() {
        @Override
        public HideProfileKey createFromParcel(final Parcel source) {
            return new HideProfileKey();
        }

        @Override
        public HideProfileKey[] newArray(final int size) {
            return new HideProfileKey[size];
        }
    };
}
