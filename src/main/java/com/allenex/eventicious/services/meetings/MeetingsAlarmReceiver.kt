/*
 * Handles a scheduled meeting alarm broadcast. It reads the event id, profile id and alarm type
 * from the intent extras, then may show a system notification asking the user to configure meeting
 * time intervals. A "login" alarm is shown at most once per profile, tracked by a boolean flag in
 * core services. The profile's meetings time settings are read on the io scheduler. The result
 * reaches IntervalsCheckConsumer on the main thread, which posts the notification only when the
 * settings are not yet configured.
 */
package com.allenex.eventicious.services.meetings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.allenex.eventicious.App
import com.allenex.eventicious.appComponent
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.notifications.Notification
import com.allenex.eventicious.services.notifications.SystemNotifier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

class MeetingsAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // -1 is the default for a missing extra, so takeIf turns it into null and the elvis logs
        // and returns early; a stored id of -1 is treated the same as a missing one.
        val eventId = intent.getLongExtra("alarm.eventId", -1).takeIf { it != -1L }
            ?: return Logger2.warn("MeetingAlarm", "Unable to display alarm notification: eventId is missing")
        val profileId = intent.getLongExtra("alarm.profileId", -1).takeIf { it != -1L }
            ?: return Logger2.warn("MeetingAlarm", "Unable to display alarm notification: profileId is missing")
        val type = intent.getStringExtra("alarm.type")
            ?: return Logger2.warn("MeetingAlarm", "Unable to display alarm notification: type is missing")

        val app = context.appComponent
        if (type == "login") {
            // The flag is written before the settings check, so a login alarm counts as shown even
            // if the notification is later skipped because intervals are already configured.
            val key = "login_alarm_shown:$profileId"
            if (app.coreServices.getBoolean(key, false)) {
                return Logger2.warn("MeetingAlarm", "Unable to display alarm notification: alarm after login already shown")
            }
            app.coreServices.putBoolean(key, true)
        }

        val settings = app.database.preferenceDao.getMeetingsTimeSettings(profileId)

        // toSingle(false) makes an empty settings source count as not configured, so a profile
        // with no stored settings still gets the notification.
        settings.map { it.isConfigured }
            .toSingle(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntervalsCheckConsumer(app, context, eventId, profileId))
    }

    private class IntervalsCheckConsumer(
        private val appComponent: App.AppComponent,
        private val context: Context,
        private val eventId: Long,
        private val profileId: Long
    ) : Consumer<Boolean> {
        override fun accept(alreadyConfigured: Boolean) = showConfigNotification(alreadyConfigured)

        fun showConfigNotification(alreadyConfigured: Boolean) {
            if (alreadyConfigured) {
                Logger2.warn(
                    "MeetingAlarm",
                    "Unable to display alarm notification: intervals already configured"
                )
                return
            }
            // Strings are resolved through a context with the app's locale applied, so the title
            // and text follow the language chosen in settings.
            val settings = appComponent.settingsStorage.applyLocaleToContext(context)
            val title = settings.getString(R.string.meetings_intervals_settings)
            val text = settings.getString(R.string.meetings_alert_configure_intervals)
            val notification = Notification.MeetingsTimeSettings(eventId, profileId, title)
            // The callback sets both the collapsed text and the big-text style so the full message
            // shows when expanded; the title travels inside the Notification object.
            val configure = { builder: NotificationCompat.Builder ->
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
                builder.setContentText(text)
                Unit
            }
            SystemNotifier.show(context, notification, configure)
        }
    }

    companion object
}
