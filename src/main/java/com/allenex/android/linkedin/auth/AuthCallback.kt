/*
 * Receives the outcome of a sign-in: success, error or cancellation.
 */
package com.allenex.android.linkedin.auth

interface AuthCallback {
    fun onSuccess(info: AuthInfo)
    fun onError(error: AuthError2)
    fun onCancel()
}
