package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.assertEquals;

import com.allenex.eventicious.ui.sessions.common.SessionsRouter;
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem;
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem;
import com.allenex.eventicious.ui.sessions.common.data.SessionItem;
import com.allenex.eventicious.ui.sessions.favorites.FavoriteSessionsData;
import com.allenex.eventicious.ui.sessions.favorites.FavoriteSessionsModel;
import com.allenex.eventicious.ui.sessions.favorites.FavoriteSessionsPresenter;
import com.allenex.eventicious.ui.sessions.favorites.FavoritesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite sessions tab as its page wires it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteSessionsTest extends StandInTest {

    @Test
    public void theTabListsTheStarredSessionsAndUnstarringEmptiesIt() throws Exception {
        openEvent("1717");
        List<String> states = new ArrayList<>();
        List<FavoriteSessionsData> shown = new ArrayList<>();
        List<Long> opened = new ArrayList<>();
        List<String> tracked = new ArrayList<>();
        FavoriteSessionsPresenter[] presenter = new FavoriteSessionsPresenter[1];
        presenter[0] = new FavoriteSessionsPresenter(new FavoriteSessionsModel(EVENT, DEVICE, app.getDatabase().getSessionRepository(),
                app.getDatabase().getProfiles(), app.getFavorites().getFavoritesInteractor(), tracker(tracked)), new SessionsRouter() {
            @Override
            public void openSession(SessionItem session) {
                opened.add(session.getServerId());
            }

            @Override
            public void openAdvertisement(AdvertItem advertisement) {
            }
        });
        await(app.getFavorites().getFavoritesInteractor().setFavorite(EVENT, 103, true));

        presenter[0].attach(new FavoritesContract.View2() {
            @Override
            public void showFavorites(FavoriteSessionsData favorites) {
                shown.add(favorites);
                presenter[0].updateState(favorites);
            }

            @Override
            public void showEmpty() {
                states.add("empty");
            }

            @Override
            public void showContent() {
                states.add("content");
            }

            @Override
            public void clear() {
            }
        });
        waitFor(() -> states.contains("content"));
        List<ScheduleItem> items = shown.get(shown.size() - 1).getItems();
        assertEquals(1, items.size());
        assertEquals("Web components in practice", items.get(0).getTitle());
        presenter[0].openSession((SessionItem) items.get(0));
        assertEquals(List.of(103L), opened);

        presenter[0].setFavorite((SessionItem) items.get(0), false);
        waitFor(() -> states.contains("empty"));
        assertEquals(List.of("onSessionClosed Web components in practice fromFavorites"), tracked);
    }
}
