/*
 * Builds the profile card screen. createView wires the current event, stored profiles, strings, a
 * QR code bitmap factory and the auth session into the dependencies. It hands them, with a Flow
 * navigator, to the presenter and gives that presenter to a new layout. The key holds no state, so
 * it parcels to nothing and any two instances are equal.
 */
package com.allenex.eventicious.ui.profile.card;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.qrcode.QrCodeBitmapFactory;
import com.allenex.eventicious.services.strings.StringsProvider;
import com.allenex.eventicious.ui.common.Screen;

/**
 * The signed-in attendee's profile card with the QR code that identifies them at the event.
 */
public final class ProfileCardKey implements Screen {

    @Override
    public View createView(final Context context) {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();

        final ProfileCardDependenciesImpl dependencies = new ProfileCardDependenciesImpl(
                context.getResources(),
                appComponent.getEventsComponent().currentEvent(),
                appComponent.getDatabase().getProfiles(),
                new StringsProvider(appComponent.getEmbeddedAssets(), appComponent.getLocaleManager()),
                new QrCodeBitmapFactory(),
                appComponent.getAuth().getSession());
        final ProfileCardPresenterImpl presenter = new ProfileCardPresenterImpl(dependencies,
                new ProfileCardNavigatorImpl(context));

        final ProfileCardLayout view = new ProfileCardLayout(context);
        view.setPresenter(presenter);
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    @Override
    public boolean equals(final Object other) {
        // With no fields, every ProfileCardKey equals every other one, and hashCode uses the
        // class, so equal keys hash alike.
        return other instanceof ProfileCardKey;
    }

    @Override
    public int hashCode() {
        return ProfileCardKey.class.hashCode();
    }

    public static final Creator<ProfileCardKey> CREATOR = new Creator<ProfileCardKey>() {
        @Override
        public ProfileCardKey createFromParcel(final Parcel source) {
            // Nothing was written to the parcel, so a fresh instance is the whole restored key.
            return new ProfileCardKey();
        }

        @Override
        public ProfileCardKey[] newArray(final int size) {
            return new ProfileCardKey[size];
        }
    };
}
