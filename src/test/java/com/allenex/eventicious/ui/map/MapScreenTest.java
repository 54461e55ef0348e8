/*
 * Drives the event's map component from the menu of event 18. It checks the city and halls tabs,
 * the pin that MapTypeProvider builds from the database, and the hall pin whose sessions button
 * opens the sessions list with day headers. A second test grants only approximate location and
 * checks that the my-location button shows no permission error. Both tests use openMap, which goes
 * through terms, event choice and menu.
 */
package com.allenex.eventicious.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.common.widget.ViewPager;
import com.allenex.eventicious.ui.map.google.GoogleMapView;
import com.allenex.eventicious.ui.map.google.MapTypeProvider;
import com.allenex.eventicious.ui.map.indoor.IndoorMapView;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.allenex.eventicious.ui.map.marker.MapImageSource;
import com.allenex.eventicious.ui.map.marker.MapPlaceItemFactory;
import com.allenex.eventicious.ui.sessions.list.SessionsKey;
import com.allenex.eventicious.ui.sessions.list.SessionsSectionHeaders;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ru.ptfrussia.R;

/**
 * The event's map component: a tab for the city map and one for the halls, the event's pins, and
 * a hall's pin leading to its sessions under their days.
 */
public class MapScreenTest extends AppTest {

    /**
     * The menu item and the tabs are found by their seeded titles, in the language the test data
     * uses.
     */
    private void openMap() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        waitFor(() -> findText("Summer Design Days") != null);
        click(findText("Summer Design Days"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Карта") != null);
        click(findText("Карта"));
    }

    @Test
    public void theMenusMapShowsATabForEachEnabledMapAndTheEventsPins() {
        openMap();
        waitFor(() -> top() instanceof MapKey);
        // The map component is keyed by event 18 and its component id.
        assertEquals(new MapKey(18, "map-18"), top());

        waitFor(() -> findText("Город") != null && findText("Залы") != null);
        final ViewPager pages = find(R.id.pager_view_pager);
        // The pager adds its pages after layout, so the test waits for a first child before
        // checking types.
        waitFor(() -> pages.getChildCount() > 0);
        assertTrue(pages.getChildAt(0) instanceof GoogleMapView);
        click(findText("Залы"));
        waitFor(() -> pages.getCurrentItem() == 1);
        View indoor = null;
        // The indoor page is searched by type, because a child's index in the pager need not match
        // its tab position.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof IndoorMapView) {
                indoor = pages.getChildAt(i);
            }
        }
        assertNotNull(indoor);

        // the city map's pins, on a road map
        final MapTypeProvider global = new MapTypeProvider(18, App.fromContext(activity()).getAppComponent().getDatabase().getFeedbackDao()) { };
        // blockingFirst takes only the first list the stream emits.
        final List<MapPlaceItem> pins = global.getItems().blockingFirst();
        assertEquals(1, pins.size());
        final MapPlaceItem pin = pins.get(0);
        assertEquals("Harbour Arts Centre", pin.getTitle());
        assertEquals("Main entrance from the quay", pin.getSnippet());
        assertEquals(new LatLng(59.93, 30.31), pin.getPosition());
        assertEquals(R.drawable.icon_home_32, pin.getIcon());
        // The colour is compared as a full ARGB int, alpha included.
        assertEquals(0xFF6A1B9A, pin.getColor());
        assertEquals(21, pin.getTargetId());
        // The map type stream is checked for a road map as well.
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, (int) global.getMapType().blockingFirst());

        // the hall's pin, its Sessions button pressed as the pin panel presses it: its location's sessions
        final FeedbackDao maps = App.fromContext(activity()).getAppComponent().getDatabase().getFeedbackDao();
        // The first summary of event 18 is the hall. Its first indoor pin is turned into a map pin
        // at a zero position, and only its title and target id are used.
        final FeedbackSummary hall = maps.observeSummaries(18).blockingFirst().get(0);
        final MapPlaceItem studio = MapPlaceItemFactory.create(hall, maps.observeIndoorPins(18, hall.getId()).blockingFirst().get(0), new LatLng(0, 0));
        assertEquals("Studio", studio.getTitle());
        // openSessions takes the pin's target id, as the pin panel passes it.
        new MapImageSource(18, activity()).openSessions(studio.getTargetId());
        // The list counts as loaded once its progress view is gone. Only then are the row and the
        // empty view checked.
        waitFor(() -> top() instanceof SessionsKey && find(R.id.sessions_progress).getVisibility() == View.GONE);
        assertNotNull(findText("Research sprint"));
        assertEquals(View.GONE, find(R.id.sessions_empty_view).getVisibility());
        // the day's header has its room above the session's row: the row's time is not under it
        final RecyclerView list = find(R.id.sessions_view);
        // A fresh header is measured at the list's width with no height limit, which gives its
        // natural height.
        final View header = new SessionsSectionHeaders(activity()).onCreateHeaderViewHolder(list).itemView;
        header.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // The first row must begin below the padding plus a full header, so the sticky day header
        // does not cover the row's time.
        assertTrue(list.getChildAt(0).getTop() >= list.getPaddingTop() + header.getMeasuredHeight());
    }

    @Test
    public void withApproximateLocationOnlyTheMyLocationButtonAsksForNoPermission() {
        // Only coarse location is granted, not fine.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openMap();
        final ViewPager pages = find(R.id.pager_view_pager);
        waitFor(() -> pages.getChildCount() > 0 && find(R.id.map_global_my_location) != null);

        click(find(R.id.map_global_my_location));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The test passes if no dialog appeared, or if the latest one does not show the permission
        // error text.
        assertTrue(dialog == null || findText(dialog.getWindow().getDecorView(), activity().getString(R.string.map_error_permission)) == null);
    }
}
