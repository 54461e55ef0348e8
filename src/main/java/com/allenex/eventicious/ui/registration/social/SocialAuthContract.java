package com.allenex.eventicious.ui.registration.social;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.eventicious.api.content.entities.ProfileComponent;
import com.allenex.eventicious.ui.common.navigation.ActivityHost.ActivityResultListener;

import io.reactivex.Observable;

import java.util.Set;

/**
 * Social registration provider contracts.
 */
public interface SocialAuthContract {

    /**
     * The provider of available social networks registration types.
     */
    interface RegistrationSource {
        /**
         * Gets available registration types.
         *
         * @return registration types.
         */
        Observable<Set<ProfileComponent.RegistrationType>> getRegistrationTypes();

        /**
         * Start Facebook login.
         */
        void startFacebookLogin();

        /**
         * Start Vkontakte login.
         */
        void startVkontakteLogin();

        /**
         * Start LinkedIn login.
         */
        void startLinkedInLogin();
    }

    /**
     * The social registration list view.
     */
    interface View2 extends ActivityResultListener {
        /**
         * Associates the view with the presenter.
         *
         * @param presenter the presenter to react on user actions.
         */
        void setPresenter(@NonNull Presenter presenter);

        /**
         * Mark view visible or gone.
         * @param visible true if visible, otherwise gone.
         */
        void setViewVisible(boolean visible);

        /**
         * Sets Facebook authorization button visibility.
         *
         * @param visible true, if the button must be visible, false, otherwise.
         */
        void setFacebookButtonVisible(boolean visible);

        /**
         * Sets Vkontakte authorization button visibility.
         *
         * @param visible true, if the button must be visible, false, otherwise.
         */
        void setVkontakteButtonVisible(boolean visible);

        /**
         * Sets LinkedIn authorization button visibility.
         *
         * @param visible true, if the button must be visible, false, otherwise.
         */
        void setLinkedInButtonVisible(boolean visible);

        /**
         * Enables or disables the view.
         *
         * @param enabled true, if the view must be enabled, false, otherwise.
         */
        void setEnabled(boolean enabled);
    }

    /**
     * The presenter of {@link View2}.
     */
    interface Presenter {
        /**
         * Binds the view to the presenter.
         *
         * @param view the view.
         */
        void attachView(@NonNull View2 view);

        /**
         * Unbinds the view from the presenter.
         */
        void detachView();

        /**
         * Notify presenter about the user is trying to login through Facebook.
         */
        void onFacebookClick();

        /**
         * Notify presenter about the user is trying to login through Vkontakte.
         */
        void onVkontakteClick();

        /**
         * Notify presenter about the user is trying to login through LinkedIn.
         */
        void onLinkedInClick();

        /**
         * Passes an activity result to the social providers.
         *
         * @param requestCode the request code.
         * @param resultCode the result code.
         * @param data the result data.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
