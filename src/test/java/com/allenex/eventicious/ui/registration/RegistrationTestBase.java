package com.allenex.eventicious.ui.registration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.eventicious.App;
import com.allenex.eventicious.ServerSettings;
import com.allenex.eventicious.ui.MainActivity;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.splash.SplashKey;
import com.allenex.eventicious.utils.CipherKeys;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import flow.Flow;
import io.reactivex.plugins.RxJavaPlugins;
import ru.ptfrussia.R;
import standin.StandInServer;

/**
 * Starts the app (MainActivity, the real App) against the stand-in server, and goes the way a
 * user goes: the terms, the events list, an event that asks for registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RegistrationTestBase.DeviceApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class RegistrationTestBase {

    /** The app on a device that has an id, as every real device has. */
    public static class DeviceApp extends App {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "device-17");
            super.onCreate();
        }
    }

    /** Background Rx work running now, counted through RxJavaPlugins' schedule hook. */
    private static final AtomicInteger running = new AtomicInteger();

    protected static StandInServer server;

    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        ServerSettings.apiScheme = "http";
        ServerSettings.apiHost = server.host();
        ServerSettings.chatUrl = server.chatUrl();
        ServerSettings.apiPort = server.port();
        ServerSettings.timeUrl = server.url();
        ServerSettings.azureScheme = "http";
        ServerSettings.azureHost = server.host() + ":" + server.port();
        ServerSettings.azureAppKey = server.azureAppKey();
        CipherKeys.KEY = server.cipherKey();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void countBackgroundWork() {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            running.incrementAndGet();
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    @After
    public void finishActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        RxJavaPlugins.reset();
    }

    /** Starts MainActivity and accepts the terms, which leads to the events list. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !(top() instanceof SplashKey));
        final CheckBox accept = find(R.id.terms_accept_checkbox);
        accept.setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        return controller.get();
    }

    /** From the events list, opens the event of this title: the registration info screen shows. */
    protected void openEvent(String title) {
        waitFor(() -> findText(title) != null);
        click(findText(title));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> top() instanceof AuthStateKey);
    }

    protected MainActivity activity() {
        return controller.get();
    }

    /** The key of the screen on top of the history. */
    protected Object top() {
        return Flow.get(activity()).getHistory().top();
    }

    /**
     * Runs the main looper (its clock too, so animations end) until it and the background Rx work
     * have been quiet for a while.
     */
    protected void settle() {
        final long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        while (quiet < 15) {
            final boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || running.get() > 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                fail("the screen did not settle");
            }
        }
    }

    /** Runs the main looper until the condition holds, then lets the screen settle. */
    protected void waitFor(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting; on top: " + top());
            }
        }
        settle();
    }

    protected <T extends View> T find(int id) {
        return activity().findViewById(id);
    }

    /** The shown view whose text is the given one, or null. */
    protected TextView findText(CharSequence text) {
        return findText(activity().getWindow().getDecorView(), text.toString());
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest view around it that takes taps (a list row for its title). */
    protected void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    protected void type(int id, String text) {
        final EditText input = find(id);
        input.setText(text);
        settle();
    }

    /** Whether the dialog shown last is showing and shows this text. */
    protected boolean dialogShows(String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The requests to exactly this path, e.g. the PIN sign-ins at "/api/mobile/auth". */
    protected static java.util.List<okhttp3.mockwebserver.RecordedRequest> requestsTo(String path) {
        final java.util.List<okhttp3.mockwebserver.RecordedRequest> found = new java.util.ArrayList<>();
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests(path)) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    protected String text(int id) {
        return activity().getString(id);
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
