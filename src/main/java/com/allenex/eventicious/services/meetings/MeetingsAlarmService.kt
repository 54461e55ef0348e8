/*
 * Keeps exact AlarmManager wake-ups for MeetingsAlarmReceiver in step with a toggle, stored
 * profiles, session times and auth actions. The constructor subscribes once to the toggle. Each
 * toggle value switches to a merge of a SESSIONS stream and a LOGIN stream, and both emit Alarms
 * batches. Each batch is applied by cancelling its ids first and then scheduling its new ones, and
 * both steps rewrite a per-type set of ids in Preferences, so alarms set in earlier runs can still
 * be cancelled. An alarm is wanted only while the event has the meetings component and the
 * profile's meetings time settings are not configured.
 */
package com.allenex.eventicious.services.meetings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.hasMeetingsComponent
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.Preferences
import com.allenex.eventicious.services.app.BadgeService
import com.allenex.eventicious.services.auth.AuthAction
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.config.ContentLocaleProvider
import com.allenex.eventicious.services.content.CurrentEventApi
import io.reactivex.Observable
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class MeetingsAlarmService(
    private val context: Context,
    private val profiles: EventDatabase2.Profiles,
    private val sessions: EventDatabase2.SessionRepositoryApi,
    private val meetingsTimeSettings: EventDatabase2.PreferenceDao,
    timeService: BadgeService.ToggleSource,
    private val authServices: AuthComponents.AuthApi,
    private val eventsSettings: CurrentEventApi.EventSettingsStore,
    private val locales: ContentLocaleProvider,
    private val preferences: Preferences
) : MeetingsAlarmsHolder.MeetingsAlarmsService {
    /**
     * One decision per profile: schedule at a time, do nothing, or cancel by id. Only ToSchedule
     * values survive the filtering in sessionAlarms.
     */
    private sealed class AlarmAction {
        data class ToSchedule(
            val alarmId: String,
            val alarmTime: Long,
            val eventId: Long,
            val profileId: Long
        ) : AlarmAction()

        object NoAlarm : AlarmAction()

        data class ToCancel(
            val alarmId: String
        ) : AlarmAction()
    }

    /**
     * Selects which Preferences id set a batch reads and rewrites, and it becomes the first path
     * segment of alarmKey.
     */
    private enum class Type {
        SESSIONS,
        LOGIN
    }

    /**
     * A batch of work for one Type. As a data class with list fields, it lets the outer
     * distinctUntilChanged skip a batch equal to the previous one.
     */
    private data class Alarms(
        val type: Type,
        val toSchedule: List<AlarmAction.ToSchedule>,
        val toCancel: List<AlarmAction.ToCancel>
    )

    /**
     * The stream is subscribed here and never disposed, so it runs for the whole life of this
     * object. switchMap drops the previous session and login streams whenever the toggle value
     * changes.
     */
    init {
        timeService.isEnabled()
            .distinctUntilChanged()
            .switchMap { valid ->
                Observable.merge(
                    sessionAlarms(valid),
                    loginAlarms(valid)
                )
            }
            .distinctUntilChanged()
            .doOnNext { result ->
                cancelAlarms(result.toCancel, result.type)
                // Cancelling must come before scheduling. scheduleAlarms overwrites the cached id
                // set with exactly the new ids, while cancelAlarms only removes ids from it.
                scheduleAlarms(result.toSchedule, result.type)
            }
            .subscribe()
    }

    /**
     * When disabled, it emits one batch that cancels every cached session alarm and then stays
     * open. When enabled, it rebuilds per-profile decisions each time the profile list changes.
     */
    private fun sessionAlarms(isEnabled: Boolean): Observable<Alarms> =
        if (!isEnabled) {
            val toCancel = preferences.getStringSet(SESSIONS_CACHE_KEY)
                .map { AlarmAction.ToCancel(it) }

            startWith(Alarms(Type.SESSIONS, emptyList(), toCancel))
        } else {
            profiles.observeProfiles()
                .switchMap { profiles ->
                    profiles.map { profile ->
                        val alarmId = alarmKey(profile.eventId, profile.id, Type.SESSIONS)

                        shouldShowAlarm(profile.eventId, profile.id)
                            .switchMap { shouldShowAlarm ->
                                scheduleIfDue(alarmId, profile, shouldShowAlarm)
                            }
                    }
                        .let {
                            // Emits only after every profile's stream has emitted once; with an
                            // empty profile list every cached session id is cancelled and
                            // nothing is scheduled.
                            if (it.isEmpty()) {
                                sessionAlarms(false)
                            } else Observable.combineLatest(it) { data ->
                                val toSchedule = data.filterIsInstance<AlarmAction.ToSchedule>()
                                // Every cached session id is cancelled before the new ones are set
                                // again. An alarm that is still wanted is cancelled and then
                                // re-registered in the same batch.
                                val toCancel = preferences.getStringSet(SESSIONS_CACHE_KEY)
                                    .map { AlarmAction.ToCancel(it) }

                                Alarms(Type.SESSIONS, toSchedule, toCancel)
                            }
                        }
                }
        }

    /**
     * When disabled, it cancels every cached login alarm. Otherwise each auth action replaces the
     * previous one's stream.
     */
    private fun loginAlarms(isEnabled: Boolean): Observable<Alarms> =
        if (!isEnabled) {
            val toCancel = preferences.getStringSet(LOGIN_CACHE_KEY)
                .map { AlarmAction.ToCancel(it) }

            startWith(Alarms(Type.LOGIN, emptyList(), toCancel))
        } else {
            authServices.observeAuthActions()
                .switchMap { authAction ->
                    val eventId = authAction.eventId
                    val user = authAction.user
                    // With no user the batch is empty, yet it still reaches scheduleAlarms, which
                    // stores an empty LOGIN id set.
                    if (user == null) {
                        startWith(Alarms(Type.LOGIN, emptyList(), emptyList()))
                    } else {
                        val profileId = user.id
                        val alarmId = alarmKey(authAction.eventId, profileId, Type.LOGIN)

                        // The time is fixed when the auth action arrives, not when settings
                        // change. For example, a login at 12:00 gives an alarm at 12:10.
                        val alarmTime = System.currentTimeMillis() + REMINDER

                        shouldShowAlarm(eventId, profileId)
                            .switchMap { shouldShowAlarm ->
                                if (shouldShowAlarm && authAction.type == AuthAction.Type.LOGIN) {
                                    startWith(
                                        Alarms(
                                            Type.LOGIN,
                                            listOf(
                                                AlarmAction.ToSchedule(
                                                    alarmId,
                                                    alarmTime,
                                                    eventId,
                                                    profileId
                                                )
                                            ),
                                            emptyList()
                                        )
                                    )
                                } else {
                                    startWith(
                                        Alarms(
                                            Type.LOGIN,
                                            emptyList(),
                                            listOf(
                                                AlarmAction.ToCancel(alarmId)
                                            )
                                        )
                                    )
                                }
                            }
                    }
                }
        }

    /**
     * If AlarmManager is unavailable, nothing is cancelled and the cached set is left unchanged.
     */
    private fun cancelAlarms(toCancel: List<AlarmAction.ToCancel>, type: Type) {
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.let { manager ->
            val canceledAlarms = mutableListOf<String>()

            toCancel.forEach {
                val intent = Intent(context, MeetingsAlarmReceiver::class.java)
                    .apply {
                        action = it.alarmId
                    }

                // This rebuilds an intent with the same action and request code as the scheduled
                // one. Android matches PendingIntents without comparing extras, so this intent
                // cancels the scheduled alarm even though it has none.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, it.alarmId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                Logger2.debug("MeetingsAlarms", "Removing alarm %s from schedule", it.alarmId)
                manager.cancel(pendingIntent)
                canceledAlarms.add(it.alarmId)
            }

            // Cancelled ids are removed from the per-type set, and the other cached ids are kept.
            when (type) {
                Type.SESSIONS -> {
                    val oldAlarms = preferences.getStringSet(SESSIONS_CACHE_KEY)
                    val newAlarms = oldAlarms - canceledAlarms
                    preferences.putStringSet(SESSIONS_CACHE_KEY, newAlarms)
                }

                Type.LOGIN -> {
                    val oldAlarms = preferences.getStringSet(LOGIN_CACHE_KEY)
                    val newAlarms = oldAlarms - canceledAlarms
                    preferences.putStringSet(LOGIN_CACHE_KEY, newAlarms)
                }
            }
        }
    }

    /**
     * After registering, it replaces the type's cached set with exactly these ids. An empty list
     * clears the set.
     */
    private fun scheduleAlarms(toSchedule: List<AlarmAction.ToSchedule>, type: Type) {
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.let { manager ->
            val typeValue = when (type) {
                Type.SESSIONS -> "sessions"
                Type.LOGIN -> "login"
            }

            toSchedule.forEach {
                val intent = Intent(context, MeetingsAlarmReceiver::class.java)
                    .apply {
                        action = it.alarmId
                        putExtra("alarm.eventId", it.eventId)
                        putExtra("alarm.profileId", it.profileId)
                        putExtra("alarm.type", typeValue)
                    }

                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
                // same id, so rescheduling moves the time and keeps the data current.
                val pendingIntent = PendingIntent.getBroadcast(
                    context, it.alarmId.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                Logger2.debug(
                    "MeetingsAlarms",
                    "Scheduling alarm %s at %s",
                    it.alarmId,
                    Date(it.alarmTime)
                )

                // RTC_WAKEUP uses wall-clock milliseconds and wakes the device. setExact replaces
                // any earlier alarm for the same PendingIntent.
                manager.setExact(AlarmManager.RTC_WAKEUP, it.alarmTime, pendingIntent)
            }

            val alarms = toSchedule.map { it.alarmId }.toSet()

            when (type) {
                Type.SESSIONS -> {
                    preferences.putStringSet(SESSIONS_CACHE_KEY, alarms)
                }

                Type.LOGIN -> {
                    preferences.putStringSet(LOGIN_CACHE_KEY, alarms)
                }
            }
        }
    }

    /**
     * Re-evaluates whenever either session time changes. Both source streams must emit once before
     * anything comes out.
     */
    private fun scheduleIfDue(
        alarmId: String,
        profile: Profile2,
        shouldShowAlarm: Boolean
    ): Observable<out AlarmAction> =
        if (shouldShowAlarm) {
            Observable.combineLatest(
                sessions.observeMinTimeFor(profile.eventId, 0),
                sessions.observeFirstReportTimeFor(profile.eventId, 1)
            ) { firstSessionStart, firstReportOfSecondDayStart ->
                if (firstSessionStart == 0L) {
                    Logger2.debug("MeetingsAlarms", "Alarm %s is not scheduled: sessions is empty", alarmId)
                    AlarmAction.NoAlarm
                } else {
                    val now = System.currentTimeMillis()
                    val alarmDateTime: Long
                    // Example: with REMINDER at ten minutes and now at 9:00, a start at 9:30 gives
                    // an alarm at 9:20. If the start is 9:05, it falls back to the second time; a
                    // 10:00 second time gives 9:50. If neither time is at least ten minutes away,
                    // no alarm is set.
                    if (now + REMINDER <= firstSessionStart) {
                        alarmDateTime = firstSessionStart - REMINDER
                    } else if (now + REMINDER <= firstReportOfSecondDayStart) {
                        alarmDateTime = firstReportOfSecondDayStart - REMINDER
                    } else {
                        Logger2.debug("MeetingsAlarms", "Alarm %s is not scheduled, as it is already expired", alarmId)
                        return@combineLatest AlarmAction.NoAlarm
                    }

                    AlarmAction.ToSchedule(alarmId, alarmDateTime, profile.eventId, profile.id)
                }
            }
        } else {
            // Settings are configured or the meetings component is absent, so no alarm is set for
            // this profile.
            Logger2.debug("MeetingsAlarms", "Alarm %s is not scheduled, because intervals already configured", alarmId)
            startWith(AlarmAction.NoAlarm)
        }

    /**
     * Example: SESSIONS, event 5, profile 7 gives "alarm-meetings-time-settings/SESSIONS/5/7".
     * This id is the intent action, its hashCode is the PendingIntent request code, and it is what
     * the Preferences sets store.
     */
    private fun alarmKey(eventId: Long, profileId: Long, type: Type) =
        String.format(Locale.US, "alarm-meetings-time-settings/%s/%s/%s", type, eventId, profileId)

    /**
     * Resolves the content locale, loads that event's settings once, then checks for the meetings
     * component. Only when the component is present does it follow the live time settings,
     * emitting true while they are not configured.
     */
    private fun shouldShowAlarm(eventId: Long, profileId: Long): Observable<Boolean> =
        locales
            .getContentLocale(eventId)
            .flatMap { locale ->
                eventsSettings.loadSettings(eventId, locale)
                    .map(EventSettings::components)
                    .map { it.hasMeetingsComponent() }
            }
            .flatMapObservable { meetingsEnabled ->
                if (meetingsEnabled) {
                    meetingsTimeSettings.observeMeetingsTimeSettings(profileId)
                        .map { !it.isConfigured }
                } else {
                    startWith(false)
                }
            }

    // Emits the given value once and never completes
    private fun <T : Any> startWith(startWith: T): Observable<T> =
        Observable
            .never<T>()
            .startWith(startWith)

    /**
     * The two keys name Preferences entries that hold the ids of alarms currently registered for
     * each Type.
     */
    companion object {
        private const val SESSIONS_CACHE_KEY = "MeetingsAlarms/sessions"

        private const val LOGIN_CACHE_KEY = "MeetingsAlarms/login"

        // How long before the start the alarm goes off
        private val REMINDER = TimeUnit.MINUTES.toMillis(10)
    }
}
