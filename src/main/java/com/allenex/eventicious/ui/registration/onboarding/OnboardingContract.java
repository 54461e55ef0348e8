package com.allenex.eventicious.ui.registration.onboarding;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.db.entities.Profile2;

import io.reactivex.Observable;

/**
 * Contract for the onboarding screen shown after registration: model, view, presenter and
 * navigator share one package.
 */
interface OnboardingContract {

    interface OnboardingModel {

        /**
         * Returns onboarding info
         */
        Observable<EventStrings.OnboardingInfo> getOnboardingInfo();

        /**
         * Emits the current event's profile, or completes empty when the event has none.
         */
        Observable<Profile2> getProfile();
    }

    /**
     * Represents onboarding screen
     */
    interface OnboardingView {

        /**
         * Performs welcome animation
         */
        void showWelcomeAnimation();

        /**
         * Displays onboarding info
         *
         * @param onboardingInfo info to show
         */
        void showInfo(EventStrings.OnboardingInfo onboardingInfo);
    }

    /**
     * The presenter must get attachView before loadInfo, and detachView drops the view so late
     * results are ignored.
     */
    interface OnboardingPresenter {

        void attachView(OnboardingView view);

        /**
         * Loads onboarding info
         */
        void loadInfo();

        /**
         * Skips onboarding
         */
        void onSkipClicked();

        /**
         * User clicks on 'continue' button
         */
        void onContinueClicked();

        void detachView();
    }


    /**
     * Screen transitions out of onboarding.
     */
    interface OnboardingNavigator {

        void openEditProfile();

        void goBack();
    }
}
