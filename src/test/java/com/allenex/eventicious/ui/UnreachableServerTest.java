/*
 * Runs the events list with the app pointed at an address where nothing listens. pointAtNoServer
 * starts a server only to get its address, points the app there and shuts it down, once for the
 * whole class. One test stores an event in the database before opening the list and expects it to
 * show. The other opens with an empty store and expects the error panel, with its icon and
 * message, in place of the list.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.db.entities.EventEntity;
import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.ui.events.list.EventsScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ru.ptfrussia.R;
import standin.StandInServer;

/**
 * The events list while the server cannot be reached: the events kept from before, or the error.
 */
public class UnreachableServerTest extends AppTest {

    @BeforeClass
    public static void pointAtNoServer() throws Exception {
        // Starting and then shutting down at once leaves an address that no server answers, so
        // every request the app makes fails.
        final StandInServer gone = StandInServer.start();
        pointAt(gone);
        gone.shutdown();
    }

    private void openEvents() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        assertTrue(top() instanceof EventsScreen);
    }

    @Test
    public void showsTheKeptEvents() {
        final EventEntity kept = new EventEntity();
        kept.setUuid("kept-uuid");
        kept.setKey("42");
        kept.setTitle("Autumn Meetup");
        kept.setTheme(EventInfo.Theme.LIGHT);
        kept.setVisibility(EventInfo.Visibility.PUBLIC);
        // The event is stored before launch so the list has something kept to fall back on;
        // blockingAwait makes the insert finish before openEvents runs.
        App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent().getDatabase()
                .getEventInfoDao().insert(Collections.singletonList(kept)).blockingAwait();

        openEvents();
        waitFor(() -> findText("Autumn Meetup") != null);
        // The list view itself is visible, not only the row's text.
        assertEquals(View.VISIBLE, find(R.id.events_view).getVisibility());
    }

    @Test
    public void withNoKeptEventsShowsTheLoadError() {
        openEvents();
        // The failed load reports later, so the test waits for the error panel instead of checking
        // it at once.
        waitFor(() -> find(R.id.loading_error).getVisibility() == View.VISIBLE);
        assertTrue(find(R.id.events_view).getVisibility() != View.VISIBLE);
        // the panel shows an icon and the list's own message
        assertNotNull(((ImageView) find(R.id.loading_error)).getDrawable());
        assertNotNull(findText(activity().getString(R.string.events_error)));
    }
}
