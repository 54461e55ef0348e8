/*
 * Drives the app against the test server. openEvents accepts the terms and waits for the list, and
 * openEventMenu goes on into event 18's menu. The search test checks both the shown results and
 * the query the server received. It also checks that the not-found text stays clear of the input,
 * that Back restores the list, and that a private event's code finds it, signs its attendee in and
 * opens it. The other tests cover the long press that mails the logs and the navigation back from
 * an event.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.events.details.EventKey;
import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.allenex.eventicious.ui.menu.MenuKey;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.util.List;

import flow.Flow;
import okhttp3.mockwebserver.RecordedRequest;
import ru.ptfrussia.R;

/**
 * The events list's search, and the ways back from an event.
 */
public class EventsTest extends AppTest {

    private void openEvents() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
    }

    private void openEventMenu() {
        openEvents();
        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Карта") != null);
    }

    @Test
    public void searchShowsTheEventsTheServerFinds() {
        openEvents();
        click(find(R.id.events_search_button));
        ((EditText) find(R.id.events_search_input)).setText("design");

        final View results = find(R.id.events_search_result);
        waitFor(() -> findText(results, "Summer Design Days") != null);
        assertNull(findText(results, "Spring Tech Forum"));
        final List<RecordedRequest> searches = server.requests("/api/mobile/multievent/v2/search");
        // Only the latest search request is checked, since typing may send several.
        assertEquals("design", searches.get(searches.size() - 1).getRequestUrl().queryParameter("search"));

        // a code that no event has: "Nothing found" shows clear of the typed code
        final EditText input = find(R.id.events_search_input);
        input.setText("NOSUCHCODE");
        waitFor(() -> findText(activity().getString(R.string.events_search_not_found)) != null);
        final Rect typed = new Rect();
        final Rect nothingFound = new Rect();
        input.getGlobalVisibleRect(typed);
        findText(activity().getString(R.string.events_search_not_found)).getGlobalVisibleRect(nothingFound);
        // The two on-screen rectangles must not overlap.
        assertFalse(Rect.intersects(typed, nothingFound));

        // Back closes the search and leaves the list as it was.
        pressBack();
        assertTrue(top() instanceof EventsScreen);
        // Closing the search fades the search layer out and the content back in, and both alphas
        // are compared exactly.
        assertEquals(0f, find(R.id.events_search).getAlpha(), 0f);
        assertEquals(1f, find(R.id.content_view).getAlpha(), 0f);

        // A private event is not in the list; a wrong code finds nothing, its code finds it with
        // the code's attendee signed in, and it opens.
        assertNull(findText("Partner Summit"));
        click(find(R.id.events_search_button));
        ((EditText) find(R.id.events_search_input)).setText("242420");
        // The wrong code must show the not-found placeholder.
        waitFor(() -> find(R.id.events_search_placeholder).getVisibility() == View.VISIBLE
                && activity().getString(R.string.events_search_not_found).contentEquals(((TextView) find(R.id.events_search_placeholder)).getText()));
        ((EditText) find(R.id.events_search_input)).setText("242424");
        // Waits for the results' fade-in to finish as well as for the result.
        waitFor(() -> findText(results, "Partner Summit") != null && results.getAlpha() == 1f);
        // The code signs its attendee into event 24, so the session now holds that attendee's
        // token for it.
        assertEquals("profile-2401-token", App.fromContext(activity()).getAppComponent().getAuth().getSession().getCurrentUser(24));
        click(findText(results, "Partner Summit"));
        assertEquals(new EventKey(24), top());
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof MenuKey && findText("Lounge talks") != null);
    }

    @Test
    public void aLongTapOnSearchOffersToSendTheLogs() throws Exception {
        openEvents();
        final View search = find(R.id.events_search_button);
        // Both events carry time 0, so the press length comes from the real wait in between: 4.1
        // seconds of holding trigger the long press.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(4100);
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();

        final PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's first item is chosen through its listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Intent email = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        final List<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two attached files, each of which must be readable through the content resolver.
        assertEquals(2, files.size());
        // the mail app reads both files through the app's file provider
        for (Uri file : files) {
            try (InputStream in = activity().getContentResolver().openInputStream(file)) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void backFromAScreenOpenedFromTheMenuReturnsToTheMenu() {
        openEventMenu();
        // Back from event 17's details must land on event 17's menu, even though they were set
        // over event 18's.
        Flow.get(activity()).set(new EventKey(17));
        settle();

        pressBack();
        assertEquals(new MenuKey(new EventKey(17)), top());
    }

    @Test
    public void leavingTheEventForTheListDropsTheCurrentEvent() {
        openEventMenu();
        // Summer Design Days is event 18.
        assertEquals(Long.valueOf(18), currentEventId());

        click(findText("Exit event"));
        assertTrue(top() instanceof EventsScreen);
        assertNull(currentEventId());
        // The history must hold only the events list.
        assertFalse(Flow.get(activity()).getHistory().size() > 1);
    }

    /**
     * Blocks on the current event's id and gives null when there is no current event, as
     * assertNull above expects.
     */
    private Long currentEventId() {
        return App.fromContext(activity()).getAppComponent().getEventsComponent().currentEvent()
                .current().map(state -> state.getEventId()).blockingGet();
    }
}
