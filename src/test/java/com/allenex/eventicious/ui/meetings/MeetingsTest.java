/*
 * Checks the meetings presenters and models against a local HTTP server that is started once per
 * class and whose JSON data is restored from a seed copy before each test. Tests edit that data
 * directly, under a lock on server.data(), to set up profiles, free time and meetings. Each test
 * builds a presenter or model from the app component's database, API client and analytics, and
 * attaches a Calls proxy as its view, router or navigator. It then polls with waitFor, which
 * drains the Robolectric main looper, until an expected call is recorded, and asserts on that
 * call's latest arguments.
 */
package com.allenex.eventicious.ui.meetings;

import com.allenex.eventicious.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Meeting;
import com.allenex.eventicious.services.ContentServicesTest;
import com.allenex.eventicious.ui.meetings.date.DateSelectionPresenterImpl;
import com.allenex.eventicious.ui.meetings.date.MeetingDateSelection;
import com.allenex.eventicious.ui.meetings.date.MeetingDateSelectionPresenter;
import com.allenex.eventicious.ui.meetings.details.MeetingDetails;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsPresenter;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsPresenter2;
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen;
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope;
import com.allenex.eventicious.ui.meetings.interval.IntervalModelImpl;
import com.allenex.eventicious.ui.meetings.interval.IntervalPresenterImpl;
import com.allenex.eventicious.ui.meetings.interval.IntervalSelection;
import com.allenex.eventicious.ui.meetings.list.MapLayout;
import com.allenex.eventicious.ui.meetings.list.MapNavigator;
import com.allenex.eventicious.ui.meetings.list.MeetingsModel;
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection;
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelectionModel;
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelectionPresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import standin.StandInServer;

/**
 * The rules the meetings jobs rest on, against the stand-in server, with the presenters and models
 * wired as their keys wire them (the jobs themselves run from the app's start in
 * MeetingScreensTest): which days and times are offered, editing an interval of the time settings
 * (whose screen waits for the notifications), refusals, suggestions, places taken, and the
 * meetings list of the networking hub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class MeetingsTest {

    /**
     * Ids used to find profiles in the server data; TOM is always the partner handed to the
     * presenters, and the PIN used by signIn logs in the other user.
     */
    private static final long EVENT = 17;
    private static final long ANNA = 1001;
    private static final long TOM = 502;

    /**
     * Shared by every test; seed holds the data as the server started with it, so each test begins
     * from the same state.
     */
    private static StandInServer server;
    private static JsonObject seed;

    private App.AppComponent app;
    private DatabaseFacade db;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // A deep copy is needed because tests mutate server.data() in place, and a plain reference
        // would carry those edits along.
        seed = server.data().deepCopy();
        AppTest.pointAt(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Takes the same lock the helpers take when editing. Each top-level seed key is
        // overwritten with a fresh copy, so edits that earlier tests made under those keys are
        // discarded.
        synchronized (server.data()) {
            for (String key : seed.keySet()) {
                server.data().add(key, seed.get(key).deepCopy());
            }
        }
        // The clock starts days before the meeting dates of 2020-04-14 used below, so those times
        // count as upcoming until a test moves the clock.
        server.setTime(at("2020-04-10T08:00:00Z"));
        app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        db = app.getDatabase();
    }

    @Test
    public void dateSelectionOffersOnlyAvailableDaysUntilAskedForAll() throws Exception {
        // TOM is the partner, so limiting his free time to one hour on day 1 should leave a single
        // day offered by default.
        onlyFreeAt(TOM, "2020-04-14T12:00:00.000Z", "2020-04-14T13:00:00.000Z");
        signIn("171717");
        MeetingEditScreen.MeetingEditModel scope = scope();
        scope.updateDate(new MeetingEditScreen.MeetingDate2(at("2020-04-14T12:30:00Z"), false, true));
        Calls view = new Calls();
        Calls router = new Calls();
        DateSelectionPresenterImpl presenter = new DateSelectionPresenterImpl(
                new MeetingDateSelectionPresenter(EVENT, TOM, scope, db.getAttendeeDao(), db.getProfiles(),
                        app.getApiClient().meetingApi(), app.getAnalytics()),
                router.as(MeetingDateSelection.DateSelectionScreen.class));

        presenter.attachView(view.as(MeetingDateSelection.DateSelectionView.class));
        // Only the latest arguments of each view method are kept, so setDays is read once setTime
        // shows the load has reached the view.
        waitFor(() -> view.called("setTime"));
        List<?> days = (List<?>) view.last("setDays")[0];
        assertEquals(1, days.size());
        // The one expected slot is the 12:30 already in the scope, with status AVAILABLE.
        assertEquals(Collections.singletonList(new MeetingDateSelection.TimeSlot(at("2020-04-14T12:30:00Z"),
                MeetingDateSelection.Status.AVAILABLE, true)), view.last("setTime")[0]);
        assertTrue(view.called("enableSaveButton"));

        // the unavailable time shows on request: both days, 12:00 booked by Anna's other meeting
        presenter.onUnavailableToggleClicked();
        waitFor(() -> ((List<?>) view.last("setDays")[0]).size() == 2);
        List<?> slots = (List<?>) view.last("setTime")[0];
        // With unavailable time shown there are 8 slots; the statuses are checked by index, with
        // slot 0 and slot 2 read as the test comment describes.
        assertEquals(8, slots.size());
        assertEquals(MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER, ((MeetingDateSelection.TimeSlot) slots.get(0)).getStatus());
        assertEquals(MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE, ((MeetingDateSelection.TimeSlot) slots.get(2)).getStatus());

        presenter.onSaveClicked();
        waitFor(() -> router.called("close"));
        // Saving without picking another slot leaves the scope's date equal to the one set at the
        // start.
        assertEquals(new MeetingEditScreen.MeetingDate2(at("2020-04-14T12:30:00Z"), false, true), scope.getDate());
    }

    @Test
    public void anIntervalSavedOrRemovedChangesTheDay() throws Exception {
        // The day runs 09:10–18:00 and holds one interval, 12:00–13:00, keyed by day id 1.
        MeetingIntervalsScope.Model scope = (MeetingIntervalsScope.Model) new MeetingIntervalsScope().createModel();
        scope.setDays(Collections.singletonList(new MeetingIntervalsScope.Day(1, at("2020-04-14T09:10:00Z"), at("2020-04-14T18:00:00Z"))));
        scope.setIntervals(Collections.singletonMap(1L, Collections.singletonList(interval("12:00", "13:00"))));
        Calls view = new Calls();
        Calls router = new Calls();

        // A null start and end make a model for a new interval on day 1.
        IntervalPresenterImpl presenter = new IntervalPresenterImpl(
                new IntervalModelImpl(scope, 1, null, null, app.getAnalytics()),
                router.as(IntervalSelection.IntervalRouter.class));
        presenter.attachView(view.as(IntervalSelection.IntervalView.class));
        waitFor(() -> view.called("showRangeCleared"));
        List<?> points = (List<?>) view.last("setInterval")[0];
        // The points keep the day's odd 09:10 start, then continue from the half hour 09:30, and
        // end exactly at 18:00.
        assertEquals(at("2020-04-14T09:10:00Z"), points.get(0));
        assertEquals(at("2020-04-14T09:30:00Z"), points.get(1));
        assertEquals(at("2020-04-14T18:00:00Z"), points.get(points.size() - 1));

        // a new interval touching another merges with it
        presenter.save(at("2020-04-14T14:00:00Z"), at("2020-04-14T13:00:00Z"));
        waitFor(() -> router.called("close"));
        assertEquals(Collections.singletonList(interval("12:00", "14:00")), scope.getIntervals().get(1L));

        Calls edit = new Calls();
        // This model is opened on the merged 12:00–14:00 interval, so remove deletes that range.
        IntervalPresenterImpl editing = new IntervalPresenterImpl(
                new IntervalModelImpl(scope, 1, at("2020-04-14T12:00:00Z"), at("2020-04-14T14:00:00Z"), app.getAnalytics()),
                edit.as(IntervalSelection.IntervalRouter.class));
        // The view is a throwaway recorder that is never inspected; attachView still needs one.
        editing.attachView(new Calls().as(IntervalSelection.IntervalView.class));
        editing.remove();
        waitFor(() -> edit.called("close"));
        // Day 1 keeps its key and maps to an empty list rather than disappearing.
        assertEquals(Collections.emptyList(), scope.getIntervals().get(1L));

        // the unsaved edits stay unsaved across a saved and restored state
        Parcel parcel = Parcel.obtain();
        scope.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first byte that was written.
        parcel.setDataPosition(0);
        assertTrue(MeetingIntervalsScope.Model.CREATOR.createFromParcel(parcel).hasIntervalChanges());
        parcel.recycle();
    }

    @Test
    public void aTakenTimeIsRefusedWithTheServersReason() throws Exception {
        // A null start means the invitation carries no time yet, so the time must come from the
        // scope.
        long id = invitedByTom(null, place(1, "Table 1", "T1"));
        signIn("171717");
        MeetingEditScreen.MeetingEditModel scope = scope();
        // Anna's confirmed meeting with Maria is at 12:00
        scope.updateDate(new MeetingEditScreen.MeetingDate2(at("2020-04-14T12:00:00Z"), false, true));
        Calls view = new Calls();
        Calls navigator = new Calls();
        MeetingDetailsPresenter2 reply = details(MeetingDetails.Action.REPLY, id, scope, navigator);

        reply.attachView(view.as(MeetingDetails.View2.class));
        waitFor(() -> view.called("showApplyButton"));
        reply.onApplyClicked();
        waitFor(() -> view.called("showError"));
        // The refusal is shown as an error, the screen is not left, and the server copy keeps its
        // NeedConfirmation status.
        assertEquals(MeetingDetails.AlertMessage.ScheduledTime.INSTANCE, view.last("showError")[0]);
        assertFalse(navigator.called("goBack"));
        assertEquals("NeedConfirmation", serverMeeting(ANNA, id).get("status").getAsString());
    }

    @Test
    public void aPendingTimeStaysWhileAheadOfTheEventsClockElseATimeIsSuggested() throws Exception {
        // 13:30 on 2020-04-14 is later than the clock set in setUp, so the pending time should be
        // kept as is.
        long id = invitedByTom("2020-04-14T13:30:00.000Z", place(1, "Table 1", "T1"));
        signIn("171717");

        Calls ahead = new Calls();
        details(MeetingDetails.Action.REPLY, id, scope(), new Calls()).attachView(ahead.as(MeetingDetails.View2.class));
        waitFor(() -> ahead.called("setDate"));
        assertEquals(at("2020-04-14T13:30:00Z"), ahead.last("setDate")[0]);
        assertFalse(ahead.called("showDateEmptyHint"));
        // The details screen asks the server for the event's current time exactly once.
        assertEquals(1, server.requests("/api/mobile/events/currentTime").size());

        // Moving the clock to 14:00 puts 13:30 in the past; the test then expects 16:00 to be
        // suggested and the empty-date hint to be shown.
        server.setTime(at("2020-04-14T14:00:00Z"));
        Calls passed = new Calls();
        details(MeetingDetails.Action.REPLY, id, scope(), new Calls()).attachView(passed.as(MeetingDetails.View2.class));
        waitFor(() -> passed.called("setDate"));
        assertEquals(at("2020-04-14T16:00:00Z"), passed.last("setDate")[0]);
        assertTrue(passed.called("showDateEmptyHint"));
    }

    @Test
    public void aPlaceTakenAtTheChosenTimeIsNotOffered() throws Exception {
        long id = invitedByTom("2020-04-14T12:30:00.000Z", place(1, "Table 1", "T1"));
        // Confirming TOM's copy of the meeting at Table 1 and 12:30 marks that place as taken at
        // the time chosen below.
        serverMeeting(TOM, id).addProperty("status", "Confirmed");
        signIn("171717");
        MeetingEditScreen.MeetingEditModel scope = scope();
        scope.updateDate(new MeetingEditScreen.MeetingDate2(at("2020-04-14T12:30:00Z"), false, true));
        Calls view = new Calls();
        new LocationsSelectionPresenter(EVENT,
                new LocationsSelectionModel(EVENT, scope, db.getProfiles(), db.getLocationLocalRepository(),
                        app.getApiClient().meetingApi()),
                new Calls().as(LocationsSelection.LocationSelectionListener.class))
                .attachView(view.as(LocationsSelection.LocationsView.class));

        // Waits until items have arrived and the first entry is selected, so a partial first list
        // is not asserted on.
        waitFor(() -> !entries(view).isEmpty() && entries(view).get(0).isSelected());
        assertEquals(Collections.singletonList("Table 2"), names(entries(view)));
    }

    @Test
    public void theListShowsTheSettingsFirstThenTheMeetingsByStatusAndTheTimeAlertUntilShown() throws Exception {
        // Adds an invitation next to the confirmed meeting already in the seed data, which gives
        // the list two meetings with different statuses.
        invitedByTom(null, place(2, "Table 2", "T2"));
        signIn("171717");
        MeetingsModel model = meetingsModel();
        // blockingFirst takes the first list the model emits.
        MapLayout list = model.meetings().blockingFirst();
        assertEquals(MapNavigator.ListItem.SettingsButtonItem.INSTANCE, list.getItems().get(0));
        // An invitation waiting for her answer comes before her confirmed meeting.
        assertEquals(Arrays.asList(Meeting.Status.NEED_CONFIRMATION, Meeting.Status.CONFIRMED), statuses(list));
        assertEquals("Tom", ((MapNavigator.ListItem.MeetingItem) list.getItems().get(1)).getAttendee().getFirstName());

        // These queries run on the io scheduler while the test thread blocks on the result.
        assertTrue(model.shouldShowAlert().subscribeOn(Schedulers.io()).blockingGet());

        // The alert flag is persisted by setTimeAlertShown, so a later query returns false.
        await(model.setTimeAlertShown().subscribeOn(Schedulers.io()));
        assertFalse(model.shouldShowAlert().subscribeOn(Schedulers.io()).blockingGet());

        app.getAuth().getService().logout(EVENT, false).test().await();
        // After logout, fresh models report no authorization and no alert.
        assertFalse(meetingsModel().authorized().blockingGet());
        assertFalse(meetingsModel().shouldShowAlert().subscribeOn(Schedulers.io()).blockingGet());
    }

    // --- helpers

    private void signIn(String pin) throws Exception {
        // The event is made current first, the PIN login follows, and the event is then selected
        // under the "en-US" locale; each step completes before the next starts.
        await(app.getEventsComponent().currentEvent().select(EVENT));
        app.getAuth().getService().login(EVENT, pin).test().await();
        await(app.getEventsComponent().eventSelector().selectNamed(EVENT, "en-US"));
    }

    private static MeetingEditScreen.MeetingEditModel scope() {
        return (MeetingEditScreen.MeetingEditModel) new MeetingEditScreen().createModel();
    }

    private MeetingDetailsPresenter2 details(MeetingDetails.Action action, Long meetingId,
                                             MeetingEditScreen.MeetingEditModel scope, Calls navigator) {
        // TOM and the given meeting id and action define which meeting the interactor loads; the
        // scope carries the date chosen on other screens.
        MeetingDetailsPresenter interactor = new MeetingDetailsPresenter(EVENT, TOM, meetingId, action,
                db.getAttendeeDao(), db.getProfiles(), db.getMeetingRepository(), db.getThemeRepository(),
                app.getEventsComponent().getManager(), app.getApiClient().meetingApi(), app.getApiClient().eventApi(),
                scope, app.getAnalytics());
        // Wraps the interactor with the navigator proxy so calls such as goBack are recorded.
        return new MeetingDetailsPresenter2(EVENT, TOM, interactor, navigator.as(MeetingDetails.Navigator.class));
    }

    private MeetingsModel meetingsModel() {
        return new MeetingsModel(EVENT, db.getProfiles(), db.getAttendeeDao(), db.getMeetingRepository(),
                db.getPreferenceDao(), app.getAuth().getSession(), app.getAnalytics());
    }

    /** A meeting Tom invited Anna to, as the server keeps it for both. */
    private static long invitedByTom(String startTime, JsonObject place) {
        // A fixed id, so calling this twice in one test adds two meetings with the same id.
        long id = 9500;
        synchronized (server.data()) {
            // Each side keeps its own copy: the invitee's is NeedConfirmation and the inviter's is
            // WaitConfirmation, each naming the other as attendeeId.
            serverMeetings(ANNA).add(meeting(id, TOM, "NeedConfirmation", startTime, place));
            serverMeetings(TOM).add(meeting(id, ANNA, "WaitConfirmation", startTime, place));
        }
        return id;
    }

    private static JsonObject meeting(long id, long partner, String status, String startTime, JsonObject place) {
        JsonObject meeting = JsonParser.parseString("{\"subject\": \"Partnership\", \"statusUpdateDateUtc\": \"2020-04-01T10:00:00.000Z\"}")
                .getAsJsonObject();
        meeting.addProperty("id", id);
        meeting.addProperty("attendeeId", partner);
        meeting.addProperty("status", status);
        // With a null startTime, Gson stores a JSON null under startTime.
        meeting.addProperty("startTime", startTime);
        // Copied so the two users' meetings never share one placeInfo object.
        meeting.add("placeInfo", place.deepCopy());
        return meeting;
    }

    private static JsonObject place(long id, String name, String table) {
        JsonObject place = new JsonObject();
        place.addProperty("id", id);
        place.addProperty("name", name);
        place.addProperty("tableName", table);
        return place;
    }

    /** Sets the only time the user is free for meetings: one range on the first day, none on the second. */
    private static void onlyFreeAt(long userId, String start, String end) {
        // The start and end strings are spliced into the JSON text unescaped, so they must be
        // plain ISO times.
        JsonObject enabled = JsonParser.parseString("{\"1\": [{\"startTime\": \"" + start + "\", \"endTime\": \"" + end + "\"}], \"2\": []}")
                .getAsJsonObject();
        synchronized (server.data()) {
            // Replaces any enabledTime the profile already had.
            profile(userId).add("enabledTime", enabled);
        }
    }

    private static JsonObject profile(long userId) {
        for (JsonElement profile : server.data().getAsJsonArray("profiles")) {
            // Matches on the nested profile.id, but returns the outer element, which also holds
            // the meetings array.
            if (profile.getAsJsonObject().getAsJsonObject("profile").get("id").getAsLong() == userId) {
                return profile.getAsJsonObject();
            }
        }
        // A missing id fails the test rather than returning null.
        throw new AssertionError("no profile " + userId);
    }

    private static JsonArray serverMeetings(long userId) {
        return profile(userId).getAsJsonArray("meetings");
    }

    private static JsonObject serverMeeting(long userId, long id) {
        for (JsonElement meeting : serverMeetings(userId)) {
            if (meeting.getAsJsonObject().get("id").getAsLong() == id) {
                return meeting.getAsJsonObject();
            }
        }
        throw new AssertionError("no meeting " + id);
    }

    private static MeetingIntervalsScope.Interval interval(String start, String end) {
        // Builds UTC times on 2020-04-14 from "HH:mm"; for example "12:00" becomes
        // 2020-04-14T12:00:00Z.
        return new MeetingIntervalsScope.Interval(at("2020-04-14T" + start + ":00Z"), at("2020-04-14T" + end + ":00Z"));
    }

    private static List<Meeting.Status> statuses(MapLayout list) {
        List<Meeting.Status> statuses = new ArrayList<>();
        for (Object item : list.getItems()) {
            // Skips items that are not meetings, such as the settings button at the head of the
            // list.
            if (item instanceof MapNavigator.ListItem.MeetingItem) {
                statuses.add(((MapNavigator.ListItem.MeetingItem) item).getStatus());
            }
        }
        return statuses;
    }

    private static List<LocationsSelection.LocationItem.LocationEntry> entries(Calls view) {
        List<LocationsSelection.LocationItem.LocationEntry> entries = new ArrayList<>();
        Object[] items = view.last("setItems");
        // Before setItems has been called there are no recorded arguments, so an empty list is
        // used; only LocationEntry items are kept.
        for (Object item : items == null ? Collections.emptyList() : (List<?>) items[0]) {
            if (item instanceof LocationsSelection.LocationItem.LocationEntry) {
                entries.add((LocationsSelection.LocationItem.LocationEntry) item);
            }
        }
        return entries;
    }

    private static List<String> names(List<LocationsSelection.LocationItem.LocationEntry> entries) {
        List<String> names = new ArrayList<>();
        for (LocationsSelection.LocationItem.LocationEntry entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }

    private static Date at(String instant) {
        // Expects an ISO-8601 instant ending in Z, as Instant.parse requires.
        return Date.from(Instant.parse(instant));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 60 seconds before failing.
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Runs the work posted to the main looper before each check, so results delivered on
            // the main thread reach the recorders.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which is what ends the loop on timeout.
                fail("timed out");
            }
            // A short sleep gives background threads time to make progress between checks.
            Thread.sleep(5);
        }
    }

    private static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        // Polls rather than blocking, so main-looper work the Completable depends on can still
        // run.
        waitFor(observer::isTerminated);
        if (observer.errorCount() > 0) {
            // Rethrows only the first error, wrapped, so the test fails with it as the cause.
            throw new AssertionError(observer.errors().get(0));
        }
    }

    /** Records the calls a screen's view or router gets, with the arguments of the latest one. */
    private static final class Calls implements InvocationHandler {
        /**
         * Keyed by method name and keeping insertion order; the map is synchronized so calls
         * recorded on one thread and read on another see consistent data.
         */
        private final Map<String, Object[]> last = Collections.synchronizedMap(new LinkedHashMap<>());

        <T> T as(Class<T> type) {
            // Every proxy made here shares this handler, so one Calls used for two interfaces
            // merges their records.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        boolean called(String name) {
            return last.containsKey(name);
        }

        Object[] last(String name) {
            return last.get(name);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // equals, hashCode and toString are answered by the proxy itself: identity equality,
            // identity hash, and the text "Calls".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Calls";
            }
            // No-argument calls store an empty array, so last() returns null only for a method
            // that was never called; every call returns null.
            last.put(method.getName(), args == null ? new Object[0] : args);
            return null;
        }
    }
}
