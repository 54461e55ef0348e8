/*
 * Exercises favourites on a Robolectric app. Starring writes to the local database at once, and
 * the sync with the test server runs when an activity comes back to the front, which the
 * pause/stop then restart/resume cycles bring about. One test checks that an addition is pushed,
 * that a removal is marked deleted on the server rather than dropped, and that a star recorded by
 * another device is pulled in. The other checks that the session screen's interactor reflects the
 * stored favourite and reports open and close to the tracker.
 */
package com.allenex.eventicious.services.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.ui.sessions.StandInTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;


/**
 * Starring sessions: kept on the device at once, synced with the server while the app is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesServiceTest extends StandInTest {

    /**
     * Scans the server's favourite rows linearly by entityId and returns null when none matches,
     * so callers must have a row before reading its fields.
     */
    private JsonObject serverFavorite(long entityId) {
        for (JsonElement row : server.favorites()) {
            if (row.getAsJsonObject().get("entityId").getAsLong() == entityId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Blocks on the first emission of the DAO's observable for this device.
     */
    private boolean isFavorite(long sessionId) {
        return app.getDatabase().getFavoriteDao().observeIsFavorite(EVENT, sessionId, Favorite.EntityType.SESSION, DEVICE).blockingFirst();
    }

    @Test
    public void anUnstarredSessionIsRemovedOnTheServerAndStarsOfOtherDevicesArrive() throws Exception {
        openEvent("171717");
        DatabaseFacade db = app.getDatabase();
        // Adds a row as if another device of attendee 1001 had starred session 103, timestamped
        // now.
        synchronized (server.data()) {
            JsonObject other = new JsonObject();
            other.addProperty("id", "fav-other-device");
            other.addProperty("eventId", EVENT);
            other.addProperty("entityId", 103);
            other.addProperty("type", "session");
            other.addProperty("attendeeId", 1001);
            other.addProperty("updatedAt", Instant.ofEpochMilli(System.currentTimeMillis()).toString());
            other.addProperty("deleted", false);
            server.favorites().add(other);
        }
        // Starting an activity brings the app to the front, which starts the sync that pulls the
        // foreign star in.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> isFavorite(103));

        await(app.getFavorites().getFavoritesInteractor().setFavorite(EVENT, 101, true));
        // Going to the background and back triggers the sync of the pending addition.
        activity.pause().stop();
        activity.restart().resume();
        // Success needs both the server row and an empty pending-addition queue on the device.
        waitFor(() -> serverFavorite(101) != null && db.getFavoriteDao().getPendingAdditions(EVENT, DEVICE).blockingGet().isEmpty());

        await(app.getFavorites().getFavoritesInteractor().setFavorite(EVENT, 101, false));
        // The removal is local first: the star is gone before any sync.
        assertFalse(isFavorite(101));
        activity.pause().stop();
        activity.restart().resume();
        // The server keeps the row and sets deleted to true. serverFavorite cannot return null
        // here because the row for 101 was pushed above.
        waitFor(() -> serverFavorite(101).get("deleted").getAsBoolean());
        waitFor(() -> db.getFavoriteDao().getPendingRemovals(EVENT, DEVICE).blockingGet().isEmpty());
        // The other device's star survives the removal of this one.
        assertTrue(isFavorite(103));
    }

    @Test
    public void theStarOfTheSessionScreenIsTheStoredFavouriteAndIsTracked() throws Exception {
        openEvent("171717");
        List<String> tracked = new ArrayList<>();
        // Built by hand for session 102 with Source.SESSION and a tracker that records its calls
        // into the list.
        FavoriteEntityInteractorSession star = new FavoriteEntityInteractorSession(app.getEventsComponent().currentEvent(),
                app.getDatabase().getFavoriteDao(), app.getDatabase().getSessionRepository(), tracker(tracked),
                FavoriteEntityInteractorSession.Source.SESSION, DEVICE, 102);
        assertEquals(Boolean.FALSE, star.observeEnabled().blockingFirst());

        await(star.setEnabled(true));
        assertTrue(isFavorite(102));
        assertEquals(Boolean.TRUE, star.observeEnabled().blockingFirst());
        await(star.setEnabled(false));
        assertFalse(isFavorite(102));
        // Exactly two tracked calls, opening then closing, each naming the session title and the
        // session source.
        assertEquals(List.of("onSessionOpened Offline-first apps fromSession", "onSessionClosed Offline-first apps fromSession"), tracked);
    }
}
