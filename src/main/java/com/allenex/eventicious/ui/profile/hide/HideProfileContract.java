package com.allenex.eventicious.ui.profile.hide;

import com.allenex.eventicious.services.analytics.Tracker;

import io.reactivex.Completable;

/** Contracts for the feature of hiding a user profile */
interface HideProfileContract {

    /** Downstream dependencies */
    interface HideProfileDependencies {

        /** Returns an action which is performed when hiding a profile is requested. */
        Completable getHideProfileAction();

        /** Returns an analytics tracker */
        Tracker getProfileService();
    }

    /** Handles navigation. */
    interface HideProfileNavigator {

        /** Navigates to a prev screen. */
        void goBack();
    }

    /** Navigates and reacts to user input. */
    interface HideProfilePresenter {

        /** Tells the presenter, that a view has been attached. */
        void attachView(final HideProfileView view);

        /** Tells the presenter that the view has gone away. */
        void detachView();

        /** Called when user clicks a Hide button. */
        void hideProfile();

        /** Called when user clicks a Cancel button. */
        void cancel();
    }

    /** Displays the hide profile form. */
    interface HideProfileView {

        /** Shows a progress on the hide button. */
        void showProgress();

        /** Shows a message */
        void showMessage(int textRes);

        /** Sets whether the button is enabled. */
        void setButtonEnabled(final boolean enabled);

        /** Hides a progress on the hide button. */
        void hideProgress();

    }

}
