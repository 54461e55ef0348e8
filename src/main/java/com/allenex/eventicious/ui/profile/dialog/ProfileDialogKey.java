/*
 * Carries the two strings that the notification settings view shows and builds that view with the
 * account API. Returning true from isTransparent marks the screen as drawn over the one beneath.
 * Both strings are written to the parcel and read back in the same order.
 */
package com.allenex.eventicious.ui.profile.dialog;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.common.Screen;

/**
 * The notification settings, shown over the edit profile screen: which of SMS to the phone (the
 * title), e-mail to the address (the text) and push notices the user gets.
 */
public final class ProfileDialogKey implements Screen {

    private final String title;
    private final String text;

    public ProfileDialogKey(final String title, final String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public View createView(final Context context) {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        // The title reaches the view as the phone, and the text as the e-mail address.
        return new ProfileDialogView(context, title, text, appComponent.getApiClient().getAccountApi());
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(text);
    }

    public static final Creator<ProfileDialogKey> CREATOR = new Creator<ProfileDialogKey>() {
        @Override
        public ProfileDialogKey createFromParcel(final Parcel source) {
            // Reads the title and then the text, matching writeToParcel; either one comes back
            // null if it was null when written.
            return new ProfileDialogKey(source.readString(), source.readString());
        }

        @Override
        public ProfileDialogKey[] newArray(final int size) {
            return new ProfileDialogKey[size];
        }
    };
}
