package com.allenex.eventicious.ui.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab;
import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.meetings.MeetingScreensTest;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsKey;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import ru.ptfrussia.R;

/**
 * The meeting tab of another attendee's details: Anna sees her confirmed meeting with Maria and
 * suggests changes to it, invites Tom, with whom she has none yet, and replies to his invitation.
 */
public class AttendeeMeetingTest extends SignedInTest {

    private boolean shown(int id) {
        final View view = find(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theMeetingTabShowsTheMeetingOrInvitesToOne() {
        signIn();
        Flow.get(activity()).set(new AttendeeKey(EVENT, 501, "Maria Lind", AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING));
        waitFor(() -> find(R.id.attendee_meeting_status_title) != null);
        // The tab loads its meeting once the header has collapsed, as laid out on the device.
        layOut();
        waitFor(() -> shown(R.id.attendee_meeting_status_title)
                && activity().getString(R.string.meetings_status_confirmed).contentEquals(((TextView) find(R.id.attendee_meeting_status_title)).getText()));
        assertEquals("Architecture review", ((TextView) find(R.id.attendee_meeting_theme_name)).getText().toString());
        assertTrue(((TextView) find(R.id.attendee_meeting_time_name)).getText().toString().contains("12:00"));
        assertTrue(shown(R.id.attendee_meeting_button_change));
        assertEquals(View.GONE, find(R.id.attendee_meeting_invite_button).getVisibility());
        assertEquals(View.GONE, find(R.id.attendee_meeting_place_name).getVisibility());
        // Suggesting changes opens the meeting's details on it.
        click(find(R.id.attendee_meeting_button_change));
        waitFor(() -> top() instanceof MeetingDetailsKey
                && "Suggest changes".contentEquals(((TextView) find(R.id.meeting_details_positive)).getText()));

        Flow.get(activity()).set(new AttendeeKey(EVENT, 502, "Tom Berg", AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING));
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
        ask.dismiss();
        assertTrue(top() instanceof AttendeeKey);

        await(app().getDatabase().getPreferenceDao().setConfigured(1001, true).subscribeOn(Schedulers.io()).test());
        click(find(R.id.attendee_meeting_invite_button));
        waitFor(() -> top() instanceof MeetingDetailsKey);

        // Tom invites her; at the app's next start his invitation waits for her reply on his tab.
        synchronized (server.data()) {
            MeetingScreensTest.serverMeetings(1001).add(JsonParser.parseString("{\"id\": 9600, \"attendeeId\": 502, \"status\": \"NeedConfirmation\","
                    + " \"subject\": \"Partnership\", \"startTime\": \"2020-04-14T13:00:00.000Z\", \"statusUpdateDateUtc\": \"2020-04-01T10:00:00.000Z\"}"));
        }
        launch();
        waitFor(() -> !app().getDatabase().getMeetingRepository().meeting(9600).isEmpty().blockingGet());
        Flow.get(activity()).set(new AttendeeKey(EVENT, 502, "Tom Berg", AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING));
        waitFor(() -> find(R.id.attendee_meeting_button_reply) != null);
        layOut();
        waitFor(() -> shown(R.id.attendee_meeting_button_reply));
        click(find(R.id.attendee_meeting_button_reply));
        waitFor(() -> top() instanceof MeetingDetailsKey
                && "Confirm".contentEquals(((TextView) find(R.id.meeting_details_positive)).getText()));
    }
}
