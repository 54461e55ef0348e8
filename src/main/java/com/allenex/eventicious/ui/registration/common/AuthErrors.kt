package com.allenex.eventicious.ui.registration.common

import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.services.auth.AuthError
import com.allenex.eventicious.ui.common.setLinkifiedText

/**
 * Sets an authentication error message in the dialog.
 *
 * @param error An authentication error.
 */
fun AlertDialog.Builder.showAuthError(error: AuthError): AlertDialog.Builder {
    // Any other kind of error leaves the builder unchanged, so the dialog shows no message for it.
    if (error is AuthError.AuthErrorMessage) {
        setMessage(error.messageRes)
    }
    else if (error is AuthError.AuthErrorResource) {
        // The resource text goes through setLinkifiedText rather than setMessage.
        setLinkifiedText(error.text)
    }
    return this
}
