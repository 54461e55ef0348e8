/*
 * End-to-end tests run through the app and its mock server from AppTest. Before each test the
 * server's JSON data is restored from a copy taken once per class, and the server clock is pinned.
 * Each test signs in through the terms and event screens, moves between screens by setting Flow
 * keys, and polls with waitFor until the UI or the database reaches the expected state. Results
 * are checked both in each profile's meeting array on the server and in the app's meeting
 * repository. Edits to server data, and the moments a screen must be seen before data arrives, run
 * inside synchronized(server.data()), the lock used to hold the server.
 */
package com.allenex.eventicious.ui.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.db.entities.Meeting;
import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.services.content.MeetingsComponentHolder;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.meetings.date.DateSelectionScope;
import com.allenex.eventicious.ui.meetings.details.MeetingDetails;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsKey;
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen;
import com.allenex.eventicious.ui.meetings.list.PinRenderer;
import com.allenex.eventicious.ui.meetings.locations.list.LocationsScope;
import com.allenex.eventicious.ui.meetings.locations.local.EditLocationScreen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import flow.Flow;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;

/**
 * The meetings jobs from the app's start: Anna opens the forum signed in and meets Tom through
 * the meeting screens his attendee page opens: she invites him to a place she names, confirms his
 * invitation at a time picked on the wheel, and declines the meeting later.
 */
public class MeetingScreensTest extends AppTest {

    /**
     * Profile ids in the server data. The same values appear as a meeting's attendeeId on the
     * partner's side.
     */
    static final long ANNA = 1001;
    static final long TOM = 502;

    /**
     * A snapshot of the server data before any test runs, used to undo each test's changes.
     */
    private static JsonObject seed;

    @BeforeClass
    public static void keepSeed() {
        // deepCopy keeps the snapshot apart from the live data that tests mutate.
        seed = server.data().deepCopy();
    }

    @Before
    public void resetServer() {
        // Only keys present in the snapshot are replaced, so a top-level key a test adds would
        // survive into the next test.
        synchronized (server.data()) {
            for (String key : seed.keySet()) {
                // Copying again on every reset leaves the snapshot untouched for later tests.
                server.data().add(key, seed.get(key).deepCopy());
            }
        }
        // A fixed server time makes time-based results repeatable, such as the first free slot
        // offered in the confirm test.
        server.setTime(Date.from(Instant.parse("2020-04-10T08:00:00Z")));
    }

    @Test
    public void invitingAnAttendeeToAPlaceOfHerOwnPutsTheMeetingOnTheServer() throws Exception {
        openForumSignedIn();
        // Meeting id null with Action.INVITE opens the form for a new invitation to TOM at event
        // 17. The server is held so the loading indicator can be seen first.
        openWhileTheServerIsHeld(new MeetingDetailsKey(17, TOM, null, MeetingDetails.Action.INVITE), R.id.meeting_details_loading);
        final TextView place = find(R.id.meeting_details_location);
        final TextView invite = find(R.id.meeting_details_positive);
        // The positive button is enabled only once the form has loaded, and the event's first
        // place is the default location.
        waitFor(() -> invite.isEnabled() && "Table 1".contentEquals(place.getText()));
        assertEquals("Invite", invite.getText().toString());
        assertEquals("Tom Berg", ((TextView) find(R.id.meeting_details_name)).getText().toString());

        // The places list offers the event's places and one she names herself.
        click(place);
        assertTrue(top() instanceof LocationsScope);
        waitFor(() -> findText("Table 1") != null && findText("Table 2") != null);
        click(findText("Table 2"));
        // The row's selection mark shows that tapping a place selects it inside the list screen.
        waitFor(() -> ((View) findText("Table 2").getParent()).findViewById(R.id.meeting_location_selected).getVisibility() == View.VISIBLE);
        click(findText(activity().getString(R.string.meetings_locations_add)));
        assertTrue(top() instanceof EditLocationScreen);
        ((EditText) find(R.id.meeting_location_edit_text)).setText("Lobby ");
        ((Toolbar) find(R.id.meeting_location_edit_toolbar)).getMenu().performIdentifierAction(R.id.menu_apply, 0);
        // The place is entered with a trailing space and must appear trimmed once the list screen
        // returns.
        waitFor(() -> top() instanceof LocationsScope && findText("Lobby") != null);
        pressBack();
        // Going back from the places list keeps the choice for the details screen, which then
        // shows the named place.
        assertTrue(top() instanceof MeetingDetailsKey);
        waitFor(() -> "Lobby".contentEquals(((TextView) find(R.id.meeting_details_location)).getText()));

        ((EditText) find(R.id.meeting_details_theme)).setText("Roadmap ");
        // A successful invite returns the app to the menu, which the wait below relies on.
        click(find(R.id.meeting_details_positive));
        waitFor(() -> top() instanceof MenuKey);

        // The new meeting is expected at index 1, after the entry the seed already holds for this
        // profile.
        final JsonObject sent = serverMeetings(ANNA).get(1).getAsJsonObject();
        assertEquals(TOM, sent.get("attendeeId").getAsLong());
        assertEquals("WaitConfirmation", sent.get("status").getAsString());
        // The subject, typed with a trailing space, is sent trimmed.
        assertEquals("Roadmap", sent.get("subject").getAsString());
        assertEquals("Lobby", sent.getAsJsonObject("placeInfo").get("name").getAsString());
        // The server records the same meeting from both sides: waiting on the inviter's, needing
        // confirmation on the partner's.
        assertEquals("NeedConfirmation", serverMeetings(TOM).get(0).getAsJsonObject().get("status").getAsString());
        final Meeting stored = app().getDatabase().getMeetingRepository().getMeetings(ANNA, TOM).blockingFirst().get(0);
        assertEquals(Meeting.Status.WAIT_CONFIRMATION, stored.getStatus());
    }

    @Test
    public void confirmingAnInvitationAtATimeOfTheWheelAndDecliningItLater() throws Exception {
        // The meeting id is added to the server data only, so the app learns of it solely through
        // loading.
        final long id = 9500;
        synchronized (server.data()) {
            // The two entries mirror each other: each names the other profile as attendee, with
            // opposite confirmation statuses.
            serverMeetings(ANNA).add(meeting(id, TOM, "NeedConfirmation"));
            serverMeetings(TOM).add(meeting(id, ANNA, "WaitConfirmation"));
        }
        // Counting earlier requests lets the loop below check only the requests this test causes.
        final int asked = server.requests("/api/mobile/networkingV2/meetings").size();
        openForumSignedIn();
        // Tom's invitation reaches Anna's device with the forum's content, which its opening
        // loads with her token.
        waitFor(() -> !app().getDatabase().getMeetingRepository().meeting(id).isEmpty().blockingGet());
        final List<RecordedRequest> requests = server.requests("/api/mobile/networkingV2/meetings");
        for (RecordedRequest request : requests.subList(asked, requests.size())) {
            // Every meetings request made during sign-in must carry the signed-in profile's token.
            assertEquals("profile-1001-token", request.getHeader("Authorization"));
        }
        // The menu's Meetings item lists it under its section's header, its row not under it.
        for (Event2<?> item : app().getEventsComponent().currentEvent().current().blockingGet().items().blockingFirst()) {
            // The meetings screen is reached through the menu's own item key, as a tap on that
            // item would open it.
            if (item instanceof MeetingsComponentHolder) {
                Flow.get(activity()).set(item.getKey());
            }
        }
        waitFor(() -> find(R.id.meetings_recycler) != null && ((RecyclerView) find(R.id.meetings_recycler)).getChildCount() == 3);
        final RecyclerView list = find(R.id.meetings_recycler);
        // its rows: the times' settings, Tom's invitation, her confirmed meeting with Maria
        final View row = list.getChildAt(1);
        // A header view from PinRenderer is measured at the list's width. The invitation row's top
        // decoration must be at least that tall, so the pinned header sits above the row rather
        // than over it.
        final View header = new PinRenderer().onCreateViewHolder(list).getView();
        header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(list.getLayoutManager().getTopDecorationHeight(row) >= header.getMeasuredHeight());
        pressBack();
        // Passing the meeting id with Action.REPLY loads the existing invitation instead of a new
        // form.
        open(new MeetingDetailsKey(17, TOM, id, MeetingDetails.Action.REPLY));
        final TextView confirm = find(R.id.meeting_details_positive);
        waitFor(() -> confirm.isEnabled() && find(R.id.meeting_details_date).getVisibility() == View.VISIBLE);
        assertEquals("Confirm", confirm.getText().toString());
        // The location comes from the seeded meeting, which names Table 2.
        assertEquals("Table 2", ((TextView) find(R.id.meeting_details_location)).getText().toString());
        // No time yet: the first time free for both is offered.
        assertEquals("Tuesday, 14 April, 12:30 PM", ((TextView) find(R.id.meeting_details_date)).getText().toString());

        click(find(R.id.meeting_details_date));
        assertTrue(top() instanceof DateSelectionScope);
        // The content fades in, and taps are only dispatched after it reaches full opacity.
        waitFor(() -> find(R.id.meeting_date_selection_content).getAlpha() == 1f);
        assertEquals("Tom Berg", ((Toolbar) find(R.id.meeting_date_selection_toolbar)).getTitle().toString());
        final WheelPicker times = find(R.id.meeting_date_picker_time);
        // Tapping below the middle moves the wheel off the current row, so a time other than the
        // offered one is picked.
        tapRowBelowMiddle(times);
        final String picked = String.valueOf(times.getData().get(times.getCurrentItemPosition()));
        assertNotEquals("12:30 PM", picked);
        click(find(R.id.meeting_date_selection_save_button));
        assertTrue(top() instanceof MeetingDetailsKey);
        // The picker's choice must come back to the details screen, on the same day as before.
        waitFor(() -> ("Tuesday, 14 April, " + picked).contentEquals(((TextView) find(R.id.meeting_details_date)).getText()));

        click(find(R.id.meeting_details_positive));
        waitFor(() -> top() instanceof MenuKey);
        final JsonObject confirmed = serverMeeting(TOM, id);
        assertEquals("Confirmed", confirmed.get("status").getAsString());
        assertEquals("Confirmed", serverMeeting(ANNA, id).get("status").getAsString());
        // The wheel's label must equal the stored start time formatted in GMT with US conventions.
        // Any zone shift between the two would fail this check.
        final SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals(picked, time.format(Date.from(Instant.parse(confirmed.get("startTime").getAsString()))));
        assertEquals(Meeting.Status.CONFIRMED, app().getDatabase().getMeetingRepository().meeting(id).blockingGet().getStatus());

        // The confirmed meeting offers changes; declining it, once asked, ends it for both.
        open(new MeetingDetailsKey(17, TOM, id, MeetingDetails.Action.CHANGE));
        waitFor(() -> "Suggest changes".contentEquals(((TextView) find(R.id.meeting_details_positive)).getText()));
        // Cancel first asks for confirmation, and nothing is sent until the dialog's positive
        // button is pressed.
        click(find(R.id.meeting_details_cancel));
        final AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> top() instanceof MenuKey);
        // Canceling updates both profiles' copies on the server and the local record.
        assertEquals("Canceled", serverMeeting(TOM, id).get("status").getAsString());
        assertEquals("Canceled", serverMeeting(ANNA, id).get("status").getAsString());
        assertEquals(Meeting.Status.CANCELED, app().getDatabase().getMeetingRepository().meeting(id).blockingGet().getStatus());
    }

    @Test
    public void aPlaceChosenForAMeetingLastsWhileItsScreensAreOpen() {
        openForumSignedIn();
        open(new MeetingDetailsKey(17, TOM, null, MeetingDetails.Action.INVITE));
        waitFor(() -> "Table 1".contentEquals(((TextView) find(R.id.meeting_details_location)).getText()));
        // The place is chosen and then left with back, without any invite being sent.
        click(find(R.id.meeting_details_location));
        waitFor(() -> findText("Table 2") != null);
        click(findText("Table 2"));
        pressBack();
        waitFor(() -> "Table 2".contentEquals(((TextView) find(R.id.meeting_details_location)).getText()));

        // Left without inviting, the next invitation starts afresh.
        pressBack();
        assertTrue(top() instanceof MenuKey);
        open(new MeetingDetailsKey(17, TOM, null, MeetingDetails.Action.INVITE));
        waitFor(() -> "Table 1".contentEquals(((TextView) find(R.id.meeting_details_location)).getText()));
    }

    @Test
    public void theTimeSettingsHeaderFollowsTheDayPicked() {
        synchronized (server.data()) {
            // Anna keeps no time for meetings on the forum's second day.
            profile(ANNA).add("enabledTime", JsonParser.parseString("{\"2\": []}"));
        }
        openForumSignedIn();
        openWhileTheServerIsHeld(new IntervalsScreen(17, null), R.id.meeting_intervals_loading);
        final RecyclerView days = find(R.id.meeting_intervals_days);
        final RecyclerView intervals = find(R.id.meeting_intervals_list);
        // Two day rows are expected, and the first day is shown at the start.
        waitFor(() -> days.getChildCount() == 2 && intervals.getChildCount() > 0);
        assertEquals("Available for meetings", ((TextView) intervals.getChildAt(0)).getText().toString());
        click(days.getChildAt(1));
        // The list's first row is a header that changes with the day selected.
        waitFor(() -> "Not available for meetings".contentEquals(((TextView) intervals.getChildAt(0)).getText()));
    }

    @Test
    public void aMeetingScreenWithoutAFormSaysWhyAndLoadsOnATapAfterAnError() {
        openForumSignedIn();
        synchronized (server.data()) {
            // The forum keeps no days for meetings.
            server.event(17).remove("meetings");
        }
        open(new MeetingDetailsKey(17, TOM, null, MeetingDetails.Action.INVITE));
        waitFor(() -> find(R.id.meeting_details_placeholder).isShown());
        assertFalse(find(R.id.meeting_details_loading).findViewById(R.id.loading_progress).isShown());
        pressBack();

        final JsonObject anna = profile(ANNA);
        final String token = anna.get("token").getAsString();
        synchronized (server.data()) {
            // Restoring the events undoes the removal, so the next failure comes only from the
            // revoked token.
            server.data().add("events", seed.get("events").deepCopy());
            // The server no longer knows her session, so the screen cannot load.
            anna.addProperty("token", "revoked");
        }
        open(new MeetingDetailsKey(17, TOM, null, MeetingDetails.Action.INVITE));
        // With the session rejected, the loading area shows its error view.
        waitFor(() -> find(R.id.meeting_details_loading).findViewById(R.id.loading_error).isShown());
        synchronized (server.data()) {
            anna.addProperty("token", token);
        }
        // With the token restored, a tap on the loading area reloads the screen, and its content
        // is shown.
        click(find(R.id.meeting_details_loading));
        waitFor(() -> find(R.id.meeting_details_content).isShown());
    }

    /**
     * The forum's menu, opened with Anna signed in (her PIN checked by the server, as the sign-in
     * screens have it checked).
     */
    private void openForumSignedIn() {
        // Runs the first-start flow: terms, the event list, then the event's Open button.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Spring Tech Forum") != null);
        click(findText("Spring Tech Forum"));
        waitFor(() -> findText("Open") != null);
        // Signs in through the auth service directly instead of the sign-in screens, and waits for
        // the call to complete before opening the event.
        final TestObserver<?> signIn = app().getAuth().getService().login(17, "171717").test();
        waitFor(signIn::isTerminated);
        signIn.assertComplete();
        click(findText("Open"));
        waitFor(() -> top() instanceof MenuKey);
    }

    /** Opens a meeting's screen as the attendee's meeting tab does. */
    private void open(Object key) {
        // Sets the key on the activity's Flow, then settles so the screen is shown before the
        // caller looks for views.
        Flow.get(activity()).set(key);
        settle();
    }

    /** Opens a screen while the server is held, and sees its loading indicator shown. */
    private void openWhileTheServerIsHeld(Object key, int loading) {
        // While this lock is held the server cannot answer, so the screen can only show its
        // loading state.
        synchronized (server.data()) {
            Flow.get(activity()).set(key);
            // Twenty 50 ms steps idle one second of main-looper time, long enough for the screen
            // to react while no data can arrive.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(find(loading).findViewById(R.id.loading_progress).isShown());
        }
        // Settling after the lock is released lets the held responses arrive and the screen
        // update.
        settle();
    }

    private void tapRowBelowMiddle(View wheel) {
        final float x = wheel.getWidth() / 2f;
        // The tap lands a fifth of the height below the centre: for a 500 px tall wheel, y = 250 +
        // 100 = 350.
        final float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
        final long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap rather than a drag or fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private App.AppComponent app() {
        // The component is taken from the running activity's app, so it is the one the screens
        // use.
        return App.fromContext(activity()).getAppComponent();
    }

    private static JsonObject meeting(long id, long partner, String status) {
        // The fixed place here is why the reply screen shows Table 2. The id, partner and status
        // vary per call.
        final JsonObject meeting = JsonParser.parseString("{\"subject\": \"Partnership\", \"statusUpdateDateUtc\": \"2020-04-01T10:00:00.000Z\","
                + " \"placeInfo\": {\"id\": 2, \"name\": \"Table 2\", \"tableName\": \"T2\"}}").getAsJsonObject();
        meeting.addProperty("id", id);
        meeting.addProperty("attendeeId", partner);
        meeting.addProperty("status", status);
        return meeting;
    }

    static JsonArray serverMeetings(long userId) {
        // Returns the live array inside the server data, so adding to it changes what the server
        // serves. Callers that add do so under the lock.
        return profile(userId).getAsJsonArray("meetings");
    }

    private static JsonObject profile(long userId) {
        // A linear search by the nested profile id. A missing id fails the test with an
        // AssertionError naming it.
        for (JsonElement profile : server.data().getAsJsonArray("profiles")) {
            if (profile.getAsJsonObject().getAsJsonObject("profile").get("id").getAsLong() == userId) {
                return profile.getAsJsonObject();
            }
        }
        throw new AssertionError("no profile " + userId);
    }

    static JsonObject serverMeeting(long userId, long id) {
        // Looks up one meeting by id in a profile's live array, failing with the id when it is
        // absent.
        for (JsonElement meeting : serverMeetings(userId)) {
            if (meeting.getAsJsonObject().get("id").getAsLong() == id) {
                return meeting.getAsJsonObject();
            }
        }
        throw new AssertionError("no meeting " + id);
    }
}
