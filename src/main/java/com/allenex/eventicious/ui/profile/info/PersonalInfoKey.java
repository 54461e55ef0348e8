/*
 * Creates the personal information screen for one Mode, which is the key's only state. createView
 * builds the model from the current event, the profile store, the app's text styler and a style
 * derived from the display metrics and FONT_SIZE. It then tells the presenter whether the mode is
 * MENU. The mode is parcelled by its name and drives equals and hashCode, so an ONBOARDING key and
 * a MENU key are different screens.
 */
package com.allenex.eventicious.ui.profile.info;

import android.content.Context;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.util.TextMetrics;

/**
 * The personal information screen, opened after sign-in (ONBOARDING) or from the menu (MENU).
 */
public final class PersonalInfoKey implements Screen {

    public enum Mode {
        ONBOARDING,
        MENU
    }

    private final Mode mode;

    public PersonalInfoKey(final Mode mode) {
        this.mode = mode;
    }

    @Override
    public View createView(final Context context) {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        final PersonalInfoModel model = new PersonalInfoModel(
                appComponent.getEventsComponent().currentEvent(),
                appComponent.getDatabase().getProfiles(),
                appComponent.getTextStyler(),
                TextMetrics.createTextBounds(context.getResources().getDisplayMetrics(), FONT_SIZE));
        // Only MENU yields true; ONBOARDING gives false, which shows Continue instead of the
        // toolbar.
        final PersonalInfoPresenter presenter = new PersonalInfoPresenter(mode == Mode.MENU, model,
                new PersonalInfoNavigator(context));

        final PersonalInfoView view = new PersonalInfoView(context);
        view.setPresenter(presenter);
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The name is what createFromParcel passes to valueOf, so renaming a constant would stop a
        // saved key from being restored.
        dest.writeString(mode.name());
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof PersonalInfoKey && ((PersonalInfoKey) other).mode == mode;
    }

    @Override
    public int hashCode() {
        return mode.hashCode();
    }

    /**
     * The text size, in pixels, the rich text is styled for.
     */
    private static final int FONT_SIZE = 16;

    public static final Creator<PersonalInfoKey> CREATOR = new Creator<PersonalInfoKey>() {
        @Override
        public PersonalInfoKey createFromParcel(final Parcel source) {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return new PersonalInfoKey(Mode.valueOf(source.readString()));
        }

        @Override
        public PersonalInfoKey[] newArray(final int size) {
            return new PersonalInfoKey[size];
        }
    };
}
