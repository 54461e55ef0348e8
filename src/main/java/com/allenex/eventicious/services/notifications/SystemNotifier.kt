/*
 * Posts and cancels system notifications for app Notification objects. show creates the
 * high-importance channel on Android O and later, fills a builder with shared defaults and lets
 * the caller's configurator adjust it. It then attaches a tap intent that opens MainActivity with
 * the notification as an extra, and posts the result. Posting and cancelling both key
 * notifications by a string hash.
 */
package com.allenex.eventicious.services.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.allenex.eventicious.logging.warn
import com.allenex.eventicious.ui.MainActivity
import ru.ptfrussia.R

class SystemNotifier(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "eventicious"

        fun show(
                context: Context,
                notification: Notification,
                configurator: (NotificationCompat.Builder) -> Unit
        ) {

            val manager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            if (manager == null) {
                warn("Notifications", "Unable to display notification: system notification manager is missing")
                return
            }

            // Creating a channel again with the same ID is allowed, so this step runs on every
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
                channel.enableVibration(true)

                manager.createNotificationChannel(channel)
            }

            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification)
                    .setContentText(notification.text)
                    .setColor(ContextCompat.getColor(context, R.color.dark))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)

            // The configurator runs before the content intent is set, so any content intent it
            // sets is replaced.
            configurator(builder)

            // The request code is the notification's hashCode, and FLAG_UPDATE_CURRENT refreshes
            // the extras when an equal PendingIntent already exists. The cast throws if the
            // notification is not Parcelable.
            val pendingIntent = PendingIntent.getActivity(
                    context,
                    notification.hashCode(),
                    Intent(context, MainActivity::class.java).putExtra("notification", notification as Parcelable),
                    PendingIntent.FLAG_UPDATE_CURRENT
            )

            builder.setContentIntent(pendingIntent)

            // A later notification with an equal tag replaces the earlier one on screen.
            manager.notify(notification.tag.hashCode(), builder.build())
        }
    }

    fun show(notification: Notification, configurator: (NotificationCompat.Builder) -> Unit) {
        show(context, notification, configurator)
    }

    fun cancel(ids: List<String>) {
        val manager = ContextCompat.getSystemService(context, NotificationManager::class.java)

        if (manager != null) {
            ids.forEach {
                // An id cancels a shown notification only when its hashCode equals that of the
                // notification's tag.
                manager.cancel(it.hashCode())
            }
        }
    }

}
