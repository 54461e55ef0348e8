/*
 * Checks that a country picked on the country code list goes back to the CountryCodeService of the
 * screen the list was opened over. It also checks that the pick is still there after the activity
 * is recreated. The test accepts the terms, waits for the events list, and then pushes the country
 * screen onto the Flow history by hand.
 */
package com.allenex.eventicious.ui.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.ListView;

import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.events.list.EventsScreen;

import org.junit.Test;

import flow.Flow;
import ru.ptfrussia.R;

/**
 * Picking a phone country code: the list opens over a screen, and the picked country reaches that
 * screen's CountryCodeService, also after the activity is recreated.
 */
public class CountryCodeTest extends AppTest {

    /** The country code service of the events list. */
    private CountryCodeService listService() {
        // The service is looked up from the context of a view on the events list, so it is that
        // screen's service and not the one of the country list.
        return Flow.getService(CountryCodeService.SERVICE_NAME, findText("Summer Design Days").getContext());
    }

    @Test
    public void thePickedCountryReachesTheScreenBeneathAndOutlivesARecreation() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
        // No country is set before the first pick.
        assertNull(listService().getCountryCode());

        // as the profile and registration screens open it over themselves
        Flow.get(activity()).set(new CountryCodeScreen(top(), new CountryCodeScreen.Options.Defaults()));
        settle();
        final ListView countries = (ListView) findText("Afghanistan (+93)").getParent();
        // Rows are matched by their display text. The click goes through the list's item-click
        // path with no row view.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).toString().equals("Germany (+49)")) {
                countries.performItemClick(null, i, i);
            }
        }
        settle();
        // A pick pops the country list and leaves the events screen on top.
        assertEquals(EventsScreen.class, top().getClass());
        assertEquals("DE", listService().getCountryCode());

        // Recreating rebuilds the screens, and the code must still be there once the list shows
        // again.
        controller.recreate();
        waitFor(() -> findText("Summer Design Days") != null);
        assertEquals("DE", listService().getCountryCode());
    }
}
