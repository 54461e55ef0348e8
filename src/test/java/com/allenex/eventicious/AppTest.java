/*
 * Gives each app test class one StandInServer, writes its addresses and cipher key into the app's
 * static settings, and drives MainActivity under Robolectric with a paused main looper, so each
 * test decides when queued main-thread work runs. launch wraps every RxJava scheduled task in a
 * counter. settle, waitFor and settleBackgroundFirst then poll that counter and the main looper
 * until both stay quiet, and fail after a minute. After each test the activity is destroyed and
 * the schedule hook removed. The server and the settings last for the whole class.
 */
package com.allenex.eventicious;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.allenex.eventicious.ui.MainActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import flow.Flow;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.plugins.RxJavaPlugins;
import standin.StandInServer;

/**
 * The base of the tests that start the app: the stand-in server runs for the test class, the real
 * App points at it, and {@link #launch()} starts MainActivity as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    /** The app on a device that has an id, as every real device has (Robolectric's has none). */
    public static class DeviceApp extends App {
        @Override
        public void onCreate() {
            // Written before super.onCreate, so code that reads the device id while App starts
            // already finds one.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "device-17");
            super.onCreate();
        }
    }

    /**
     * Background Rx work of this launch running now, counted through RxJavaPlugins' schedule
     * hook (work left over from an earlier test counts on its own counter).
     */
    private static AtomicInteger running = new AtomicInteger();

    /**
     * Shared by every test of the class. It is started in startServer and shut down in stopServer.
     */
    protected static StandInServer server;

    /**
     * Null until launch. finishActivity tears it down and clears it, so no activity carries over
     * into the next test.
     */
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // The settings are written once per class, before any test builds an activity, so App sees
        // the server's addresses from its first start.
        server = StandInServer.start();
        pointAt(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** The app's servers: the stand-in server on this machine. */
    public static void pointAt(StandInServer server) {
        // Plain http to the local server. The REST, chat and time addresses all point at the same
        // server.
        ServerSettings.apiScheme = "http";
        ServerSettings.apiHost = server.host();
        ServerSettings.chatUrl = server.chatUrl();
        ServerSettings.apiPort = server.port();
        ServerSettings.timeUrl = server.url();
        ServerSettings.azureScheme = "http";
        // The Azure settings take the port inside the host string, as host:port.
        ServerSettings.azureHost = server.host() + ":" + server.port();
        ServerSettings.azureAppKey = server.azureAppKey();
        // Static key, matched to the server's, so values the server encrypts can be decrypted by
        // the app.
        CipherKeys.KEY = server.cipherKey();
    }

    /**
     * FileProvider keeps each authority's folders for the life of the process; Robolectric keeps
     * the process from test to test but gives each test new app folders, so the kept ones go.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // Reflection on FileProvider's private static sCache map. getDeclaredField throws if the
        // field is absent, which fails the test before it starts.
        final Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void finishActivity() {
        // Walks the activity through pause, stop and destroy, so its views and observers do not
        // keep running into the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
        // Later RxJava tasks are no longer wrapped, so nothing scheduled after this test touches a
        // counter.
        RxJavaPlugins.setScheduleHandler(null);
    }

    /**
     * Starts MainActivity and waits until the splash has handed over to the first screen.
     */
    protected MainActivity launch() {
        // Each launch gets a fresh counter and makes it current. Tasks wrapped by an earlier
        // launch keep updating their own counter, so leftover work cannot keep this launch busy.
        final AtomicInteger counter = new AtomicInteger();
        running = counter;
        // The count rises when a wrapped task starts running and falls in finally, so it also
        // falls when the task throws. Work that is queued but not yet started is not counted.
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            counter.incrementAndGet();
            try {
                task.run();
            } finally {
                counter.decrementAndGet();
            }
        });
        // A second launch in the same test first tears down the previous activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // setup takes the activity through create, start, resume and visible, as a normal start
        // would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends as soon as the top history key is anything other than a SplashKey.
        waitFor(() -> !(top() instanceof SplashKey));
        settle();
        return controller.get();
    }

    protected MainActivity activity() {
        return controller.get();
    }

    /** The key of the screen on top of the history. */
    protected Object top() {
        // Flow.get finds the Flow of the activity's context, and the top of its history is the key
        // of the screen shown.
        return Flow.get(activity()).getHistory().top();
    }

    /**
     * Runs the main looper (its clock too, so animations end) until it and the background Rx work
     * have been quiet for a while.
     */
    protected void settle() {
        // The one-minute deadline runs on the wall clock, not on the looper clock that idleFor
        // moves forward.
        final long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        // Quiet must last 15 rounds in a row, each 50 ms of looper time plus a 5 ms real sleep.
        // Any busy round resets the count to zero.
        while (quiet < 15) {
            final ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Busy is judged before the looper runs: queued main-thread work or any running Rx
            // task counts.
            final boolean busy = !looper.isIdle() || running.get() > 0;
            // Advances the paused looper's clock by 50 ms and runs everything due by then,
            // including delayed posts.
            looper.idleFor(Duration.ofMillis(50));
            sleep();
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) {
                fail("the screen did not settle");
            }
        }
    }

    /**
     * Lets the background Rx work run until it has been quiet for a while, with the main thread
     * held meanwhile, as on a device whose main thread comes late; then lets the screen settle.
     */
    protected void settleBackgroundFirst() {
        // Unlike settle, this loop never runs the main looper, so results posted to the main
        // thread pile up until the background is quiet.
        final long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        // Needs 40 checks in a row with no running Rx task, each followed by a 5 ms sleep, so
        // about 200 ms of real time.
        while (quiet < 40) {
            quiet = running.get() > 0 ? 0 : quiet + 1;
            sleep();
            if (System.currentTimeMillis() > end) {
                fail("the background did not settle");
            }
        }
        // Only now does the main looper run the queued results, all in one go.
        settle();
    }

    /** Runs the main looper until the condition holds, then lets the screen settle. */
    protected void waitFor(BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 60_000;
        // The condition is tested before any looper run, so one that already holds goes straight
        // to settle.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
            if (System.currentTimeMillis() > end) {
                // The message names the key on top, to show which screen the app stopped on. With
                // no activity it prints null instead of calling top.
                fail("timed out waiting; on top: " + (controller == null ? null : top()));
            }
        }
        settle();
    }

    /** Waits until the stream ends and fails with its error, if any. */
    protected <T extends BaseTestConsumer<?, ?>> T await(T observer) {
        // Polling keeps the main looper running while waiting, which a stream observed on the main
        // thread needs to make progress.
        waitFor(() -> observer.completions() > 0 || observer.errorCount() > 0);
        if (observer.errorCount() > 0) {
            // Only the first error is rethrown, as the cause of the assertion failure.
            throw new AssertionError(observer.errors().get(0));
        }
        return observer;
    }

    /**
     * Draws the window as it shows now into a PNG file (the test class needs
     * {@code @GraphicsMode(NATIVE)}); returns the file.
     */
    protected File saveScreen(String path) throws IOException {
        // drawScreen settles after layout, so the file shows the screen after the work that layout
        // started.
        final Bitmap bitmap = drawScreen();
        final File file = new File(path).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality argument for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the window as it shows now (the test class needs {@code @GraphicsMode(NATIVE)}). */
    protected Bitmap drawScreen() {
        final View screen = activity().getWindow().getDecorView();
        final DisplayMetrics display = activity().getResources().getDisplayMetrics();
        // Exact specs at the display size force the decor view to full-screen size, so it matches
        // the bitmap created below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, display.widthPixels, display.heightPixels);
        // Lets the work posted by measure and layout finish before the pixels are drawn.
        settle();
        // ARGB_8888 keeps full colour and alpha for the PNG.
        final Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected <T extends View> T find(int id) {
        return activity().findViewById(id);
    }

    /** The shown view whose text is the given one, or null. */
    protected TextView findText(CharSequence text) {
        // Only the activity's own window is searched, starting from its decor view.
        return findText(activity().getWindow().getDecorView(), text.toString());
    }

    /** The shown view under the given one whose text is the given one, or null. */
    protected static TextView findText(View view, CharSequence text) {
        return findText(view, text.toString());
    }

    private static TextView findText(View view, String text) {
        // A view that is not visible hides its whole subtree. Because the search descends through
        // parents, a match is only found when every view above it is visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact on the text as a string: styling spans are ignored, but case and
        // spacing must agree.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so when several views share the text, the first one in
            // that order wins.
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
        tap(view);
        settle();
    }

    /** Taps the view as {@link #click} does, without running the main looper after. */
    protected void tap(View view) {
        // Climbs parents until one is clickable. If none is, the loop stops at the root view and
        // clicks it anyway.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // performClick calls the click listener directly. No touch events are sent, so touch
        // listeners do not run.
        view.performClick();
    }

    protected void pressBack() {
        // Calls the activity's back handling directly, without a key event.
        activity().onBackPressed();
        settle();
    }

    private static void sleep() {
        try {
            // A short real pause lets background threads run between polls.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }
}
