/*
 * Starts the sign-in screen and turns its result into callbacks. login packs the app settings and
 * the scope string into an Intent and starts AuthActivity for a result with request code 4000. The
 * host activity must forward its onActivityResult here, where the result code picks success,
 * cancel or error on the shared listener. The listener must be set before the result arrives, or
 * the result is dropped.
 */
package com.allenex.android.linkedin

import android.app.Activity
import android.content.Intent

import com.allenex.android.linkedin.auth.AuthActivity
import com.allenex.android.linkedin.auth.AuthCallback
import com.allenex.android.linkedin.auth.AuthError2
import com.allenex.android.linkedin.auth.Scopes

import java.io.Serializable

import okhttp3.OkHttpClient

object LinkedInSdk {

    var listener: AuthCallback? = null

    var httpClient: OkHttpClient? = null

    fun login(activity: Activity,
              customScope: Scopes,
              appId: String,
              appKey: String,
              redirectUri: String) {

        // Config is Serializable so it can travel as an Intent extra.
        val config = Config(appId, appKey, redirectUri)

        val intent = Intent(activity, AuthActivity::class.java)
        intent.putExtra("com.allenex.android.linkedin.app_config", config)
        intent.putExtra("com.allenex.android.linkedin.scope", customScope.toString())

        activity.startActivityForResult(intent, 4000)
    }


    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        //Return instantly if there is no listener
        val listener = listener ?: return

        if (requestCode == 4000) {

            //Handle auth response
            when (resultCode) {

                Activity.RESULT_OK -> {

                    // With null data, a successful result reports nothing.
                    data?.run {

                        listener.onSuccess(getParcelableExtra("com.allenex.android.linkedin.auth_info"))
                    }
                }

                Activity.RESULT_CANCELED -> {

                    listener.onCancel()
                }

                // Result code 2 is the error case; if the error extra is missing, AuthError2(1000)
                // is reported.
                2 -> {

                    data?.run {

                        val errorObject = getParcelableExtra<AuthError2>("com.allenex.android.linkedin.error")
                                ?: AuthError2(1000)

                        listener.onError(errorObject)
                    }
                }
            }
        }
    }

    data class Config(val appId: String,
                      val appKey: String,
                      val redirectUri: String): Serializable
}
