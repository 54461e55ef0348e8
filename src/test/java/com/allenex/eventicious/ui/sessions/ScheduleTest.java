/*
 * End-to-end tests of the schedule pager for event 17, covering day and hall picking, stars kept
 * locally and then sent to the server, topic filters and the toolbar search. The last test calls
 * ScheduleGrouperKt.groupByDay directly on sessions built in memory. The UI tests rely on the
 * server's sessions, with 101 as the opening keynote in the main hall, the Offline-first talk in
 * Room B and a Web-topic session on the second day.
 */
package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.allenex.eventicious.db.entities.Event2;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.SessionEntity;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleDay;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleGrouperKt;
import com.allenex.eventicious.ui.sessions.filters.SelectionKey;
import com.allenex.eventicious.ui.sessions.pager.SchedulePagerKey;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore;
import com.allenex.eventicious.ui.sessions.search.SearchScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import flow.Flow;
import flow.History;
import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;

/**
 * The event's schedule as its menu item opens it: the sessions pager with the schedule by day and
 * hall, the stars, the topic filters and the search.
 */
public class ScheduleTest extends ScheduleAppTest {

    @Test
    public void theMenusScheduleItemShowsTheSessionsOfThePickedDayAndHall() throws Exception {
        openSchedule();
        // The pager's key carries the event id and the schedule's id, so equality checks that the
        // menu opened this very schedule.
        assertEquals(new SchedulePagerKey(EVENT, "schedule-17"), top());
        assertNotNull(findText("Favorites"));
        for (String shown : List.of("14", "TUESDAY", "15", "WEDNESDAY", "Main hall", "Room B")) {
            assertNotNull(shown, findText(shown));
        }
        // The Room B session is not listed while the first hall is picked.
        assertNull(findText(schedule(), "Offline-first apps"));
        // The picked day and hall are drawn apart from the others.
        final int picked = findText("Main hall").getCurrentTextColor();
        assertNotEquals(picked, findText("Room B").getCurrentTextColor());
        assertNotEquals(findText("14").getCurrentTextColor(), findText("15").getCurrentTextColor());

        click(findText("Room B"));
        waitFor(() -> findText(schedule(), "Offline-first apps") != null);
        assertNull(findText(schedule(), "Opening keynote"));
        assertEquals(picked, findText("Room B").getCurrentTextColor());
        assertNotEquals(picked, findText("Main hall").getCurrentTextColor());

        click(findText("15"));
        waitFor(() -> findText(schedule(), "Web components in practice") != null);
        // Room B has no sessions on the second day, so its tab disappears.
        assertNull(findText("Room B"));
        // The picked day is saved per event in preferences as the epoch millis of that day's UTC
        // midnight.
        assertEquals(Instant.parse("2020-04-15T00:00:00Z").toEpochMilli(), new ScheduleSelectionStore(EVENT, app().getPreferences()).getDay());
    }

    @Test
    public void aStarredSessionIsStoredSentAndListedOnTheFavouritesTab() throws Exception {
        openSchedule();
        row(findText(schedule(), "Opening keynote")).findViewById(R.id.session_favorite).performClick();
        // blockingFirst() reads the current star state once, and waitFor polls until the database
        // reports it.
        waitFor(() -> app().getDatabase().getFavoriteDao().observeIsFavorite(EVENT, 101, Favorite.EntityType.SESSION, DEVICE).blockingFirst());

        // The stars go to the server each time the app comes to the front.
        controller.pause().stop();
        controller.restart().resume();
        // The star reaches the server only after the app comes back to the front, so this polls
        // the server's data.
        waitFor(() -> serverFavorite(101) != null);
        // The substring needs these three fields adjacent and in this order in the POST body.
        assertTrue(sentFavorite("\"entityId\":101,\"type\":\"session\",\"applicationId\":\"device-17\""));
        // The server ties the star to profile 1001, the visitor signed in by startSignedIn().
        assertEquals(1001, serverFavorite(101).get("attendeeId").getAsLong());
        assertFalse(serverFavorite(101).get("deleted").getAsBoolean());

        // selectTab() draws frames so the pager actually settles on the Favorites page.
        selectTab("Favorites");
        final View favorites = find(R.id.favorites_list);
        waitFor(() -> findText(favorites, "Opening keynote") != null);
        row(findText(favorites, "Opening keynote")).findViewById(R.id.session_favorite).performClick();
        // Removing the star takes the session off the Favorites tab, leaving the empty-list text.
        waitFor(() -> findText(favorites, "Opening keynote") == null);
        assertNotNull(findText("Star sessions to see them here"));
    }

    private JsonObject serverFavorite(long entityId) {
        // The server's data object is held as a monitor while its rows are read.
        synchronized (server.data()) {
            for (JsonElement row : server.favorites()) {
                if (row.getAsJsonObject().get("entityId").getAsLong() == entityId) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private boolean sentFavorite(String favorite) {
        for (RecordedRequest request : server.requests("/api/mobile/favorites")) {
            // The body is cloned before reading because readUtf8 consumes an okio buffer, and the
            // same recorded request may be checked again on a later poll.
            if (request.getMethod().equals("POST") && request.getBody().clone().readUtf8().contains(favorite)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void topicsPickedOnTheFilterScreenNarrowTheSchedule() throws Exception {
        openSchedule();
        click(find(R.id.tags_selection_button));
        assertEquals(new SelectionKey(EVENT, "schedule-17", false), top());

        click(findText("Web"));
        click(find(R.id.tags_selection_confirm));
        final History history = Flow.get(activity()).getHistory();
        // Confirming removes the filter screen, leaving only the menu and the pager.
        assertEquals(2, history.size());
        assertEquals(new MenuKey(), history.peek(1));
        assertEquals(new SchedulePagerKey(EVENT, "schedule-17"), history.top());
        waitFor(() -> findText(schedule(), "Offline-first apps") != null);
        assertNull(findText(schedule(), "Opening keynote"));
        // With the Web topic picked, the list shows the Room B session, and the keynote and the
        // Main hall label are gone.
        assertNull(findText("Main hall"));
        // The filter button's label shows the picked topic.
        assertEquals("Web", ((TextView) find(R.id.tags_selection_button_label)).getText().toString());
    }

    @Test
    public void theToolbarsSearchFindsSessionsByTitleHallAndSpeaker() throws Exception {
        openSchedule();
        ((Toolbar) find(R.id.pager_view_toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        settle();
        assertTrue(top() instanceof SearchScreen);

        // "keyNOTE" shows that title matching ignores case. The next three searches match by hall
        // and by speaker name.
        search("keyNOTE", List.of("Opening keynote"));
        search("Room B", List.of("Offline-first apps"));
        search("Berg", List.of("Offline-first apps", "Web components in practice"));
        search("Lind", List.of("Opening keynote", "Web components in practice"));
        search("nothing like this", List.of());
        assertNotNull(findText("Nothing found"));

        click(find(R.id.search_header_back_button));
        assertTrue(top() instanceof SchedulePagerKey);
    }

    /** Types the text into the search field and waits for these results. */
    private void search(String text, List<String> results) {
        ((EditText) find(R.id.search_header_text)).setText(text);
        // Results update asynchronously, so this polls. equals() also fails while extra titles are
        // still listed.
        waitFor(() -> results.equals(titles(find(R.id.sessions_search_list))));
    }

    private static List<String> titles(View list) {
        final List<String> titles = new ArrayList<>();
        // Only these three titles are looked for, always in this order, so expected lists must
        // follow it whatever order the screen uses.
        for (String title : List.of("Opening keynote", "Offline-first apps", "Web components in practice")) {
            if (findText(list, title) != null) {
                titles.add(title);
            }
        }
        return titles;
    }

    /**
     * Every built session lasts one hour and is titled "Session <id>".
     */
    private static SessionEntity session(long id, String start) {
        SessionEntity session = new SessionEntity();
        session.setServerId(id);
        session.setTitle("Session " + id);
        session.setStartDate(Date.from(Instant.parse(start)));
        session.setEndDate(Date.from(Instant.parse(start).plusSeconds(3600)));
        return session;
    }

    @Test
    public void sessionsEarlyAfterMidnightBelongToTheDayBefore() {
        List<Event2> events = List.of(session(1, "2020-04-15T09:00:00Z"), session(2, "2020-04-15T02:30:00Z"),
                session(3, "2020-04-14T20:00:00Z"), session(4, "2020-04-15T03:30:00Z"), session(5, "2020-04-18T01:00:00Z"));

        List<ScheduleDay> days = ScheduleGrouperKt.groupByDay(events);

        // Traced in UTC: session 2 at 02:30 joins session 3 from 20:00 the evening before, while
        // session 4 at 03:30 starts the next day with session 1. So the day boundary lies after
        // 02:30 and no later than 03:30. Session 5 forms a third day on its own, which shows that
        // days without sessions are not listed. Within a day, items are sorted by start time.
        assertEquals(3, days.size());
        assertEquals(List.of(3L, 2L), ids(days.get(0)));
        assertEquals(List.of(4L, 1L), ids(days.get(1)));
        assertEquals(List.of(5L), ids(days.get(2)));
    }

    private static List<Long> ids(ScheduleDay day) {
        List<Long> ids = new ArrayList<>();
        for (Event2 event : day.getItems()) {
            ids.add(event.getServerId());
        }
        return ids;
    }
}
