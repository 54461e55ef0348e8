/*
 * Shows alert notifications either as an in-app dialog or as a system notification. It records the
 * linked component in the settings DAO when an alert carries one. In-app display inserts that
 * record and always shows a dialog. System display is skipped when the app is active and the top
 * destination's title equals the component id. Otherwise the record is marked shown and the
 * presenter builds the notification.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.room.Notification2
import com.allenex.eventicious.services.TraversalManager
import com.allenex.eventicious.services.app.BadgeService
import com.allenex.eventicious.ui.common.Titled
import com.allenex.eventicious.ui.common.setLinkifiedText
import com.allenex.eventicious.util.noOpClickListener
import ru.ptfrussia.R

class AlertNotificationHandler(
    private val notifications: EventDatabase2.RoomSettingsDao,
    private val state: BadgeService.AppStatus,
    private val traversalManager: TraversalManager,
    private val systemNotificationsPresenter: SystemNotifier
) : NotificationHandler<Notification.Alert> {
    override fun showInApp(context: Context, notification: Notification.Alert) {
        notification.extra?.componentId?.let {
            // The insert is started without waiting for it, so the dialog below is shown whether
            // or not the write has finished.
            notifications.insert(Notification2(notification.id, it)).subscribe()
        }

        val text = notification.notification.message

        // TextUtils.isEmpty treats null and "" alike, so any missing message falls back to a
        // dialog showing only the title.
        if (!TextUtils.isEmpty(text)) {
            AlertDialog.Builder(context)
                .setLinkifiedText(text)
                .setPositiveButton(R.string.common_ok, noOpClickListener)
                .show()
        } else {
            AlertDialog.Builder(context)
                .setTitle(notification.notification.title)
                .setPositiveButton(R.string.common_ok, noOpClickListener)
                .show()
        }
    }

    override fun showSystem(context: Context, notification: Notification.Alert) {
        val componentId = notification.extra?.componentId
        // The top destination is fetched as Any? so every kind of screen can be tested; only one
        // that is Titled can match the component id below.
        val current: Any? = traversalManager.traversal?.destination?.top<Any?>()

        // The user is already looking at the component this notification points to
        if (state.isActive && current is Titled && componentId != null && componentId == current.title) {
            return
        }

        componentId?.let {
            notifications.markShown(Notification2(notification.id, it)).subscribe()
        }

        systemNotificationsPresenter.show(notification) { builder ->
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setContentText(notification.text)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(notification.text))

            Unit
        }
    }
}
