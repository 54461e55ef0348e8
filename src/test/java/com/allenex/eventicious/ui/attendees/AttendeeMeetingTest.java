/*
 * Walks one attendee's meeting tab through three states in a single test, since each step builds
 * on the one before. With attendee 501 the confirmed meeting shows its status, theme, time and a
 * change button. With 502, who has no meeting, an invite button shows; it first asks for meeting
 * times to be set, and once the database preference is set it opens the meeting details. Last, a
 * meeting push about 502 goes to the notifications receiver and is stored, and its tap reopens
 * 502's tab with a reply button that leads to confirmation.
 */
package com.allenex.eventicious.ui.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allenex.eventicious.db.entities.Meeting;
import com.allenex.eventicious.services.notifications.NotificationsReceiver;
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab;
import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsKey;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import ru.ptfrussia.R;

/**
 * The meeting tab of another attendee's details: Anna sees her confirmed meeting with Maria and
 * suggests changes to it, invites Tom, with whom she has none yet; the meeting Tom then asks for by
 * push shows on his tab, and she replies to it.
 */
public class AttendeeMeetingTest extends SignedInTest {

    /**
     * A missing view counts as hidden, so waits can poll before the tab has inflated.
     */
    private boolean shown(int id) {
        final View view = find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMeetingTabShowsTheMeetingOrInvitesToOne() {
        signIn();
        Flow.get(activity()).set(new AttendeeKey(EVENT, 501, "Maria Lind", AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING));
        // Waiting for the view to exist first means layOut below measures a tab that is already in
        // the window.
        waitFor(() -> find(R.id.attendee_meeting_status_title) != null);
        // The tab loads its meeting once the header has collapsed, as laid out on the device.
        layOut();
        waitFor(() -> shown(R.id.attendee_meeting_status_title)
                && activity().getString(R.string.meetings_status_confirmed).contentEquals(((TextView) find(R.id.attendee_meeting_status_title)).getText()));
        assertEquals("Architecture review", ((TextView) find(R.id.attendee_meeting_theme_name)).getText().toString());
        // Only checks that the time text contains 12:00, leaving the rest of its format open.
        assertTrue(((TextView) find(R.id.attendee_meeting_time_name)).getText().toString().contains("12:00"));
        assertTrue(shown(R.id.attendee_meeting_button_change));
        assertEquals(View.GONE, find(R.id.attendee_meeting_invite_button).getVisibility());
        // This meeting shows no place.
        assertEquals(View.GONE, find(R.id.attendee_meeting_place_name).getVisibility());
        // Suggesting changes opens the meeting's details on it.
        click(find(R.id.attendee_meeting_button_change));
        waitFor(() -> top() instanceof MeetingDetailsKey
                && "Suggest changes".contentEquals(((TextView) find(R.id.meeting_details_positive)).getText()));

        Flow.get(activity()).set(new AttendeeKey(EVENT, 502, "Tom Berg", AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING));
        // The wait also checks the attendee id, because the previous key is an AttendeeKey too; a
        // status title that is present but GONE means the tab has no meeting.
        waitFor(() -> top() instanceof AttendeeKey && ((AttendeeKey) top()).getAttendeeId() == 502
                && find(R.id.attendee_meeting_status_title) != null && find(R.id.attendee_meeting_status_title).getVisibility() == View.GONE);
        assertTrue(shown(R.id.attendee_meeting_invite_button));
        assertEquals(View.GONE, find(R.id.attendee_meeting_button_change).getVisibility());
        // Her meeting times are not set yet: the invite asks for them first.
        click(find(R.id.attendee_meeting_invite_button));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity().getString(R.string.meetings_alert_configure_intervals),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the dialog leaves the tab on top without navigating.
        ask.dismiss();
        assertTrue(top() instanceof AttendeeKey);

        // Marks profile 1001's meeting times as configured; the test waits for this write, made on
        // the io scheduler, so the second invite click goes straight to the details.
        await(app().getDatabase().getPreferenceDao().setConfigured(1001, true).subscribeOn(Schedulers.io()).test());
        click(find(R.id.attendee_meeting_invite_button));
        waitFor(() -> top() instanceof MeetingDetailsKey);

        // Tom asks to meet her meanwhile: the push's meeting is stored, and the notice's tap opens
        // his meeting tab, which shows it for her reply.
        final Bundle data = new Bundle();
        // The bundle carries the keys the receiver reads: an id, the type, the notification JSON
        // holding the meeting, and extra with the event and profile ids.
        data.putString("id", "push-meeting-9600");
        data.putString("type", "meeting");
        data.putString("notification", "{\"title\": \"Tom Berg asks to meet\", \"meeting\": {\"id\": 9600,"
                + " \"status\": \"NeedConfirmation\", \"subject\": \"Partnership\", \"statusUpdateDateUtc\": \"2020-04-10T08:00:00.000Z\","
                + " \"location\": {\"id\": 2, \"name\": \"Table 2\", \"tableName\": \"T2\"},"
                + " \"attendee\": {\"id\": 502, \"locale\": \"en-US\", \"firstName\": \"Tom\", \"lastName\": \"Berg\"}}}");
        data.putString("extra", "{\"eventId\": 17, \"profileId\": 1001}");
        // setupService creates the receiver as a service, so onMessageReceived runs directly
        // without any delivery from Firebase.
        Robolectric.setupService(NotificationsReceiver.class).onMessageReceived(new RemoteMessage(data));
        final NotificationManager manager = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: none of the earlier steps posted any.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        // The push's meeting is stored with the need-confirmation status before anything is
        // tapped.
        assertEquals(Meeting.Status.NEED_CONFIRMATION, app().getDatabase().getMeetingRepository().meeting(9600).blockingGet().getStatus());
        // The notification's content intent goes to the running activity as a new intent, as a tap
        // on it would.
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        waitFor(() -> top() instanceof AttendeeKey && ((AttendeeKey) top()).getAttendeeId() == 502
                && find(R.id.attendee_meeting_status_title) != null);
        // Laid out again so the reopened tab loads its meeting, as in the first step.
        layOut();
        waitFor(() -> shown(R.id.attendee_meeting_button_reply));
        assertEquals("Partnership", ((TextView) find(R.id.attendee_meeting_theme_name)).getText().toString());
        assertEquals(View.GONE, find(R.id.attendee_meeting_invite_button).getVisibility());
        click(find(R.id.attendee_meeting_button_reply));
        // Reply opens the details with Confirm as the positive action, matching the meeting's
        // need-confirmation status.
        waitFor(() -> top() instanceof MeetingDetailsKey
                && "Confirm".contentEquals(((TextView) find(R.id.meeting_details_positive)).getText()));
    }
}
