/*
 * Holds the provider type, access token, email and optional user id of a social login, fixed at
 * construction and returned unchanged by the getters.
 */
package com.allenex.eventicious.ui.registration.social;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class SocialCredentialsImpl implements SocialProvider.SocialCredentials {

    @NonNull
    private final String providerType;

    @NonNull
    private final String accessToken;

    /**
     * The only field that may be null, so callers of getUserId must handle a missing id.
     */
    @Nullable
    private final String userId;

    @NonNull
    private final String email;

    SocialCredentialsImpl(
            @NonNull final String providerType,
            @NonNull final String accessToken,
            @Nullable final String userId,
            @NonNull final String email) {

        this.providerType = providerType;
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
    }

    @NonNull
    @Override
    public String getProviderType() {
        return providerType;
    }

    @NonNull
    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    @Override
    public String getUserId() {
        return userId;
    }

    @NonNull
    @Override
    public String getEmail() {
        return email;
    }
}
