/*
 * Base for the schedule UI tests. It signs the visitor in through the auth service before the
 * activity starts, then walks from the terms screen through the events list and the event's menu
 * to the schedule. It also offers helpers to reach the sessions list, switch pager tabs and find
 * the tappable row around a text.
 */
package com.allenex.eventicious.ui.sessions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;

/**
 * The app started with the visitor signed in to event 17 (PIN 171717, profile 1001), the event
 * opened from the events list and its schedule opened from the event's menu.
 */
public abstract class ScheduleAppTest extends AppTest {

    /**
     * The event id used in navigation keys, preferences and database queries.
     */
    protected static final long EVENT = 17;
    /**
     * The application id that favorites are stored and sent under.
     */
    protected static final String DEVICE = "device-17";

    protected App.AppComponent app() {
        return App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    protected void openSchedule() throws InterruptedException {
        startSignedIn();
        waitFor(() -> findText("Spring Tech Forum") != null);
        click(findText("Spring Tech Forum"));
        waitFor(() -> findText("Open") != null);
        click(findText("Open"));
        waitFor(() -> findText("Schedule") != null);
        click(findText("Schedule"));
        waitFor(() -> findText(schedule(), "Opening keynote") != null);
    }

    /** Starts the app with the visitor signed in to event 17, past the terms of use. */
    protected void startSignedIn() throws InterruptedException {
        // test() subscribes at once. Idling the main looper on each pass lets any main-thread part
        // of the login run while this thread waits for it to end.
        final TestObserver<?> login = app().getAuth().getService().login(EVENT, "171717").test();
        // A 60-second deadline makes a stuck sign-in fail the test instead of hanging it.
        final long end = System.currentTimeMillis() + 60_000;
        while (!login.isTerminated()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            if (System.currentTimeMillis() > end) {
                fail("no sign-in");
            }
        }
        // Ending with an error also stops the loop, so the error is checked separately here.
        login.assertNoErrors();

        // Sign-in comes before launch, so the activity starts with the session already stored.
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
    }

    /** The schedule page's list of sessions. */
    protected View schedule() {
        return find(R.id.schedule_sessions);
    }

    /**
     * Taps the pager's tab of this title. The pager scrolls to the page and settles on it over the
     * frames it draws, and Robolectric draws none of its own: the window draws two frames.
     */
    protected void selectTab(String title) {
        click(findText(title));
        final View window = activity().getWindow().getDecorView();
        // The bitmap takes the decor view's size; Bitmap.createBitmap throws when the width or
        // height is 0, so the window must already be laid out.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2; frame++) {
            window.draw(canvas);
            settle();
        }
    }

    /** The row showing the text: the nearest view around it that takes taps. */
    protected static View row(View text) {
        View row = text;
        // Walks up the parents to the first view with a click listener. The text must sit inside
        // such a view, or the walk runs past the top of the view tree and fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }
}
