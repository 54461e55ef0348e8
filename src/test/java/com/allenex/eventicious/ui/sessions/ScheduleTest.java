package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Event2;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.SessionEntity;
import com.allenex.eventicious.ui.sessions.common.SessionsRouter;
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleDay;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleGrouperKt;
import com.allenex.eventicious.ui.sessions.common.data.SessionItem;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleLayout;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleModel;
import com.allenex.eventicious.ui.sessions.schedule.SchedulePresenterImpl;
import com.allenex.eventicious.ui.sessions.schedule.ScheduleSelectionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * The schedule page as the schedule tab wires it: days, halls and the sessions of the picked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends StandInTest {

    private final List<Long> opened = new ArrayList<>();

    private ScheduleLayout openSchedule(Activity activity) {
        DatabaseFacade db = app.getDatabase();
        ScheduleModel model = new ScheduleModel(EVENT, DEVICE, db.getSessionRepository(), db.getAdvertisementSource(),
                db.getLocationRepository(), db.getProfiles(), db.getProfileDao(),
                ScheduleModel.locationModeOf(app.getEventsComponent().currentEvent(), "schedule-17"),
                app.getFavorites().getFavoritesInteractor(), tracker(new ArrayList<>()),
                new ScheduleSelectionStore(EVENT, app.getPreferences()));
        SchedulePresenterImpl presenter = new SchedulePresenterImpl(model, new SessionsRouter() {
            @Override
            public void openSession(SessionItem session) {
                opened.add(session.getServerId());
            }

            @Override
            public void openAdvertisement(AdvertItem advertisement) {
            }
        }, () -> Unit.INSTANCE);
        ScheduleLayout layout = new ScheduleLayout(activity, null);
        layout.setPresenter(presenter);
        activity.setContentView(layout);
        return layout;
    }

    @Test
    public void theScheduleShowsTheSessionsOfThePickedDayAndHall() throws Exception {
        openEvent("1717");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleLayout schedule = openSchedule(activity);

        waitFor(() -> texts(schedule).contains("Opening keynote"));
        List<String> shown = texts(schedule);
        assertTrue(shown.containsAll(List.of("14", "TUESDAY", "15", "WEDNESDAY", "Main hall", "Room B")));
        assertFalse(shown.contains("Offline-first apps"));

        tap(schedule, "Room B");
        waitFor(() -> texts(schedule).contains("Offline-first apps"));
        assertFalse(texts(schedule).contains("Opening keynote"));
        tap(schedule, "Offline-first apps");
        assertEquals(List.of(102L), opened);

        tap(schedule, "15");
        waitFor(() -> texts(schedule).contains("Web components in practice"));
        assertFalse(texts(schedule).contains("Room B"));
        assertEquals(Instant.parse("2020-04-15T00:00:00Z").toEpochMilli(), new ScheduleSelectionStore(EVENT, app.getPreferences()).getDay());
    }

    @Test
    public void theStarOfARowStoresTheFavouriteAndPickedTopicsNarrowTheList() throws Exception {
        openEvent("1717");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleLayout schedule = openSchedule(activity);
        waitFor(() -> texts(schedule).contains("Opening keynote"));

        View row = find(schedule, "Opening keynote");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        ((ViewGroup) row).findViewById(ru.ptfrussia.R.id.session_favorite).performClick();
        waitFor(() -> app.getDatabase().getFavoriteDao().observeIsFavorite(EVENT, 101, Favorite.EntityType.SESSION, DEVICE).blockingFirst());

        await(app.getDatabase().getProfileDao().saveSelectedTags(EVENT, List.of(2L)));
        tap(schedule, "15");
        waitFor(() -> texts(schedule).contains("Web components in practice"));
        tap(schedule, "14");
        waitFor(() -> !texts(schedule).contains("Opening keynote") && !texts(schedule).contains("Main hall"));
        assertTrue(texts(schedule).contains("Offline-first apps"));
    }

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
