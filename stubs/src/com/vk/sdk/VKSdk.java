// Stand-in for the VK Android SDK 1.x (com.vk.sdk): written from the app's callers.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

/**
 * The VK login, without VK: {@link #login} starts, for a result, an activity that only a test
 * answers ({@link #ACTION_LOGIN}). A result of RESULT_OK carrying {@link #EXTRA_ACCESS_TOKEN},
 * {@link #EXTRA_USER_ID} and {@link #EXTRA_EMAIL} is a signed-in user; any other is a cancelled
 * login. Nothing goes over the network.
 */
public final class VKSdk {

    public static final String ACTION_LOGIN = "com.vk.sdk.STAND_IN_LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_EMAIL = "email";

    /**
     * The request code of the login activity.
     */
    public static final int LOGIN_REQUEST_CODE = 0x2b9;

    private static VKSdk instance;

    private VKSdk() {
    }

    public static VKSdk customInitialize(Context context, int appId, String apiVersion) {
        // The context, appId and apiVersion are ignored in this stub; the SDK keeps them for its
        // login and API calls.
        instance = new VKSdk();
        return instance;
    }

    public static void login(Activity activity, String... scope) {
        if (instance == null) {
            throw new IllegalStateException("VKSdk is not initialized");
        }
        // The scope is ignored in this stub, whereas the SDK asks VK for those permissions at
        // login.
        activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
    }

    /**
     * Hands the login result to the callback; false for the results of other requests.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            final VKAccessToken token = new VKAccessToken();
            token.accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
            token.userId = data.getStringExtra(EXTRA_USER_ID);
            token.email = data.getStringExtra(EXTRA_EMAIL);
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }
}
