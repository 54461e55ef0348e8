/*
 * Drives the app component against a local HTTP server started once for the whole class and
 * pointed at by AppTest before the tests run. Tests select events, sign in and out, bring an
 * activity to the foreground, change the locale and insert notifications, then check the stored
 * content, the current event and badges, and which files the server was asked for. Work finishes
 * on background threads and on Robolectric's main looper, so the helpers poll with waitFor, which
 * idles the main looper between checks. The default Locale is saved before each test and restored
 * after it, because one test switches the app to ru-RU.
 */
package com.allenex.eventicious.services;

import com.allenex.eventicious.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.db.room.Notification2;
import com.allenex.eventicious.services.app.badge.Badge;
import com.allenex.eventicious.services.auth.AuthAction;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.config.AppLocale;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.ui.common.Screen;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import flow.Direction;
import flow.History;
import flow.Traversal;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/**
 * The app component's event services against the stand-in server: content sync, the current
 * event, sign-in sessions, foreground refreshes and badges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class ContentServicesTest {

    /**
     * One server answers every test in the class. Request counts are read from it, and the refresh
     * test takes a baseline before acting instead of assuming zero.
     */
    private static StandInServer server;

    private App.AppComponent app;
    private CurrentEventApi.CurrentEventController events;
    private DatabaseFacade db;
    private Locale locale;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Points the app at this server before any test builds the app component.
        AppTest.pointAt(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Saved so restoreLocale can undo the locale change made by the refresh test.
        locale = Locale.getDefault();
        app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        events = app.getEventsComponent().currentEvent();
        db = app.getDatabase();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static void idle() {
        // Runs every task queued on the main looper, which Robolectric does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition every 5 ms and fails with "timed out" after 60 000 ms. The last idle
     * runs main-looper tasks posted by the step that made the condition true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
        idle();
    }

    /**
     * Subscribes through test(), waits until the Completable terminates, and rethrows its first
     * error as an AssertionError so a failed step fails the test.
     */
    private static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(observer::isTerminated);
        if (observer.errorCount() > 0) {
            throw new AssertionError(observer.errors().get(0));
        }
    }

    private static int count(String path) {
        return server.requests(path).size();
    }

    /**
     * Reduces the menu items to their simple class names, so the menu's order and kinds can be
     * compared as strings.
     */
    private static List<String> classes(List<Event2> items) {
        List<String> names = new ArrayList<>();
        for (Event2 item : items) {
            names.add(item.getClass().getSimpleName());
        }
        return names;
    }

    /**
     * Builds a forward Traversal from a one-entry "before" history to a history holding key, using
     * the first declared constructor made accessible, so onTraversalEnd can be fed a screen change
     * without any navigation.
     */
    private static Traversal traversalTo(Object key) throws Exception {
        Constructor<?> constructor = Traversal.class.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return (Traversal) constructor.newInstance(History.single("before"), History.single(key), Direction.FORWARD, null);
    }

    /** A screen outside any event, as the events list is. */
    private static final class OutsideKey implements Screen, CurrentEventApi.EventExitScreen {
        @Override
        public View createView(android.content.Context context) {
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void selectingAnEventStoresItsContentAndAnUnchangedVersionSkipsTheDownload() throws Exception {
        // Selecting event 17 downloads and stores its content; await waits for the whole selection
        // to finish.
        await(events.select(17));

        CurrentEventApi.EventState state = events.current().blockingGet();
        assertEquals(17, state.eventId());
        // The event's menu, in the order the items are listed.
        assertEquals(List.of("ScheduleComponentHolder", "SpeakersComponentHolder", "AttendeesComponentHolder",
                "EventInfo2", "MeetingsComponentHolder", "ChatComponentHolder"), classes(state.items().blockingFirst()));
        assertEquals("Spring Tech Forum", state.settings().blockingFirst().getBranding().getTitle());
        assertEquals("Registration", state.strings().blockingFirst().getRegistrationInfo().getTitle());
        assertEquals("Offline-first apps", db.getSessionRepository().findSession(17, 102).blockingGet().getTitle());
        assertEquals("Anna", db.getAttendeeDao().getAttendee(17, 1001).blockingGet().getFirstName());
        // The stored content version equals the dataVersion the server's ConferenceInfo.json held.
        assertEquals(Date.from(Instant.parse("2020-03-01T10:00:00Z")),
                db.getContentInfo().observeVersion(17, "en-US").blockingGet().getVersion());
        // On the first selection, the schedule and settings files are each fetched once.
        assertEquals(1, count("/content/17/en-US/UpdatedContent.json"));
        assertEquals(1, count("/content/17/en-US/EventSettings.json"));

        // the same version again: only the version, the attendees changed since and the settings
        // stored on the device are read
        await(app.getEventsComponent().eventSelector().selectNamed(17, "en-US"));
        // ConferenceInfo.json is read on every selection, while the unchanged version keeps the
        // schedule, settings and tags counts at 1.
        assertEquals(2, count("/content/17/en-US/ConferenceInfo.json"));
        assertEquals(1, count("/content/17/en-US/UpdatedContent.json"));
        assertEquals(1, count("/content/17/en-US/EventSettings.json"));
        assertEquals(1, count("/content/17/en-US/Tags.json"));
        List<RecordedRequest> attendees = server.requests("/api/mobile/attendees");
        // The last attendees request asks only for changes since the value the test expects,
        // passed in the "since" query parameter.
        assertEquals("2020-03-05T10:00:00.000", attendees.get(attendees.size() - 1).getRequestUrl().queryParameter("since"));

        // a newer version downloads the schedule again
        synchronized (server.data()) {
            // The server's stored JSON is edited inside the lock on server.data(): the version
            // gets a later dataVersion and the first session a new title.
            server.event(17).getAsJsonObject("content").getAsJsonObject("ConferenceInfo.json")
                    .addProperty("dataVersion", "2020-03-02T10:00:00.000Z");
            server.event(17).getAsJsonObject("content").getAsJsonObject("UpdatedContent.json").getAsJsonArray("sessions")
                    .get(0).getAsJsonObject().addProperty("Title", "Opening keynote, updated");
        }
        // With a newer version the selection downloads UpdatedContent.json again.
        await(app.getEventsComponent().eventSelector().selectNamed(17, "en-US"));
        assertEquals(2, count("/content/17/en-US/UpdatedContent.json"));
        // The new title lands on session 101, so the first session in the server's list is stored
        // with id 101.
        assertEquals("Opening keynote, updated", db.getSessionRepository().findSession(17, 101).blockingGet().getTitle());
    }

    @Test
    public void theCurrentEventStaysUntilAScreenOutsideTheEventShows() throws Exception {
        // Event 18's content is stored in ru-RU even though the app runs in en-US.
        await(events.select(18));

        // the content of event 18 is in ru-RU while the app is in en-US
        CurrentEventApi.EventState state = events.current().blockingGet();
        // Event 18 shows a different menu from event 17, including a map item.
        assertEquals(List.of("ScheduleComponentHolder", "AttendeesComponentHolder", "MapComponentEvent"), classes(state.items().blockingFirst()));
        assertEquals("Research sprint", db.getSessionRepository().findSession(18, 201).blockingGet().getTitle());
        assertEquals("Harbour Arts Centre", db.getFeedbackDao().getPlaces(18).blockingFirst().get(0).getTitle());

        // A plain string key is not an EventExitScreen, so event 18 stays current and
        // reloadCurrent still reloads it.
        events.onTraversalEnd(traversalTo("another screen of the event"));
        await(events.reloadCurrent());
        assertEquals(18, events.current().blockingGet().eventId());

        // OutsideKey marks a screen outside any event, which clears the current event; idle() lets
        // the main-looper work run before current() is read.
        events.onTraversalEnd(traversalTo(new OutsideKey()));
        idle();
        assertNull(events.current().blockingGet());
        // Once no event is current, events() emits the id -1.
        assertEquals(-1, events.events().blockingFirst().eventId());
        // Reloading with no current event completes and still leaves none.
        await(events.reloadCurrent());
        assertNull(events.current().blockingGet());
    }

    @Test
    public void signingInKeepsTheSessionUntilLogout() throws Exception {
        AuthComponents.AuthApi auth = app.getAuth().getService();
        AuthComponents.UserSessionStore session = app.getAuth().getSession();
        // Subscribed before any login, so every auth action the test causes is recorded.
        TestObserver<AuthAction> actions = auth.observeAuthActions().test();

        // The server rejects this code: login fails and no user is stored for event 17.
        auth.login(17, "0000").test().await().assertError(Throwable.class);
        assertFalse(session.hasCurrentUser(17));

        // The accepted code returns the profile, stores the token "profile-1001-token" and saves
        // the profile locally.
        Profile2 profile = auth.login(17, "171717").test().await().values().get(0);
        assertEquals("profile-1001-token", session.getCurrentUser(17));
        assertEquals("Anna", db.getProfiles().getCurrentProfile(17).blockingGet().getFirstName());
        assertTrue(app.getAuth().getRegistration().isSkipped(17).blockingGet());
        // The server records this device as "device-17" under the first profile's devices.
        assertTrue(server.data().getAsJsonArray("profiles").get(0).getAsJsonObject().getAsJsonArray("devices").toString().contains("device-17"));

        // a later start signs in with the kept session
        assertEquals(profile.getId(), auth.searchLogin(17).test().await().values().get(0).getId());

        // Logout clears both the session and the stored profile for event 17.
        auth.logout(17, false).test().await().assertComplete();
        assertFalse(session.hasCurrentUser(17));
        assertNull(db.getProfiles().getCurrentProfile(17).blockingGet());
        // With false, a second logout fails because no user is signed in; with true, the same call
        // completes anyway.
        auth.logout(17, false).test().await().assertError(Throwable.class);
        auth.logout(17, true).test().await().assertComplete();

        List<AuthAction.Type> types = new ArrayList<>();
        for (AuthAction action : actions.values()) {
            types.add(action.getType());
        }
        // Only successful calls emit: the login and searchLogin give two LOGINs and the two
        // completed logouts give two LOGOUTs, while the failed login and failed logout add none.
        assertEquals(List.of(AuthAction.Type.LOGIN, AuthAction.Type.LOGIN, AuthAction.Type.LOGOUT, AuthAction.Type.LOGOUT), types);
    }

    @Test
    public void inTheForegroundTheEventIsRefreshedOnLoginAndLocaleChange() throws Exception {
        await(events.select(17));
        // Baseline for the event's contentUrl requests, since earlier tests may already have made
        // some.
        int opened = count("/api/events/contentUrl/17");
        // Subscribed after the selection, so it counts only the refreshes that follow.
        TestObserver<Long> updated = app.getEventsComponent().eventSelector().observeSelectedId().test();

        // Starting an activity brings the app to the foreground, which triggers one refresh and
        // one more contentUrl request.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> updated.valueCount() == 1);
        assertEquals(opened + 1, count("/api/events/contentUrl/17"));

        // an update that is still running would be shared, so each change waits for the last one
        app.getAuth().getService().login(17, "171717").test().await();
        // The login causes the second refresh.
        waitFor(() -> updated.valueCount() == 2);
        assertEquals(opened + 2, count("/api/events/contentUrl/17"));
        // The refresh after login stores profile 1001's single meeting and sends the meetings
        // request with that profile's token.
        assertEquals(1, db.getMeetingRepository().observeMeetings(1001).blockingFirst().size());
        assertEquals("profile-1001-token", server.requests("/api/mobile/networkingV2/meetings").get(0).getHeader("Authorization"));

        app.getLocaleManager().saveLocale(new AppLocale("ru-RU"));
        // Saving ru-RU and applying it to a configuration triggers the third refresh.
        app.getLocaleManager().applyLocaleToConfiguration(new Configuration());
        waitFor(() -> updated.valueCount() == 3);
        List<RecordedRequest> requests = server.requests("/api/events/contentUrl/17");
        assertEquals(opened + 3, requests.size());
        // The newest contentUrl request carries the new locale in its "locale" query parameter.
        assertEquals("ru-RU", requests.get(requests.size() - 1).getRequestUrl().queryParameter("locale"));
    }

    @Test
    public void unreadNotificationsOfAComponentBadgeItAndTheApp() throws Exception {
        await(events.select(18));
        // The first menu item of event 18 is the schedule, whose badge follows component
        // "schedule-18".
        Event2 schedule = events.current().blockingGet().items().blockingFirst().get(0);
        // Records every app-wide badge emission; the checks below read the newest one.
        TestObserver<Badge<?>> appBadge = app.getBadgeSource().getBadges().test();

        db.getRoomSettingsDao().insert(new Notification2("n-1", "schedule-18")).blockingAwait();
        db.getRoomSettingsDao().insert(new Notification2("n-2", "schedule-18")).blockingAwait();
        // Two notifications with that component id give the schedule item a CountBadge of 2.
        waitFor(() -> new Badge.CountBadge(2).equals(schedule.getBadges().blockingFirst()));
        // The app badge sums to the same 2.
        waitFor(() -> new Badge.CountBadge(2).equals(appBadge.values().get(appBadge.values().size() - 1)));

        // Deleting by component id removes both notifications, and the app badge's newest value is
        // empty.
        db.getRoomSettingsDao().delete("schedule-18").blockingAwait();
        waitFor(() -> appBadge.values().get(appBadge.values().size() - 1).isEmpty());
    }
}
