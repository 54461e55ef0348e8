package com.allenex.eventicious.ui.profile.hide;

import static com.allenex.eventicious.ui.profile.ProfileTestSupport.await;
import static com.allenex.eventicious.ui.profile.ProfileTestSupport.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.profile.ProfileTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import standin.StandInServer;

/** Hiding the profile withdraws it from the event and signs the attendee out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileTestSupport.DeviceApp.class)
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

    private static HideProfileDependenciesImpl dependencies(App.AppComponent app) {
        final Tracker tracker = (Tracker) Proxy.newProxyInstance(Tracker.class.getClassLoader(),
                new Class<?>[]{Tracker.class}, (proxy, method, args) -> null);
        return new HideProfileDependenciesImpl(app.getApiClient().getAccountApi(),
                app.getEventsComponent().currentEvent(), app.getAuth().getService(),
                app.getDatabase().getScheduler(), tracker);
    }

    @Test
    public void hidingWithdrawsTheProfileAndSignsOut() throws Exception {
        final App.AppComponent app = signedIn();

        final int withdrawals = server.requests("/api/mobile/profile/withdraw").size();

        await(dependencies(app).getHideProfileAction());
        assertEquals("profile-1001-token", server.requests("/api/mobile/profile/withdraw").get(withdrawals).getHeader("Authorization"));
        assertTrue(server.data().getAsJsonArray("profiles").get(0).getAsJsonObject().get("withdrawn").getAsBoolean());
        assertFalse(app.getAuth().getSession().hasCurrentUser(17));
        assertNull(app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsStillSignedOut() throws Exception {
        final App.AppComponent app = signedIn();
        app.getAuth().getSession().setCurrentUser(17, "expired-token");
        final int withdrawals = server.requests("/api/mobile/profile/withdraw").size();

        // the server refuses the withdrawal, and the attendee is signed out on the device all the same
        await(dependencies(app).getHideProfileAction());
        assertEquals(withdrawals + 1, server.requests("/api/mobile/profile/withdraw").size());
        assertEquals("expired-token", server.requests("/api/mobile/profile/withdraw").get(withdrawals).getHeader("Authorization"));
        assertFalse(app.getAuth().getSession().hasCurrentUser(17));
        assertNull(app.getDatabase().getProfiles().getCurrentProfile(17).blockingGet());
    }
}
