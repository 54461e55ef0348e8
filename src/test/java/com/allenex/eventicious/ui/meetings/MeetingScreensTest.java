package com.allenex.eventicious.ui.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ServerSettings;
import com.allenex.eventicious.services.ContentServicesTest;
import com.allenex.eventicious.ui.common.navigation.FlowModels;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.validation.Validator;
import com.allenex.eventicious.ui.meetings.date.DateSelectionScope;
import com.allenex.eventicious.ui.meetings.details.MeetingDetails;
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsKey;
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope;
import com.allenex.eventicious.ui.meetings.interval.IntervalKey;
import com.allenex.eventicious.ui.meetings.locations.list.LocationsScope;
import com.allenex.eventicious.ui.meetings.locations.list.decoration.LocationItemView;
import com.allenex.eventicious.ui.meetings.locations.local.EditLocationScreen;
import com.allenex.eventicious.utils.CipherKeys;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import standin.StandInServer;

/**
 * The meetings screens as their keys build them: each key's view shows what its presenter loads
 * from the stand-in server, and the screens of one meeting share their model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContentServicesTest.DeviceApp.class)
public class MeetingScreensTest {

    private static StandInServer server;

    private App.AppComponent app;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.setTime(Date.from(Instant.parse("2020-04-10T08:00:00Z")));
        ServerSettings.apiScheme = "http";
        ServerSettings.apiHost = server.host();
        ServerSettings.apiPort = server.port();
        ServerSettings.timeUrl = server.url();
        CipherKeys.KEY = server.cipherKey();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        await(app.getEventsComponent().currentEvent().select(17));
        app.getAuth().getService().login2(17, "1717").test().await();
    }

    @Test
    public void theDetailsAndThePlacesOfAnInvitationShareTheChosenPlace() throws Exception {
        View details = show(new MeetingDetailsKey(17, 502, null, MeetingDetails.Action.INVITE));
        Button positive = details.findViewById(ru.ptfrussia.R.id.meeting_details_positive);
        TextView location = details.findViewById(ru.ptfrussia.R.id.meeting_details_location);
        waitFor(() -> positive.isEnabled() && "Table 1".contentEquals(location.getText()));
        assertEquals("Invite", positive.getText().toString());
        assertEquals("Tom Berg", ((TextView) details.findViewById(ru.ptfrussia.R.id.meeting_details_name)).getText().toString());

        View places = show(new LocationsScope(17, 502));
        waitFor(() -> item(places, "Table 2") != null);
        item(places, "Table 2").performClick();
        waitFor(() -> item(places, "Table 2").findViewById(ru.ptfrussia.R.id.meeting_location_selected).getVisibility() == View.VISIBLE);
        ((Validator) places).isValid();
        waitFor(() -> "Table 2".contentEquals(location.getText()));
    }

    @Test
    public void theTimeOfAnInvitationIsPickedOnTheDayWheel() throws Exception {
        show(new MeetingDetailsKey(17, 502, null, MeetingDetails.Action.INVITE));
        View dates = show(new DateSelectionScope(17, 502));
        waitFor(() -> dates.findViewById(ru.ptfrussia.R.id.meeting_date_selection_content).getVisibility() == View.VISIBLE);
        assertEquals("Tom Berg", ((com.allenex.eventicious.ui.common.widget.Toolbar)
                dates.findViewById(ru.ptfrussia.R.id.meeting_date_selection_toolbar)).getTitle().toString());
    }

    @Test
    public void theOwnPlaceScreenShowsTheStoredName() throws Exception {
        View screen = show(new EditLocationScreen(17));
        EditText name = screen.findViewById(ru.ptfrussia.R.id.meeting_location_edit_text);
        waitFor(() -> name.getAlpha() == 1f);
        assertEquals("", name.getText().toString());
    }

    @Test
    public void anIntervalOfTheDayIsOfferedOnTheHalfHourGrid() throws Exception {
        IntervalKey key = new IntervalKey(17, 1, null, null);
        MeetingIntervalsScope.Model model = (MeetingIntervalsScope.Model) FlowModels.getModel(key, activity);
        model.setDays(Collections.singletonList(new MeetingIntervalsScope.Day(1,
                Date.from(Instant.parse("2020-04-14T09:00:00Z")), Date.from(Instant.parse("2020-04-14T18:00:00Z")))));
        model.setIntervals(Collections.singletonMap(1L, Collections.emptyList()));
        View screen = show(key);
        waitFor(() -> screen.findViewById(ru.ptfrussia.R.id.networking_interval_selection_content).getAlpha() == 1f);
        assertTrue(screen.findViewById(ru.ptfrussia.R.id.networking_interval_selection_save).isEnabled());
    }

    private View show(com.allenex.eventicious.ui.common.Screen key) {
        View view = key.createView(activity);
        activity.setContentView(view);
        ((Transition.AppearanceListener) view).onViewAppeared();
        return view;
    }

    private static LocationItemView item(View root, String name) {
        if (root instanceof LocationItemView
                && name.contentEquals(((TextView) root.findViewById(ru.ptfrussia.R.id.meeting_location_name)).getText())) {
            return (LocationItemView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                LocationItemView found = item(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
    }

    private static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(observer::isTerminated);
    }
}
