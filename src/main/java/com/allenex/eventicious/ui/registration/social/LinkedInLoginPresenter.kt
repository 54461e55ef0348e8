/*
 * Runs a LinkedIn login for the social registration flow through a process-wide SDK object. init
 * makes this presenter the SDK's one listener. startLogin checks the network and the configured
 * app settings before opening the login, and the host forwards activity results to the SDK.
 * release clears the listener. Any SDK error becomes an IllegalStateException carrying the SDK's
 * code and description, so the listener sees one exception type.
 */
package com.allenex.eventicious.ui.registration.social

import android.content.Intent
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.auth.AuthCallback
import com.allenex.android.linkedin.auth.AuthError2
import com.allenex.android.linkedin.auth.AuthInfo
import com.allenex.android.linkedin.auth.Scopes
import com.allenex.eventicious.config.SocialSettings
import com.allenex.eventicious.net.Connectivity
import com.allenex.eventicious.ui.common.navigation.ActivityHost

/**
 * Signs in with LinkedIn through the app's LinkedIn client; the user's token and id become the
 * social credentials, as the other networks' do.
 */
class LinkedInLoginPresenter(private val activityService: ActivityHost,
                             private val listener: SocialProvider.SocialLoginCallback) : SocialProvider, AuthCallback {

    override fun init() {
        LinkedInSdk.listener = this
    }

    override fun startLogin() {
        val appId = SocialSettings.linkedInAppId
        val appKey = SocialSettings.linkedInAppKey
        val redirectUri = SocialSettings.linkedInRedirectUri
        if (!Connectivity.isNetworkAvailable(activityService.activity)) {
            listener.onError(IllegalStateException("Network is not available"))
        } else if (appId != null && appKey != null && redirectUri != null) {
            LinkedInSdk.login(activityService.activity, Scopes("r_liteprofile", "r_emailaddress"), appId, appKey, redirectUri)
        } else {
            listener.onError(IllegalStateException("LinkedIn app is not set"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LinkedInSdk.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(info: AuthInfo) {
        // A missing email becomes an empty string, so the credentials always hold a non-null
        // value.
        listener.onSuccess(SocialCredentialsImpl("linkedIn", info.accessToken, info.userId, info.userEmail ?: ""))
    }

    override fun onError(error: AuthError2) {
        listener.onError(IllegalStateException("LinkedIn auth failed: ${error.errorCode} ${error.description}"))
    }

    override fun onCancel() {
        listener.onCancel()
    }

    override fun release() {
        // The listener slot is shared, so it is cleared only while it still points here; a
        // presenter initialised later keeps its registration when an older one releases.
        if (LinkedInSdk.listener === this) {
            LinkedInSdk.listener = null
        }
    }
}
