/*
 * Checks the reminder path of a starred session end to end. The test moves a seeded session's
 * start on the test server and opens the event, then builds a FavoritesAlarmScheduler on the app's
 * session repository and preferences and stars the session through the favorites interactor. The
 * scheduled alarm is read back from Robolectric's alarm manager shadow. Its saved intent is handed
 * straight to FavoritesAlarmReceiver to raise the notification. Unstarring must then clear both
 * the alarm and the stored set under "FavoritesAlarms".
 */
package com.allenex.eventicious.services.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allenex.eventicious.ui.sessions.StandInTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;

import io.reactivex.Observable;

/**
 * Reminders of starred sessions: an alarm five minutes before each one, shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAlarmSchedulerTest extends StandInTest {

    @Test
    public void aStarredSessionIsRemindedFiveMinutesBeforeItStarts() throws Exception {
        // The edit holds the server data's lock so it cannot interleave with the server answering
        // a request. Both the local StartTime and StartTimeUtc are set, and the alarm is checked
        // against the UTC one.
        synchronized (server.data()) {
            JsonObject session = server.event(EVENT).getAsJsonObject("content").getAsJsonObject("UpdatedContent.json")
                    .getAsJsonArray("sessions").get(1).getAsJsonObject();
            session.addProperty("StartTime", "2030-04-14T10:30:00");
            session.addProperty("StartTimeUtc", "2030-04-14T08:30:00Z");
        }
        openEvent("171717");
        Context context = app.getContext();
        // The instance is not kept, so it must do its work from construction on. Its third
        // argument always emits true.
        new FavoritesAlarmScheduler(context, app.getDatabase().getSessionRepository(), () -> Observable.just(true), app.getPreferences());
        // the scheduler has read the starred sessions once before the star, as the app's does
        Thread.sleep(3000);

        await(app.getFavorites().getFavoritesInteractor().setFavorite(EVENT, 102, true));
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A 08:30Z start minus five minutes gives 08:25Z, compared in epoch milliseconds.
        assertEquals(Instant.parse("2030-04-14T08:25:00Z").toEpochMilli(), alarm.triggerAtTime);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the alarm's saved intent instead of firing the
        // alarm, and it must post exactly one notification.
        new FavoritesAlarmReceiver().onReceive(context, fired);
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());

        await(app.getFavorites().getFavoritesInteractor().setFavorite(EVENT, 102, false));
        // Unstarring must remove the alarm and empty the stored set of alarm keys.
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
        assertTrue(app.getPreferences().getStringSet("FavoritesAlarms").isEmpty());
    }
}
