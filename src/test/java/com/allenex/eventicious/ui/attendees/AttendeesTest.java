/*
 * Covers the speakers list, the attendee search and an attendee's details, each after
 * SignedInTest.signIn. openSpeakers finds the speakers item among the current event's items, sets
 * its key in Flow and waits for two rows. shownList and list find the list inside a tab by the
 * shared content-list tag. Favourites are checked both in the local database through
 * favoriteSpeakers and on the server through serverFavorite, and the server's favourites are
 * cleared before each test.
 */
package com.allenex.eventicious.ui.attendees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.services.content.SpeakersComponentHolder;
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab;
import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch;
import com.allenex.eventicious.ui.attendees.list.search.SearchScreen;
import com.allenex.eventicious.ui.common.widget.SearchInputView;
import com.allenex.eventicious.ui.deeplink.UriRouter;

import org.junit.Before;
import org.junit.Test;

import java.util.Iterator;

import flow.Flow;
import ru.ptfrussia.R;

/**
 * The event's speakers list, the attendee search and an attendee's details.
 */
public class AttendeesTest extends SignedInTest {

    /**
     * The server's favourites as seeded (none): a star an earlier test stored there comes back with
     * Anna's sign-in, and a press would then take it off.
     */
    @Before
    public void forgetServerFavorites() {
        // Locks the same map serverFavorite locks, so the removal cannot interleave with a reading
        // there.
        synchronized (server.data()) {
            server.data().remove("favorites");
        }
    }

    private RecyclerView shownList() {
        return list(R.id.id_tab_attendees);
    }

    private RecyclerView list(int tab) {
        final View all = find(tab);
        // Returns null while the tab is not yet in the view tree, so waits can poll it.
        return all == null ? null : all.findViewWithTag(all.getResources().getString(R.string.content_list_tag));
    }

    /** The speakers list as the menu's Speakers item opens it, once it shows both speakers. */
    private void openSpeakers() {
        signIn();
        Event2<?> speakers = null;
        // The last speakers item wins if there are several; with none, speakers stays null and
        // getKey throws.
        for (Event2<?> item : app().getEventsComponent().currentEvent().current().blockingGet().items().blockingFirst()) {
            if (item instanceof SpeakersComponentHolder) {
                speakers = item;
            }
        }
        Flow.get(activity()).set(speakers.getKey());
        waitFor(() -> shownList() != null && shownList().getAdapter() != null && shownList().getAdapter().getItemCount() == 2);
    }

    @Test
    public void theSpeakersListShowsTheSyncedSpeakersAndAFavouriteToggles() {
        openSpeakers();

        // Layout first so the rows exist as children before getChildAt(0).
        layOut();
        final RecyclerView list = shownList();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.attendee_favorite)).setChecked(true);
        // The toggle is stored asynchronously, so the count is polled; row 0 turns out to be
        // attendee 502.
        waitFor(() -> favoriteSpeakers() == 1);
        final Iterator<?> favorites = app().getDatabase().getAttendeeDao().observeFavoriteSpeakers(EVENT, "device-17").blockingFirst();
        assertEquals(502, ((com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile) favorites.next()).getAttendeeId());

        // The stars go to the server each time the app comes to the front.
        controller.pause().stop();
        controller.restart().resume();
        waitFor(() -> serverFavorite(502));

        click(findText(activity().getString(R.string.attendees_favorites)));
        // The pager settles on the page over the frames it draws.
        final View window = activity().getWindow().getDecorView();
        // A canvas over a full-window ARGB_8888 bitmap; two rounds of draw and settle give the
        // pager the frames it needs.
        final android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2; frame++) {
            window.draw(canvas);
            settle();
        }
        waitFor(() -> list(R.id.id_tab_favorite_attendees) != null && list(R.id.id_tab_favorite_attendees).getAdapter() != null
                && list(R.id.id_tab_favorite_attendees).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theSpeakersListShowsItsSpeakersAgainAfterADetailsScreen() {
        openSpeakers();
        layOut();
        click(shownList().getChildAt(0));
        waitFor(() -> top() instanceof AttendeeKey);

        pressBack();
        waitFor(() -> shownList() != null && shownList().getAdapter() != null && shownList().getAdapter().getItemCount() == 2);
    }

    /**
     * True only for a row with the id that is not marked deleted; a deleted row with the same id
     * does not count.
     */
    private boolean serverFavorite(long entityId) {
        synchronized (server.data()) {
            for (com.google.gson.JsonElement row : server.favorites()) {
                if (row.getAsJsonObject().get("entityId").getAsLong() == entityId && !row.getAsJsonObject().get("deleted").getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The DAO hands back an Iterator, so the count comes from walking it to the end.
     */
    private int favoriteSpeakers() {
        int count = 0;
        final Iterator<?> favorites = app().getDatabase().getAttendeeDao().observeFavoriteSpeakers(EVENT, "device-17").blockingFirst();
        while (favorites.hasNext()) {
            favorites.next();
            count++;
        }
        return count;
    }

    @Test
    public void theSearchFindsAnAttendeeByNameAndOpensTheirDetails() {
        openSpeakers();
        ((androidx.appcompat.widget.Toolbar) find(R.id.pager_view_toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        waitFor(() -> top() instanceof SearchScreen && find(R.id.search_header) != null);
        ((SearchInputView) find(R.id.search_header)).setText("ber");
        final RecyclerView results = find(R.id.search_list);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);

        layOut();
        click(results.getChildAt(0));
        waitFor(() -> top() instanceof AttendeeKey);
        assertEquals(502, ((AttendeeKey) top()).getAttendeeId());
    }

    @Test
    public void anAttendeesDetailsShowTheirInfoAndTheirStarIsStored() {
        signIn();
        Flow.get(activity()).set(new AttendeeKey(EVENT, 502, "Tom Berg", AttendeeKey.Source.SPEAKER, AttendeeDetailsTab.Type.INFO));
        waitFor(() -> findText("Contoso") != null);
        assertNotNull(findText("Developer"));

        ((androidx.appcompat.widget.Toolbar) find(R.id.contact_toolbar)).getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        waitFor(() -> favoriteSpeakers() == 1);
    }

    @Test
    public void anAttendeesPathOpensTheirDetailsInTheCurrentEvent() {
        signIn();
        // The path names attendee 1001 with no event, and the router puts it in the current event,
        // EVENT.
        await(new UriRouter(activity()).resolve("eventicious:///attendee/1001", null).test());
        settle();
        // The name is null because the path carries none, and the tab is INFO.
        assertEquals(new AttendeeKey(EVENT, 1001, null, AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.INFO), top());
        waitFor(() -> findText("Fabrikam") != null);
    }
}
