/*
 * Adds and removes a profile's notification tag in the tag store as auth actions arrive, and logs
 * the stored tags whenever the push token changes. Both subscriptions start in the constructor and
 * are held in one CompositeDisposable.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.auth.AuthAction
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.config.LocaleManager
import com.allenex.eventicious.services.content.CurrentEventApi
import io.reactivex.disposables.CompositeDisposable

/**
 * Keeps the device's notification tags in step with the sign-ins: a signed-in profile's tag joins
 * on login and leaves on logout, so the device gets the messages sent to that attendee.
 */
internal class NotificationManager2(
        context: Context,
        locales: LocaleManager,
        events: CurrentEventApi.CurrentEventController,
        private val tokenStore: NotificationsFacade.TokenStore,
        private val tagStore: TagStore,
        auth: AuthComponents.AuthApi
) {

    private val disposables = CompositeDisposable()

    init {
        // An error on the auth stream is only logged, and as with any RxJava stream it ends that
        // subscription.
        disposables.add(auth.observeAuthActions().subscribe(::onAuthAction) { Logger2.warn("Notifications", "Auth actions failed", it) })
        disposables.add(tokenStore.tokenUpdates.subscribe {
            Logger2.debug("Notifications", "Token for tags %s updated", tagStore.tags)
        })
    }

    private fun onAuthAction(action: AuthAction) {
        // An action without a user changes nothing, and any type other than LOGIN or LOGOUT is
        // ignored as well.
        val user = action.user ?: return
        when (action.type) {
            AuthAction.Type.LOGIN -> tagStore.addTag(NotificationTag.forProfile(user))
            AuthAction.Type.LOGOUT -> tagStore.removeTag(NotificationTag.forProfile(user))
            else -> Unit
        }
    }
}
