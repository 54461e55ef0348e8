/*
 * Tests the hide profile screen and its hiding action against a server started once for the class.
 * The screen is wired to HideProfilePresenterImpl with dependencies from the signed-in app
 * component and two callbacks that only record their calls: one goes back, and the other returns a
 * Completable that starts the sign-in. The tests check the withdraw request and its Authorization
 * header, the server's withdrawn flag, and that the device session and the stored profile are
 * cleared, even when the server refuses the token.
 */
package com.allenex.eventicious.ui.profile.hide;

import com.allenex.eventicious.AppTest;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.await;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import ru.ptfrussia.R;
import standin.StandInServer;

/** Hiding the profile withdraws it from the event, signs the attendee out and starts the sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
public class HideProfileTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProfileTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Collects the account API, current event, auth service, database scheduler and analytics that
     * the hiding action uses; both tests build it the same way.
     */
    private static HideProfileDependenciesImpl dependencies(App.AppComponent app) {
        return new HideProfileDependenciesImpl(app.getApiClient().getAccountApi(),
                app.getEventsComponent().currentEvent(), app.getAuth().getService(),
                app.getDatabase().getScheduler(), app.getAnalytics());
    }

    @Test
    public void hidingWithdrawsTheProfileSignsOutAndStartsTheSignIn() throws Exception {
        final App.AppComponent app = signedIn();
        // Requests are counted first, so the new withdrawal is found at this index whatever
        // earlier tests sent.
        final int withdrawals = server.requests("/api/mobile/profile/withdraw").size();
        final List<String> calls = new ArrayList<>();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HideProfileLayout view = new HideProfileLayout(activity);
        view.setPresenter(new HideProfilePresenterImpl(dependencies(app), () -> calls.add("back"),
                () -> Completable.fromAction(() -> calls.add("sign in"))));
        activity.setContentView(view);

        view.findViewById(R.id.hide_profile_hide).performClick();
        // The wait ends on the first recorded call, and that call must be the sign-in, not back.
        ProfileTestSupport.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("sign in"), calls);
        // The withdrawal carried the session's token as its Authorization header.
        assertEquals("profile-1001-token", server.requests("/api/mobile/profile/withdraw").get(withdrawals).getHeader("Authorization"));
        assertTrue(server.data().getAsJsonArray("profiles").get(0).getAsJsonObject().get("withdrawn").getAsBoolean());
        assertFalse(app.getAuth().getSession().hasCurrentUser(17));
        // The current profile for event 17 is gone from the database, so blockingGet yields null.
        assertNull(app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet());

        // Cancel leads back and is recorded after the sign-in.
        view.findViewById(R.id.hide_profile_cancel).performClick();
        assertEquals(List.of("sign in", "back"), calls);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsStillSignedOut() throws Exception {
        final App.AppComponent app = signedIn();
        // Replaces the session's token for event 17 with one the server does not know.
        app.getAuth().getSession().setCurrentUser(17, "expired-token");
        final int withdrawals = server.requests("/api/mobile/profile/withdraw").size();

        // the server refuses the withdrawal, and the attendee is signed out on the device all the same
        await(dependencies(app).getHideProfileAction());
        // Exactly one withdrawal was attempted with that token, and the local sign-out still took
        // place.
        assertEquals(withdrawals + 1, server.requests("/api/mobile/profile/withdraw").size());
        assertEquals("expired-token", server.requests("/api/mobile/profile/withdraw").get(withdrawals).getHeader("Authorization"));
        assertFalse(app.getAuth().getSession().hasCurrentUser(17));
        assertNull(app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet());
    }
}
