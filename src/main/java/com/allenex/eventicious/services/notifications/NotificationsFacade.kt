/*
 * Groups the notification stores and the display that the rest of the app uses. The tag store,
 * token store and presenter are passed in and exposed unchanged. The context, locale, event and
 * auth services only go into the dispatcher built at construction. The nested interfaces set the
 * contract that a display and a token store must keep.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.config.LocaleManager
import com.allenex.eventicious.services.content.CurrentEventApi
import io.reactivex.Observable

class NotificationsFacade(
        context: Context,
        locales: LocaleManager,
        events: CurrentEventApi.CurrentEventController,
        auth: AuthComponents.AuthApi,
        val tagStore: TagStore,
        val tokenStore: TokenStore,
        val presenter: NotificationDisplay
) {

    companion object

    interface NotificationDisplay {

        fun <T : Notification> showForeground(context: Context, notification: T)

        fun <T : Notification> show(context: Context, notification: T)

        fun cancel(ids: List<String>)

        /**
         * A notification that arrived (a push message): shown the way its kind is shown outside
         * the app.
         */
        fun handleNotification(context: Context, notification: Notification)

    }

    interface TokenStore {

        var token: String?

        val tokenUpdates: Observable<String>

    }

    private val dispatcher = NotificationManager2(context, locales, events, tokenStore, tagStore, auth)

    /**
     * The display the screens cancel shown notifications through.
     */
    val display: NotificationDisplay
        get() = presenter

    /**
     * Returns the same presenter as display.
     */
    fun meetingNotifications(): NotificationDisplay = presenter

}
