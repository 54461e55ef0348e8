/*
 * Connects VK login to the SocialProvider flow: init registers the app ID with the VK SDK, and
 * startLogin opens VK login. The host activity must then forward its results to onActivityResult,
 * so that the SDK can call back onResult or onError. Each callback ends in one listener call:
 * success, cancel or error.
 */
package com.allenex.eventicious.ui.registration.social

import android.content.Intent
import android.text.TextUtils
import com.allenex.eventicious.api.exception.ApiException
import com.allenex.eventicious.net.Connectivity
import com.allenex.eventicious.ui.common.navigation.ActivityHost
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError

/**
 * A null appId turns init and onActivityResult into no-ops and makes startLogin report an error.
 */
class VkLoginPresenter(private val appId: Int?,
                       private val activityService: ActivityHost,
                       private val listener: SocialProvider.SocialLoginCallback): SocialProvider, VKCallback<VKAccessToken> {

    override fun init() {
        appId?.let {
            VKSdk.customInitialize(activityService.activity.application, it, null)
        }
    }

    /**
     * Network is checked before the app ID, so being offline with no ID reports the network error;
     * only the email permission is requested.
     */
    override fun startLogin() {
        if (!Connectivity.isNetworkAvailable(activityService.activity)) {
            listener.onError(IllegalStateException("Network is not available"))
        } else if (appId != null) {
            VKSdk.login(activityService.activity, "email")
        } else {
            listener.onError(IllegalStateException("Vkontakte App ID is not set"))
        }
    }

    /**
     * Without an app ID the SDK was never initialized, so results are not passed on and no
     * callback follows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        appId?.let {
            VKSdk.onActivityResult(requestCode, resultCode, data, this)
        }
    }

    override fun onResult(vkAccessToken: VKAccessToken?) {
        // A null token, or an empty access token, is reported as an error even though VK called back
        // with a result.
        if (vkAccessToken == null || TextUtils.isEmpty(vkAccessToken.accessToken)) {
            listener.onError(IllegalStateException(
                "Vkontakte auth is successful, but no token received"))
        } else {
            // The provider tag "vk" is passed along with the token, the VK user ID and the email.
            listener.onSuccess(SocialCredentialsImpl("vk", vkAccessToken.accessToken,
                vkAccessToken.userId, vkAccessToken.email))
        }
    }

    /**
     * The -101 case wraps the HTTP error in an ApiException with code 0; any other code, or a null
     * error, becomes a plain Throwable that carries the error message.
     */
    override fun onError(error: VKError?) {
        // -102: login canceled by the user, -101: API error
        when (error?.errorCode) {
            -102 -> listener.onCancel()
            -101 -> listener.onError(
                ApiException(0, null, error!!.apiError.httpError as Throwable)
            )
            else-> listener.onError(Throwable(error?.errorMessage))
        }
    }

    override fun release() {}

    //region Static

    companion object Static

    //endregion

}
