/*
 * Runs a Facebook login for the social registration flow. init creates a callback manager and
 * registers this object with the SDK's login manager. startLogin asks for the email permission,
 * and the host forwards activity results so the callback manager can deliver the outcome. The
 * SDK's success, cancel and error reach the listener through the three callbacks, and release
 * unregisters. init must run before the result arrives: until then there is no callback manager
 * and onActivityResult drops the result.
 */
package com.allenex.eventicious.ui.registration.social

import android.content.Intent
import com.allenex.eventicious.net.Connectivity
import com.allenex.eventicious.ui.common.navigation.ActivityHost
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Signs in with Facebook through the SDK's login manager; the user's token and id become the
 * social credentials, as the other networks' do.
 */
class FacebookLoginPresenter(private val activityService: ActivityHost,
                             private val listener: SocialProvider.SocialLoginCallback) : SocialProvider, FacebookCallback<LoginResult> {

    private var callbackManager: CallbackManager? = null

    override fun init() {
        callbackManager = CallbackManager.Factory.create().also {
            LoginManager.getInstance().registerCallback(it, this)
        }
    }

    override fun startLogin() {
        // Without a network the SDK is never started, and the listener gets the error at once.
        if (!Connectivity.isNetworkAvailable(activityService.activity)) {
            listener.onError(IllegalStateException("Network is not available"))
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activityService.activity, listOf("email"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess(result: LoginResult) {
        val token = result.accessToken
        // The fourth value, which the LinkedIn presenter fills with the user's email, is left
        // empty; the credentials carry the provider name, the token and the user id.
        listener.onSuccess(SocialCredentialsImpl("facebook", token.token, token.userId, ""))
    }

    override fun onCancel() {
        listener.onCancel()
    }

    override fun onError(error: FacebookException) {
        listener.onError(error)
    }

    override fun release() {
        callbackManager?.let { LoginManager.getInstance().unregisterCallback(it) }
        callbackManager = null
    }
}
