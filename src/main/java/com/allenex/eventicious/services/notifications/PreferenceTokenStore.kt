/*
 * Stores the push token as a preference string and emits each non-null value assigned to token on
 * tokenUpdates.
 */
package com.allenex.eventicious.services.notifications

import com.allenex.eventicious.logging.debug
import com.allenex.eventicious.services.Preferences
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class PreferenceTokenStore(private val preferencesManager: Preferences) : NotificationsFacade.TokenStore {

    private companion object {
        const val LOG_TAG = "NotificationTokenStore"

        const val TOKEN_KEY = "notifications_token"
    }

    private val subject = PublishSubject.create<String>()

    override val tokenUpdates: Observable<String> = subject

    /**
     * The subject keeps no history, so this emission, made before anyone can subscribe, reaches no
     * one.
     */
    init {
        val currentToken = token
        if (currentToken != null) {
            subject.onNext(currentToken)
        }
    }

    override var token: String?
        get() = preferencesManager.getString(TOKEN_KEY, null)
        set(rawToken) {
            debug(LOG_TAG, message = "Updating current token to: %s", args = *arrayOf(rawToken))
            preferencesManager.putString(TOKEN_KEY, rawToken)
            if (rawToken != null) {
                subject.onNext(rawToken)
            }
        }

}
