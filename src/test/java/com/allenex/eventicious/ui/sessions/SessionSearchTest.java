package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.assertEquals;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem;
import com.allenex.eventicious.ui.sessions.common.data.SessionItem;
import com.allenex.eventicious.ui.sessions.list.SessionsData;
import com.allenex.eventicious.ui.sessions.search.ScheduleSearchModel;
import com.allenex.eventicious.ui.sessions.search.SearchContract;
import com.allenex.eventicious.ui.sessions.search.SearchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Session search as the search screen wires it: the typed text finds sessions by title, hall or
 * speaker.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSearchTest extends StandInTest {

    private final BehaviorSubject<String> typed = BehaviorSubject.create();
    private volatile SessionsData shown;
    private volatile boolean empty;

    private final SearchContract.View view = new SearchContract.View() {
        @Override
        public Observable<String> query() {
            return typed;
        }

        @Override
        public void renderResults(SessionsData state) {
            shown = state;
        }

        @Override
        public void showEmptyState() {
            empty = true;
        }

        @Override
        public void showResultsState() {
            empty = false;
        }

        @Override
        public void hideKeyboard() {
        }
    };

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        if (shown != null) {
            for (ScheduleItem item : shown.getItems()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** Types the text and waits for these results. */
    private void search(String text, List<String> results) throws InterruptedException {
        typed.onNext(text);
        waitFor(() -> titles().equals(results) && empty == results.isEmpty());
    }

    @Test
    public void typedTextFindsSessionsByTitleHallAndSpeaker() throws Exception {
        openEvent("1717");
        DatabaseFacade db = app.getDatabase();
        List<Long> opened = new ArrayList<>();
        SearchPresenter presenter = new SearchPresenter(new ScheduleSearchModel(EVENT, DEVICE, db.getSessionRepository(),
                db.getAdvertisementSource(), db.getAttendeeDao(), db.getLocationRepository(), db.getProfiles(), db.getProfiles(),
                app.getFavorites().getFavoritesInteractor(), tracker(new ArrayList<>())), new SearchContract.Router() {
            @Override
            public void closeScreen() {
            }

            @Override
            public void openSession(SessionItem session) {
                opened.add(session.getServerId());
            }

            @Override
            public void openAdvertisement(AdvertItem advertisement) {
            }
        });
        presenter.attach(view);

        search("keyNOTE", List.of("Opening keynote"));
        search("Room B", List.of("Offline-first apps"));
        search("Berg", List.of("Offline-first apps", "Web components in practice"));
        presenter.onSessionClicked((SessionItem) shown.getItems().get(1));
        assertEquals(List.of(103L), opened);

        search("", List.of());
        search("Lind", List.of("Opening keynote", "Web components in practice"));
        search("nothing like this", List.of());
    }
}
