/*
 * Runs the sign-in inside a WebView and returns the outcome to the calling activity. onCreate
 * reads the config and scope extras, installs AuthWebViewClient, then loads the authorization URL.
 * The client watches navigation: a URL starting with the redirect URI gives a code, which
 * authorize exchanges on a coroutine for RESULT_OK plus an AuthInfo extra. A login page's
 * cancel_redirect path is recorded so that a later visit to it cancels. Failures finish with
 * result code 2 and an AuthError2 extra, and onDestroy cancels the shared Job.
 */
package com.allenex.android.linkedin.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.webkit.WebViewClientCompat
import com.allenex.android.linkedin.LinkedInResources
import com.allenex.android.linkedin.LinkedInSdk
import com.allenex.android.linkedin.api.authorize
import com.allenex.android.linkedin.api.buildAuthorizationUrl
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AuthActivity : Activity(), CoroutineScope {
    /**
     * Main dispatcher, so coroutine bodies can update views and call finish; the Job is cancelled
     * in onDestroy, which stops a pending authorize call.
     */
    override val coroutineContext = Dispatchers.Main + Job()
    /**
     * Assigned only after both extras pass the checks in onCreate; the client reads config when
     * exchanging the code.
     */
    private lateinit var config: LinkedInSdk.Config
    private lateinit var scope: String

    private fun showProgress() {
        findViewById<FrameLayout>(LinkedInResources.ViewIds.progressView).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<FrameLayout>(LinkedInResources.ViewIds.progressView).visibility = View.GONE
    }

    private fun finishWithAuthInfo(authInfo: AuthInfo) {
        setResult(RESULT_OK, Intent().putExtra("com.allenex.android.linkedin.auth_info", authInfo))
        finish()
    }

    private fun finishWithError(error: AuthError2) {
        // Result code 2 signals an error to the caller
        setResult(2, Intent().putExtra("com.allenex.android.linkedin.error", error))
        finish()
    }

    private fun cancelAuth() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinkedInResources.LayoutIds.activity_linkedin)
        // as? turns a missing or wrongly typed extra into null, which is handled below.
        val config = intent.getSerializableExtra("com.allenex.android.linkedin.app_config") as? LinkedInSdk.Config
        if (config == null) {
            // 1001: no config was passed
            finishWithError(AuthError2(1001))
            return
        }
        val scope = intent.getStringExtra("com.allenex.android.linkedin.scope")
        if (scope == null) {
            // 1002: no scope was passed
            finishWithError(AuthError2(1002))
            return
        }
        this@AuthActivity.config = config
        this@AuthActivity.scope = scope
        showProgress()
        findViewById<WebView>(LinkedInResources.ViewIds.webView).apply {
            // Installed before loadUrl so the client sees the very first navigation.
            webViewClient = AuthWebViewClient(config.redirectUri)
        }
        findViewById<WebView>(LinkedInResources.ViewIds.webView)
            .loadUrl(buildAuthorizationUrl(config, scope))
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext[Job]?.cancel()
    }

    private inner class AuthWebViewClient(private val redirectUrl: String) :
        WebViewClientCompat() {
        /**
         * Null until a /uas/login page is seen, so cancel detection only works after that page has
         * loaded.
         */
        private var cancelPath: String? = null
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url == null) return false
            val uri = Uri.parse(url)
            if (uri.path == "/uas/login") {
                cancelPath = uri.getQueryParameter("cancel_redirect")?.let {
                    Uri.parse(it)?.path
                }
            }
            if (url.startsWith(redirectUrl)) {
                // A missing or undecodable code parameter makes this throw, which the catch below
                // reports as 1003.
                val code = try {
                    URLDecoder.decode(
                        Uri.parse(url).getQueryParameter("code"),
                        Charsets.UTF_8.name()
                    )
                } catch (e: Throwable) {
                    // 1003: no usable authorization code in the redirect
                    finishWithError(AuthError2(1003))
                    return false
                }
                // Progress is shown again because onPageFinished may have hidden it; any exception
                // from authorize is reported as 1004 with its message.
                launch(coroutineContext) {
                    showProgress()
                    try {
                        val authInfo = authorize(config, code)
                        finishWithAuthInfo(authInfo)
                    } catch (e: Throwable) {
                        finishWithError(AuthError2(1004, e.message))
                    }
                }
                // Returning true stops the WebView from loading the redirect URL itself.
                return true
            } else if (cancelPath != null && uri.path == cancelPath) {
                cancelAuth()
            }
            return false
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // Keeps the spinner up while the redirect page finishes, since the code exchange is
            // still running.
            if (url != null && !url.contains(redirectUrl))
                hideProgress()
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            hideProgress()
            // Uses the same code, 1004, as a failed code exchange, with the WebView's description.
            finishWithError(AuthError2(1004, description))
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Any SSL error ends the flow at once.
            hideProgress()
            // 1005: SSL error
            finishWithError(AuthError2(1005))

        }
    }

    companion object
}
