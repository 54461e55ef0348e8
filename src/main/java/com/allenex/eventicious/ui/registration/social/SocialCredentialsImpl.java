package com.allenex.eventicious.ui.registration.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Immutable holder that stores the values exactly as given and performs no validation.
 */
final class SocialCredentialsImpl implements SocialProvider.SocialCredentials {

    @NonNull
    private final String userId;

    @NonNull
    private final String accessToken;

    @Nullable
    private final String email;

    @NonNull
    private final String displayName;

    /**
     * Arguments marked NonNull are not checked here, so callers must not pass null.
     */
    SocialCredentialsImpl(
            @NonNull final String userId,
            @NonNull final String accessToken,
            @Nullable final String email,
            @NonNull final String displayName) {

        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
        this.displayName = displayName;
    }

    @NonNull
    @Override
    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    @Override
    public String getEmail() {
        return email;
    }

    @NonNull
    @Override
    public String getDisplayName() {
        return displayName;
    }
}
