package com.allenex.eventicious.ui.sessions;

import com.allenex.eventicious.AppTest;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.services.analytics.Tracker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import standin.StandInServer;

/**
 * The real app component on a device with an id, its servers replaced by the stand-in server:
 * event 17 opened and, when asked, signed in with PIN 171717 (profile 1001).
 */
@Config(application = AppTest.DeviceApp.class)
public abstract class StandInTest {

    public static final long EVENT = 17;
    public static final String DEVICE = "device-17";

    /**
     * Static, so one server serves every test of a class; subclasses that read or edit its data
     * lock on server.data().
     */
    protected static StandInServer server;

    protected App.AppComponent app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        AppTest.pointAt(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUpApp() {
        // Fetched anew before each test from the application that the Config annotation makes a
        // DeviceApp.
        app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** Opens event 17 and, with a PIN, signs in to it. */
    protected void openEvent(String pin) throws InterruptedException {
        // The event is selected and fully awaited before any login, and a null PIN stops here,
        // leaving the device signed out.
        await(app.getEventsComponent().currentEvent().select(EVENT));
        if (pin != null) {
            TestObserver<?> login = app.getAuth().getService().login(EVENT, pin).test();
            // Polled through waitFor rather than blocked on, so main-looper tasks the login
            // depends on keep running.
            waitFor(login::isTerminated);
            login.assertNoErrors();
        }
    }

    protected static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 60 s. fail throws an AssertionError, which is the only way out of the
        // loop besides the condition turning true.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
        }
        // One more idle runs any tasks posted by the work that met the condition, before the
        // caller asserts.
        idle();
    }

    protected static void await(Completable completable) throws InterruptedException {
        TestObserver<Void> observer = completable.test();
        waitFor(observer::isTerminated);
        // Only the first error is rethrown, wrapped in an AssertionError so the test fails with it
        // as the cause.
        if (observer.errorCount() > 0) {
            throw new AssertionError(observer.errors().get(0));
        }
    }

    /** A tracker that notes the name and arguments of each call. */
    protected static Tracker tracker(List<String> calls) {
        return (Tracker) Proxy.newProxyInstance(Tracker.class.getClassLoader(), new Class<?>[]{Tracker.class},
                (proxy, method, args) -> {
                    // Object methods reach this handler too: equals is identity on the proxy, and
                    // hashCode and toString are answered by the calls list.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.invoke(calls, args);
                    }
                    StringBuilder call = new StringBuilder(method.getName());
                    // args is null for a method without parameters, so such a call records only
                    // its name; a call m(3, "x") records "m 3 x".
                    if (args != null) {
                        for (Object arg : args) {
                            call.append(' ').append(arg);
                        }
                    }
                    calls.add(call.toString());
                    return null;
                });
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the view's own visibility is checked. The walk is depth first, so texts come in
        // layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static View find(View view, String text) {
        // Matches exact text regardless of visibility and returns the first hit in depth-first
        // order, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text (the text view or the row holding it, whichever takes taps). */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text view to the nearest view with a click listener, which is
        // the row that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
