/*
 * Routes each notification to the handler registered for its class. show and handleNotification
 * reach the handler's system-tray display, and showForeground reaches its in-app display. cancel
 * goes straight to the SystemNotifier that the tray handlers share.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.TraversalManager
import com.allenex.eventicious.services.app.BadgeService

/**
 * Shows the notifications through the handler of their kind: a pushed or scheduled one in the
 * system tray, a tapped one (handed over by the activity) inside the app.
 */
class NotificationPresenter(
        context: Context,
        notifications: EventDatabase2.RoomSettingsDao,
        appStatus: BadgeService.AppStatus,
        traversalManager: TraversalManager
) : NotificationsFacade.NotificationDisplay {

    private val systemNotifier = SystemNotifier(context)

    // One handler for each kind of notification.
    private val handlers = mapOf<Class<out Notification>, NotificationHandler<*>>(
            Notification.Chat::class.java to ChatNotificationHandler(systemNotifier),
            Notification.Meeting::class.java to MeetingNotificationHandler(systemNotifier),
            Notification.Alert::class.java to AlertNotificationHandler(notifications, appStatus, traversalManager, systemNotifier),
            Notification.MeetingsTimeSettings::class.java to MeetingsTimeNotificationHandler(),
            Notification.Local::class.java to LocalNotificationHandler())

    override fun handleNotification(context: Context, notification: Notification) = show(context, notification)

    override fun <T : Notification> showForeground(context: Context, notification: T) {
        handlerFor(notification)?.showInApp(context, notification)
    }

    override fun <T : Notification> show(context: Context, notification: T) {
        handlerFor(notification)?.showSystem(context, notification)
    }

    override fun cancel(ids: List<String>) = systemNotifier.cancel(ids)

    /**
     * Returns null for a class with no handler and logs it at debug level, so show and
     * showForeground then do nothing for that notification.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Notification> handlerFor(notification: T): NotificationHandler<T>? {
        // The map is keyed by exact classes and looked up with the runtime class, so an instance
        // of a subclass of a key finds no handler.
        val handler = handlers[notification.javaClass] as NotificationHandler<T>?
        if (handler == null) {
            Logger2.debug("Notifications", "No handler for %s", notification.javaClass.simpleName)
        }
        return handler
    }
}
