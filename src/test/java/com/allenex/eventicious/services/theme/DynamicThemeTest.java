/*
 * Checks that the theme manager paints views carrying dynamic attributes in the current event's
 * branding. The first test walks the real screens of two events in turn and samples pixels from a
 * drawn screen, which is why it uses native graphics mode and a fixed 360x640dp xxhdpi display.
 * The second test registers a lone TextView with the theme manager. It shows that a view removed
 * from its window is left alone when the event changes and catches up once it is added back.
 * Colours are compared as hex strings so that a failure shows readable ARGB.
 */
package com.allenex.eventicious.services.theme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.sessions.ScheduleAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;

/**
 * The current event's colours reach the views of its screens that carry the dynamic attributes
 * (seed: event 18 is dark with accent #6A1B9A and menu colour #E1BEE7, event 17 is light with
 * accent #0069A0 and menu colour #0D3B66).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DynamicThemeTest extends ScheduleAppTest {

    /**
     * Opaque ARGB forms of the two seed accents. select also uses them to tell which event's
     * settings have arrived.
     */
    private static final int ACCENT_17 = 0xFF0069A0;
    private static final int ACCENT_18 = 0xFF6A1B9A;

    @Test
    public void eachEventsMenuAndScheduleTakeItsOwnColours() throws Exception {
        startSignedIn();

        // The dark event: dark items on its menu colour, its accent on the schedule's tabs.
        open("Summer Design Days", "Программа");
        // In the dark event the menu items are drawn in R.color.dark.
        assertMenu(0xFFE1BEE7, color(R.color.dark), "Программа");
        click(findText("Программа"));
        waitFor(() -> findText(schedule(), "Research sprint") != null);
        assertTabs(ACCENT_18, "Программа", "Favorites");

        // The light event, opened after it: white items on its menu colour, its own accent.
        pressBack();
        click(findText("Exit event"));
        open("Spring Tech Forum", "Schedule");
        assertMenu(0xFF0D3B66, color(R.color.white), "Schedule");
        click(findText("Schedule"));
        waitFor(() -> findText(schedule(), "Opening keynote") != null);
        assertTabs(ACCENT_17, "Schedule", "Favorites");
    }

    @Test
    public void aDetachedViewKeepsItsColoursUntilItIsAttachedAgain() throws Exception {
        // A plain activity is enough, since only the theme manager and the view's attachment
        // matter.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        select(17, ACCENT_17);
        final TextView detached = new TextView(activity);
        // The attribute set maps dynamicTextColor to tintColor, and the text colour then follows
        // the selected accent.
        app().getThemeManager().handle(detached,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dynamicTextColor, "tintColor").build());
        final FrameLayout root = new FrameLayout(activity);
        root.addView(detached);
        activity.setContentView(root);

        root.removeView(detached);
        select(18, ACCENT_18);
        // Once detached, the view is not repainted by the event switch, so it still shows event
        // 17's accent.
        assertEquals(ACCENT_17, detached.getCurrentTextColor());

        root.addView(detached);
        // Attaching it again applies the colours now current.
        assertEquals(ACCENT_18, detached.getCurrentTextColor());
    }

    /** Opens the event from the events list and waits for its menu item. */
    private void open(String event, String item) {
        waitFor(() -> findText(event) != null);
        click(findText(event));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText(item) != null);
    }

    /** The menu is drawn in the menu colour, its items in the theme's colour. */
    private void assertMenu(int menuColor, int itemColor, String item) {
        final Bitmap screen = drawScreen();
        // The pixel four in from the bottom-left corner is taken as the menu's background.
        assertEquals(Integer.toHexString(menuColor), Integer.toHexString(screen.getPixel(4, screen.getHeight() - 4)));
        assertEquals(Integer.toHexString(itemColor), Integer.toHexString(findText(item).getCurrentTextColor()));
    }

    /** The selected tab's indicator and title are drawn in the accent, the other title in grey. */
    private void assertTabs(int accent, String selected, String other) {
        final TextView tab = findText(selected);
        final int[] at = new int[2];
        final View tabs = find(R.id.pager_view_tab_layout);
        tabs.getLocationInWindow(at);
        // Two pixels above the tab layout's bottom edge, in the row of the selected tab's
        // indicator.
        final int bottom = at[1] + tabs.getHeight() - 2;
        // at is reused: after this call it holds the tab's own window position, and x is then
        // taken at the tab's horizontal centre.
        tab.getLocationInWindow(at);
        final Bitmap screen = drawScreen();
        assertEquals(Integer.toHexString(accent), Integer.toHexString(screen.getPixel(at[0] + tab.getWidth() / 2, bottom)));
        assertEquals(Integer.toHexString(accent), Integer.toHexString(tab.getCurrentTextColor()));
        // The unselected title uses blue_grey whatever the event.
        assertEquals(Integer.toHexString(color(R.color.blue_grey)), Integer.toHexString(findText(other).getCurrentTextColor()));
    }

    private int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    /** Selects the event and waits until its settings, told apart by their accent, are out. */
    private void select(long eventId, int accent) {
        final CurrentEventApi.CurrentEventController events = app().getEventsComponent().currentEvent();
        // select completing does not yet mean the settings stream carries the new event, so the
        // settings are watched separately.
        await(events.select(eventId).test());
        // switchMap follows only the settings of the latest event state.
        final TestObserver<EventSettings> settings = events.events().switchMap(CurrentEventApi.EventState::settings).test();
        // The last emitted settings must carry the expected accent, since earlier emissions may
        // still be the previous event's.
        waitFor(() -> settings.valueCount() > 0
                && settings.values().get(settings.valueCount() - 1).getBranding().getAccentColor() == accent);
        // Disposes the subscription so that it does not outlive the call.
        settings.dispose();
    }
}
