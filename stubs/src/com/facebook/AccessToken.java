// Stand-in for the Facebook Android SDK (com.facebook): written from the app's callers.
package com.facebook;

/**
 * The token of a signed-in Facebook user.
 */
public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
