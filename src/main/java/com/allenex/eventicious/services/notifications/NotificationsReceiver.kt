/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored in the notifications
 * manager's token store. Incoming message data is parsed into a Notification and passed to the
 * presenter, with this service as the context.
 */
package com.allenex.eventicious.services.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.logging.Logger2

class NotificationsReceiver : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Logger2.debug("Notifications", "Notification token updated")

        appComponent.notificationsManager.tokenStore.token = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data: Map<String, String>? = remoteMessage.data

        Logger2.debug("Notifications", "Notification received: %s", data)

        // A message is dropped without further logging when its data is null or fromData returns
        // null for it.
        val notification = data?.let { Notification.fromData(it) } ?: return
        val presenter = appComponent.notificationsManager.presenter

        presenter.handleNotification(this, notification)
    }

    companion object
}
