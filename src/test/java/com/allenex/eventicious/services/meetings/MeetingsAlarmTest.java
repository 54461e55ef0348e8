package com.allenex.eventicious.services.meetings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allenex.eventicious.ui.attendees.SignedInTest;
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen;

import org.junit.Test;

/**
 * The reminder to set the meeting intervals of the signed-in attendee of event 17 (Anna, 1001).
 */
public class MeetingsAlarmTest extends SignedInTest {

    @Test
    public void theIntervalsReminderShowsAndItsTapOpensTheIntervalsSettings() {
        signIn();
        final Intent alarm = new Intent(activity(), MeetingsAlarmReceiver.class)
                .putExtra("alarm.eventId", EVENT)
                .putExtra("alarm.profileId", 1001L)
                .putExtra("alarm.type", "sessions");
        new MeetingsAlarmReceiver().onReceive(activity(), alarm);
        final NotificationManager manager = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals(activity().getString(ru.ptfrussia.R.string.meetings_alert_configure_intervals),
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        waitFor(() -> top() instanceof IntervalsScreen);
    }
}
