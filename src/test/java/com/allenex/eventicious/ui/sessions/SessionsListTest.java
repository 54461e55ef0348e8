/*
 * Tests SessionsListPresenter against the app's real database for event 17. One test feeds it a
 * SessionsModel for a topic and the other a ScheduleDataSource for a hall. The view fake stores
 * what the presenter shows in fields that the test thread polls with waitFor, and the router fake
 * ignores navigation.
 */
package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.ui.sessions.common.SessionsRouter;
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem;
import com.allenex.eventicious.ui.sessions.common.data.SessionItem;
import com.allenex.eventicious.ui.sessions.list.ScheduleDataSource;
import com.allenex.eventicious.ui.sessions.list.SessionsContract;
import com.allenex.eventicious.ui.sessions.list.SessionsData;
import com.allenex.eventicious.ui.sessions.list.SessionsListPresenter;
import com.allenex.eventicious.ui.sessions.list.SessionsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions of one hall or one topic, as the sessions screen wires them.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionsListTest extends StandInTest {

    /**
     * The fields are volatile because the presenter may write them from another thread while
     * waitFor reads them on the test thread.
     */
    private volatile String title;
    private volatile SessionsData shown;
    private volatile boolean emptyShown;

    private final SessionsContract.SessionsView view = new SessionsContract.SessionsView() {
        @Override
        public void setTitle(String value) {
            title = value;
        }

        @Override
        public void showSessions(SessionsData sessions) {
            shown = sessions;
        }

        @Override
        public void showList() {
            emptyShown = true;
        }

        @Override
        public void showPlaceholder() {
            emptyShown = false;
        }

        @Override
        public void hideProgress() {
        }
    };

    private final SessionsRouter router = new SessionsRouter() {
        @Override
        public void openSession(SessionItem session) {
        }

        @Override
        public void openAdvertisement(AdvertItem advertisement) {
        }
    };

    /**
     * The titles are in the order the presenter shows them, so the assertions below also check the
     * order.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ScheduleItem item : shown.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void aTopicListsItsSessionsUnderItsName() throws Exception {
        openEvent("171717");
        DatabaseFacade db = app.getDatabase();
        List<String> tracked = new ArrayList<>();
        // With 2 as the second argument, the title becomes "Web" and the list holds that topic's
        // two sessions.
        SessionsListPresenter presenter = new SessionsListPresenter(new SessionsModel(EVENT, 2, DEVICE, db.getSessionRepository(),
                db.getProfiles(), db.getAdvertisementSource(), db.getProfileDao(), db.getLocationRepository(),
                app.getFavorites().getFavoritesInteractor(), tracker(tracked)), router);

        presenter.attachView(view);
        // Title and sessions arrive separately, so the test waits for both.
        waitFor(() -> "Web".equals(title) && shown != null);
        assertEquals(List.of("Offline-first apps", "Web components in practice"), titles());
        assertEquals(false, emptyShown);
        assertEquals(2, shown.getHeaders().size());

        // Stars the first shown item, the Offline-first session with server id 102, through the
        // presenter; the database must then report it as a favorite.
        presenter.setSessionFavorite((SessionItem) shown.getItems().get(0), true);
        waitFor(() -> app.getDatabase().getFavoriteDao().observeIsFavorite(EVENT, 102, Favorite.EntityType.SESSION, DEVICE).blockingFirst());
        // The test waits for the tracker fake to record this entry.
        waitFor(() -> tracked.contains("onSessionOpened Offline-first apps fromSchedule"));
        // Detaching ends the presenter's work on the view before the test finishes.
        presenter.detachView();
    }

    @Test
    public void aHallListsItsSessionsUnderItsName() throws Exception {
        openEvent("171717");
        DatabaseFacade db = app.getDatabase();
        // A hall source with 1 as the second argument gives the "Main hall" title and its two
        // sessions.
        SessionsListPresenter presenter = new SessionsListPresenter(new ScheduleDataSource(EVENT, 1, DEVICE, db.getSessionRepository(),
                db.getProfiles(), db.getAdvertisementSource(), db.getLocationRepository(),
                app.getFavorites().getFavoritesInteractor(), tracker(new ArrayList<>())), router);

        presenter.attachView(view);
        waitFor(() -> "Main hall".equals(title) && shown != null);
        assertEquals(List.of("Opening keynote", "Web components in practice"), titles());
        // The screen name used for analytics names the list as a location list.
        assertTrue(presenter.getScreenName().contains("Location"));
    }
}
