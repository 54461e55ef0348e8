package com.allenex.eventicious.ui.registration.social;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The external social networks provider
 */
public interface SocialProvider {

    /**
     * The authorization callback.
     */
    interface SocialLoginCallback {
        /**
         * The call result on authorization success.
         *
         * @param credentials the credentials to provide as social auth credentials.
         */
        void onSuccess(@NonNull SocialCredentials credentials);

        /**
         * The authorization failed.
         *
         * @param throwable the error cause.
         */
        void onError(@NonNull Throwable throwable);

        /**
         * The authorization cancelled.
         */
        void onCancel();
    }

    /**
     * The result of social authentication.
     */
    interface SocialCredentials {
        /**
         * Must not be null; the credentials are handed over as social auth credentials.
         */
        @NonNull
        String getProviderType();

        @NonNull
        String getAccessToken();

        /**
         * May be null.
         */
        @Nullable
        String getUserId();

        @NonNull
        String getEmail();
    }

    /**
     * Initializes the provider.
     */
    void init();

    /**
     * Handles an activity result.
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Start the authorization.
     */
    void startLogin();

    /**
     * Releases the provider.
     */
    void release();
}
