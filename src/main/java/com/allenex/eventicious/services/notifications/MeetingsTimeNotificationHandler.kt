/*
 * Meetings-time-settings notifications are handled only in-app, because showSystem does nothing.
 * The handler first checks that the current event's current profile is the notification's profile,
 * and a failure there shows a login alert with the event website. A second, separate lookup then
 * requires the current event to be the notification's event with an auth token stored for it. When
 * that holds, the intervals screen opens; otherwise an alert asks the user to configure intervals.
 * Each chain does its lookups on the io scheduler and shows UI on the main thread.
 */
package com.allenex.eventicious.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.eventicious.app
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.EventInfo
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.services.content.CurrentEventApi.EventState
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen
import com.allenex.eventicious.util.NoOpListeners
import flow.Flow
import io.reactivex.MaybeSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

class MeetingsTimeNotificationHandler : NotificationHandler<Notification.MeetingsTimeSettings> {

    override fun showInApp(context: Context, notification: Notification.MeetingsTimeSettings) {
        context.app.apply {
            // An empty result at either step, with no current event or no profile for it, becomes
            // false and leads to the login alert.
            eventsComponent.manager.currentEvent()
                .map { MeetingsTimeIdMapper.getId(it) }
                .flatMap(EventSettingsMatcher(database.profiles, notification))
                .defaultIfEmpty(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isCorrectUser ->
                    if (isCorrectUser) {
                        showSettings(context, notification)
                    } else {
                        showEventLoginAlert(context, notification.eventId)
                    }
                }
        }
    }

    private fun showSettings(context: Context, meetingSettings: Notification.MeetingsTimeSettings) {
        // Only delegates; the profile check has already passed when this runs.
        showIntervalsSettings(context, meetingSettings)
    }

    private fun showIntervalsSettings(context: Context, settings: Notification.MeetingsTimeSettings) {
        // Reads the current event again instead of reusing the id from the first check; -1 when
        // none is current, which never equals a real event id.
        context.app.eventsComponent.manager.currentEvent()
            .map { MeetingsTimeIdMapper2.getId(it) }
            .defaultIfEmpty(-1L)
            .map(ProfileEventMatcher(settings, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntervalsSettingsShower(context, settings))
    }

    /**
     * Missing event info makes the Maybe empty, so toSingle supplies the message without a
     * website.
     */
    private fun showEventLoginAlert(context: Context, eventId: Long) {
        context.app.database.eventInfos
            .get(eventId)
            .map<String>(LoginAlertMessage(context)::buildLoginMessage)
            .toSingle(context.getString(R.string.meetings_alert_error_event_login_empty))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AlertDialogShower(context)::showAlert)
    }

    /**
     * System delivery is a no-op for this notification type.
     */
    override fun showSystem(context: Context, notification: Notification.MeetingsTimeSettings) {
    }

    private class EventSettingsMatcher(
        private val profiles: EventDatabase2.Profiles,
        private val settings: Notification.MeetingsTimeSettings
    ) : Function<Long, MaybeSource<Boolean>> {

        /**
         * Emits empty when the event has no current profile, so the caller's defaultIfEmpty(false)
         * applies.
         */
        override fun apply(eventId: Long): MaybeSource<Boolean> {
            return profiles.getCurrentProfile(eventId)
                .map { matchesProfile(it) }
        }

        private fun matchesProfile(it: Profile2) =
            it.id == settings.profileId
    }

    private class AlertDialogShower(private val context: Context) {
        fun showAlert(message: String) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show()
        }
    }

    private class MeetingsTimeIdMapper {
        companion object {
            fun getId(it: EventState) = it.eventId
        }
    }

    private class LoginAlertMessage(private val context: Context) {
        fun buildLoginMessage(eventInfo: EventInfo): String {
            return if (eventInfo.website.isNullOrEmpty())
                context.getString(R.string.meetings_alert_error_event_login_empty)
            else
                context.getString(R.string.meetings_alert_error_event_login, eventInfo.website)
        }
    }

    private class MeetingsTimeIdMapper2 {
        companion object {
            fun getId(it: EventState) = it.eventId
        }
    }

    private class ProfileEventMatcher(
        private val settings: Notification.MeetingsTimeSettings,
        private val context: Context
    ) : Function<Long, Boolean> {

        override fun apply(it: Long): Boolean {
            // For example, current event 5, settings event 5 and a stored token for 5 give true;
            // without the token, or with current event 6, the result is false.
            return it == settings.eventId && context.app.auth.authTokens.hasToken(it)
        }
    }

    private class IntervalsSettingsShower(
        private val context: Context,
        private val settings: Notification.MeetingsTimeSettings
    ) : Consumer<Boolean>  {

        /**
         * False leads to an alert instead of navigation, using the configure-intervals message and
         * an OK button that does nothing.
         */
        override fun accept(shouldShowMeetingsIntervalsSettings: Boolean) {
            if (shouldShowMeetingsIntervalsSettings) {
                Flow.get(context).set(IntervalsScreen(settings.eventId))
            } else {
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.meetings_alert_configure_intervals))
                    .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                    .show()
            }
        }
    }
}
