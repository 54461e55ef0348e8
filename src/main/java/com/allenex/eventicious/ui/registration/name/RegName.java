package com.allenex.eventicious.ui.registration.name;

import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;
import com.allenex.eventicious.ui.registration.social.SocialProvider;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Contract for the registration screen where the user enters a last name.
 */
interface RegName {

    /**
     * Also exposes the shared registration calls from RegistrationContracts.Source.
     */
    interface Model extends RegistrationContracts.Source {

        /**
         * Checks if there are a profiles with a given last name
         *
         * @param lastName profile last name
         */
        Single<Command> findProfiles(String lastName);

        /**
         * Returns found profiles
         */
        List<ProfileSearchItem> getFoundProfiles();

        /**
         * Returns the custom message for the user not found error
         */
        Maybe<String> getDefaultName();

        /**
         * Tracks leaving the screen when the auth flow is in the initial mode
         */
        void onStart();

        /**
         * Signs up to event with user social account
         *
         * @param credentials social account credentials
         */
        Single<PostAuth.Action> signUpWithSocial(SocialProvider.SocialCredentials credentials);

        /**
         * SHOW_USER_NOT_FOUND_ERROR replaces SHOW_SIGN_UP when the event does not allow sign up.
         */
        enum Command {
            SHOW_SEARCH_RESULT, SHOW_SIGN_UP, SHOW_USER_NOT_FOUND_ERROR
        }
    }

    /**
     * Represents the screen for entering of user last name
     */
    interface NameView {

        /**
         * Returns an observable of last name
         */
        Observable<String> nameInput();

        /**
         * Sets 'next' button enabled/disabled
         */
        void setNextEnabled(boolean enabled);

        /**
         * Locks the name filed
         */
        void lockInput();

        /**
         * Unlocks the name filed
         */
        void unlockInput();

        /**
         * Clears user input
         */
        void clearInput();

        /**
         * Displays an error
         */
        void showError(AuthError error);
    }

    /**
     * Handles the name related actions
     */
    interface NamePresenter extends RegistrationContracts.Presenter, SocialProvider.SocialLoginCallback {

        /**
         * Attaches the name view
         */
        void attachView(NameView view);

        /**
         * Detaches the name view
         */
        void detachView();

        /**
         * Handles the 'Next' button click
         */
        void onNextClicked();

        /**
         * Handles the auth error
         */
        void handleAuthError(AuthError.Type errorType);
    }

    /**
     * Navigates to target screens from the name screen
     */
    interface NameRouter extends RegistrationContracts.Router {

        /**
         * Displays the sign up screen
         */
        void showSignUp(String name);

        /**
         * Displays the last name search result screen
         */
        void showSearchResult(String name, List<ProfileSearchItem> profiles);

        /**
         * Displays the menu screen
         */
        void showMenu();
    }
}
