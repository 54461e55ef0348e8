/*
 * Static helpers for the profile tests. startServer starts a StandInServer and points the app at
 * it, app reads the component from the Robolectric application, and signedIn selects event 17 and
 * logs in. waitFor and await poll while running the main Looper, so work posted to it during the
 * wait can finish.
 */
package com.allenex.eventicious.ui.profile;

import com.allenex.eventicious.AppTest;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allenex.eventicious.App;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import standin.StandInServer;

/**
 * Starts the stand-in server, points the app at it and signs the attendee of event 17 in.
 */
public final class ProfileTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ProfileTestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        final StandInServer server = StandInServer.start();
        AppTest.pointAt(server);
        return server;
    }

    public static App.AppComponent app() {
        return App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** Event 17 with Anna Park (PIN 171717) signed in. */
    public static App.AppComponent signedIn() throws InterruptedException {
        final App.AppComponent app = app();
        await(app.getEventsComponent().currentEvent().select(17));
        // Unlike await, this blocks the test thread without running the looper, then requires the
        // login to have completed.
        app.getAuth().getService().login(17, "171717").test().await().assertComplete();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks first, so a condition that is already true returns after a single idle. The final
     * idle runs anything posted just before the condition turned true. Fails after 60 seconds.
     */
    public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
        idle();
    }

    public static void await(final Completable completable) throws InterruptedException {
        final TestObserver<Void> observer = completable.test();
        waitFor(observer::isTerminated);
        // Only the first error is rethrown, wrapped in an AssertionError.
        if (observer.errorCount() > 0) {
            throw new AssertionError(observer.errors().get(0));
        }
    }
}
