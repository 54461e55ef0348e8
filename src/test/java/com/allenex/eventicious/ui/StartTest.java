/*
 * Covers the first screens. acceptTerms ticks the terms checkbox, settles and presses continue,
 * and both tests use it. The first test relaunches afterwards to show that the terms are not asked
 * for again once accepted. The second checks that the events request carried locale "en", then
 * follows one event from the list into its menu.
 */
package com.allenex.eventicious.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.events.details.EventKey;
import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.terms.TermsKey;

import org.junit.Test;

import java.util.List;

import ru.ptfrussia.R;

/**
 * The first screens: the terms on the first start, the events list, an event opened into its menu.
 */
public class StartTest extends AppTest {

    private void acceptTerms() {
        final CheckBox accept = find(R.id.terms_accept_checkbox);
        accept.setChecked(true);
        settle();
        click(find(R.id.terms_continue));
    }

    /**
     * Returns the final element; on an empty list get(-1) throws, so callers need at least one
     * request.
     */
    private static <T> T last(List<T> items) {
        return items.get(items.size() - 1);
    }

    @Test
    public void firstStartShowsTheTermsAndAcceptingThemLeadsOn() {
        launch();
        assertTrue(top() instanceof TermsKey);
        assertNotNull(findText("Your profile"));
        final View next = find(R.id.terms_continue);
        // Continue stays disabled until the checkbox is ticked.
        assertFalse(next.isEnabled());

        acceptTerms();
        assertTrue(top() instanceof EventsScreen);

        // A second launch goes straight to the events list, so the acceptance outlives the launch.
        launch();
        assertTrue(top() instanceof EventsScreen);
    }

    @Test
    public void eventsListShowsTheServersEventsAndAnEventOpensIntoItsMenu() {
        launch();
        acceptTerms();
        waitFor(() -> findText("Summer Design Days") != null);
        assertNotNull(findText("Spring Tech Forum"));
        // last picks the most recent request to the events path, so the locale checked is the one
        // from the load that just filled the list.
        assertEquals("en", last(server.requests("/api/mobile/multievent/v2")).getRequestUrl().queryParameter("locale"));

        click(findText("Summer Design Days"));
        // The clicked title opens the key of event 18, the id the server data gives that event.
        assertEquals(new EventKey(18), top());
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof MenuKey);
        waitFor(() -> findText("Карта") != null);
        assertNotNull(findText("Программа"));
        assertNotNull(findText("Участники"));
    }
}
