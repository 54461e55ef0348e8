/*
 * Keeps exact AlarmManager reminders in step with the user's favorite sessions, firing five
 * minutes before each start. The constructor subscribes to the badge toggle. Turning it off
 * cancels every alarm. Turning it on follows the favorite session slots for this device's Android
 * id, and on every changed list it cancels all alarms and schedules new ones. The actions of
 * scheduled alarms are saved in Preferences under "FavoritesAlarms", which is how later runs find
 * and cancel them.
 */
package com.allenex.eventicious.services.favorites;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.utils.DeviceUtils;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class FavoritesAlarmScheduler implements FavoritesController.FavoritesAlarmsService {
    /**
     * 5 minutes is 300,000 ms.
     */
    private static final long REMINDER_OFFSET_MS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);

    private final Preferences preferences;
    private final String userId;

    public FavoritesAlarmScheduler(Context context, EventDatabase2.SessionRepositoryApi sessionDao, BadgeService.ToggleSource toggleSource, Preferences preferences) {
        this.preferences = preferences;
        userId = DeviceUtils.getAndroidId(context);

        // distinctUntilChanged skips repeated toggle values, so alarms are rebuilt only when the
        // toggle actually changes.
        toggleSource
                .isEnabled()
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .switchMap(enabled -> refreshAlarms(context, sessionDao, enabled))
                .subscribe();
    }

    private ObservableSource refreshAlarms(Context context, EventDatabase2.SessionRepositoryApi sessionDao, Boolean enabled) {
        // When the toggle is disabled, alarms are cleared and an empty Observable is returned, so
        // switchMap also drops any slot observation left from the enabled state.
        if (!enabled) return Completable.fromAction(() -> clearAlarms(context)).andThen(Observable.empty());

        // Each slot list that differs from the last replaces the whole schedule rather than being
        // diffed against it.
        return sessionDao
                .observeFavoriteSlots(userId)
                .distinctUntilChanged()
                .doOnNext(slots -> resetAlarms(context, slots));
    }

    private void clearAlarms(Context context) {
        cancelAlarms(context);
    }

    private void resetAlarms(Context context, List<EventDatabase2.SessionRepositoryApi.SessionSlot> slots) {
        cancelAlarms(context);
        scheduleAlarms(context, slots);
    }

    /**
     * A PendingIntent matches on component, action and request code, not on extras, so recreating
     * it from the saved action string is enough to cancel the alarm. The saved set is then reset.
     */
    private void cancelAlarms(Context context) {
        Set<String> actions = preferences.getStringSet("FavoritesAlarms");
        for (String action: actions) {
            Intent intent = new Intent(context, FavoritesAlarmReceiver.class);
            intent.setAction(action);
            // The request code is the action's hash, the same value used when scheduling, so the
            // two PendingIntents match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
            if (alarmManager != null) {
                Logger2.debug("FavoritesAlarms", "Removing alarm %s from schedule", action);
                alarmManager.cancel(pendingIntent);
            }
        }

        preferences.putStringSet("FavoritesAlarms", null);
    }

    /**
     * Skips slots missing a title, startDate or startDateUtc, and slots whose reminder time has
     * already passed. Example: a session starting at 10:00 UTC gets an alarm at 09:55 UTC, but if
     * it is already 09:56 no alarm is set.
     */
    private void scheduleAlarms(Context context, List<EventDatabase2.SessionRepositoryApi.SessionSlot> slots) {
        Set<String> actions = new HashSet<>();
        for (EventDatabase2.SessionRepositoryApi.SessionSlot slot : slots) {
            // The action embeds the event and session ids, giving each session its own
            // PendingIntent and its own saved entry.
            String action = String.format(Locale.US, "alarm-session/%s/%s", slot.getEventId(), slot.getSessionId());
            if (slot.getTitle() == null) {
                Logger2.warn("FavoritesAlarms", "Unable to schedule alarm %s: title is missing", action);
                continue;
            }

            if (slot.getStartDate() == null) {
                Logger2.warn("FavoritesAlarms", "Unable to schedule alarm %s: startDate is missing", action);
                continue;
            }

            Date startTime = slot.getStartDateUtc();
            if (startTime == null) {
                Logger2.warn("FavoritesAlarms", "Unable to schedule alarm %s: startDateUtc is missing", action);
                continue;
            }

            long time = startTime.getTime() - REMINDER_OFFSET_MS;
            if (System.currentTimeMillis() > time) {
                Logger2.debug("FavoritesAlarms", "Alarm %s is not scheduled, as it is already expired", action);
                // This alarm is expired, no need to schedule
                continue;
            }

            Intent intent = new Intent(context, FavoritesAlarmReceiver.class);
            intent.setAction(action);
            intent.putExtra("alarm.eventId", slot.getEventId());
            intent.putExtra("alarm.sessionId", slot.getSessionId());
            intent.putExtra("alarm.title", slot.getTitle());

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);

            if (alarmManager != null) {
                Logger2.debug("FavoritesAlarms", "Scheduling alarm %s at %s", action, new Date(time));
                // Only actions actually handed to AlarmManager are added, so the saved set lists
                // exactly the alarms that were set.
                actions.add(action);
                // RTC_WAKEUP takes wall-clock milliseconds since the epoch and wakes the device
                // when the alarm fires.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }

        preferences.putStringSet("FavoritesAlarms", actions);
    }
}
