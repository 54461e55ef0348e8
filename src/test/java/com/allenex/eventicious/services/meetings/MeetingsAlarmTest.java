/*
 * Follows the intervals reminder through its life on top of SignedInTest. Signing in must schedule
 * an alarm about ten minutes ahead. Firing it through the alarm manager shadow must post one
 * notification with the configure-intervals text. Delivering that notification's content intent to
 * the activity must bring up IntervalsScreen. Saving there must mark the attendee's meeting time
 * settings configured and remove the alarm. The alarm is picked out by its intent extras, so its
 * position among the scheduled alarms does not matter.
 */
package com.allenex.eventicious.services.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allenex.eventicious.ui.attendees.SignedInTest;
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import ru.ptfrussia.R;

/**
 * The reminder to set the meeting intervals of the signed-in attendee of event 17 (Anna, 1001):
 * her sign-in sets it ten minutes ahead, it shows the notice, whose tap opens the intervals
 * settings, and saving her meeting times there cancels it.
 */
public class MeetingsAlarmTest extends SignedInTest {

    /**
     * The reminder after Anna's sign-in among the alarms of the app's alarm manager (the app sets
     * its alarms through the application, whose alarm manager is not the activity's), or null.
     */
    private static ShadowAlarmManager.ScheduledAlarm loginReminder() {
        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            final Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Both extras must match. The -1 default keeps an intent without a profile id from
            // matching 1001.
            if ("login".equals(intent.getStringExtra("alarm.type")) && intent.getLongExtra("alarm.profileId", -1) == 1001) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void theSignInSetsTheIntervalsReminderWhoseTapOpensTheIntervalsSettingsUntilTheyAreSaved() {
        // The trigger window runs from the clock before signIn to the clock after the alarm was
        // seen, each plus ten minutes. For example, with before at 0 and the check at 3000 ms, the
        // trigger must fall within 600000 to 603000 ms.
        final long reminder = TimeUnit.MINUTES.toMillis(10);
        final long before = System.currentTimeMillis();
        signIn();
        waitFor(() -> loginReminder() != null);
        final ShadowAlarmManager.ScheduledAlarm alarm = loginReminder();
        assertTrue(alarm.getTriggerAtMs() >= before + reminder && alarm.getTriggerAtMs() <= System.currentTimeMillis() + reminder);

        final AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Fired on the application's alarm manager, where the alarm was found.
        shadowOf(alarms).fireAlarm(alarm);
        final NotificationManager manager = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals(activity().getString(R.string.meetings_alert_configure_intervals),
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        // The tap is simulated by passing the notification's saved intent to the running activity
        // as a new intent.
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        waitFor(() -> top() instanceof IntervalsScreen && find(R.id.meeting_intervals_save) != null);
        click(find(R.id.meeting_intervals_save));
        waitFor(() -> !(top() instanceof IntervalsScreen));
        // The query subscribes on an io thread while the test thread blocks for its result.
        assertTrue(app().getDatabase().getPreferenceDao().getMeetingsTimeSettings(1001).subscribeOn(Schedulers.io()).blockingGet().isConfigured());
        // Saving cancels the reminder asynchronously, so its absence is awaited.
        waitFor(() -> loginReminder() == null);
    }
}
