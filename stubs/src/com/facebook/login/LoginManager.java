// Stand-in for the Facebook Android SDK (com.facebook): written from the app's callers.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * The Facebook login, without Facebook: {@link #logInWithReadPermissions} starts, for a result, an
 * activity that only a test answers ({@link #ACTION_LOGIN}). A result of RESULT_OK carrying
 * {@link #EXTRA_ACCESS_TOKEN} and {@link #EXTRA_USER_ID} is a signed-in user; any other is a
 * cancelled login. Nothing goes over the network.
 */
public final class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.STAND_IN_LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * The request code of the login activity.
     */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            // Every result that is not a signed-in user reaches onCancel here, so onError is never
            // called; the Facebook SDK reports failed logins through onError.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(EXTRA_ACCESS_TOKEN),
                        data.getStringExtra(EXTRA_USER_ID))));
            } else {
                callback.onCancel();
            }
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManager.Registry) callbackManager).unregister(LOGIN_REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions argument is ignored in this stub, which only starts the activity for
        // ACTION_LOGIN; the Facebook SDK asks the user to grant those read permissions as part of
        // the login.
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }
}
