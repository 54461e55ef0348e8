/*
 * Turns an alarm broadcast into a session notification. The title, event id and session id come
 * from intent extras, and if any of them is missing a warning is logged and nothing is shown. The
 * title is formatted into a localized message, wrapped in a Notification.Session and passed to
 * SystemNotifier. Its callback restyles the builder as a one-message conversation from a person
 * named after the app.
 */
package com.allenex.eventicious.services.favorites

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.allenex.eventicious.logging.Logger2.warn
import com.allenex.eventicious.services.notifications.Notification
import com.allenex.eventicious.services.notifications.SystemNotifier
import ru.ptfrussia.R

/**
 * Receives notifications about favorites alarms and shows notifications to the user.
 */
class FavoritesAlarmReceiver : BroadcastReceiver() {

    companion object {
        private const val Tag = "FavoriteAlarm"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra("alarm.title")

        if (title == null) {
            warn(Tag, "Unable to display alarm notification: title is missing")
            return
        }

        // -1 marks an absent extra, so an id whose real value is -1 is also treated as missing.
        val eventId = intent.getLongExtra("alarm.eventId", -1)

        if (eventId == -1L) {
            warn(Tag, "Unable to display alarm notification: eventId is missing")
            return
        }

        val sessionId = intent.getLongExtra("alarm.sessionId", -1)

        if (sessionId == -1L) {
            warn(Tag, "Unable to display alarm notification: sessionId is missing")
            return
        }

        val messageText = context.getString(R.string.session_notification_format, title)
        val notification = Notification.Session(title, messageText, eventId, sessionId)

        SystemNotifier.show(context, notification) { builder ->
            val person = Person.Builder()
                        .setName(context.getString(R.string.app_name))
                        .build()
            // The message is stamped with the current time, taken when the broadcast arrives.
            val message = NotificationCompat.MessagingStyle.Message(
                        messageText,
                        System.currentTimeMillis(),
                        person)

            builder.setStyle(NotificationCompat.MessagingStyle(person).addMessage(message))
        }
    }
}
