/*
 * Splits the personal information screen into four roles: a passive View, a Presenter driven by
 * lifecycle and click events, a Model that gives the title and text as streams, and a Navigator
 * that leaves the screen. The Presenter has to be attached before the view reports appearing, or
 * nothing is loaded.
 */
package com.allenex.eventicious.ui.profile.info;

import io.reactivex.Observable;

/**
 * The personal information the organisers keep about the attendee, shown after sign-in and from
 * the menu.
 */
interface PersonalInfoContract {

    interface View {

        /**
         * Shown only when opened from the menu; setContinueButtonVisible gets the opposite value.
         */
        void setToolbarVisible(boolean visible);

        void setContinueButtonVisible(boolean visible);

        void setTitle(String title);

        void setInfo(CharSequence info);
    }

    interface Presenter {

        void attach(View view);

        void detach();

        /**
         * The screen has been shown: its content is loaded.
         */
        void onViewAppeared();

        /**
         * The screen is going away: the loading stops.
         */
        void onViewDisappeared();

        void onNavigationClick();

        void onContinueClick();
    }

    interface Model {

        /**
         * The title the event gives the attendee information.
         */
        Observable<String> observeTitle();

        /**
         * The signed-in attendee's personal information, styled when it comes as rich text.
         */
        Observable<CharSequence> observeInfo();
    }

    interface Navigator {

        void goBack();
    }
}
