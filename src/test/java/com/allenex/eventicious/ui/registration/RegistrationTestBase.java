/*
 * Drives the app through its screens on top of the AppTest helpers (find, click, settle, waitFor,
 * top, controller, server), as a user would. launch() gets past the terms screen, and openEvent()
 * then goes from the events list to an event's registration screen, so openEvent() needs launch()
 * to have run first. The rest are small tools for the registration tests. They type into a field,
 * send a real touch through the window, read the dialog shown last, and keep the recorded server
 * requests whose path matches exactly.
 */
package com.allenex.eventicious.ui.registration;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ui.MainActivity;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;

import org.robolectric.shadows.ShadowDialog;

import ru.ptfrussia.R;

/**
 * Starts the app (MainActivity, the real App) against the stand-in server, and goes the way a
 * user goes: the terms, the events list, an event that asks for registration.
 */
public abstract class RegistrationTestBase extends AppTest {

    /** Starts MainActivity and accepts the terms, which leads to the events list. */
    @Override
    protected MainActivity launch() {
        super.launch();
        final CheckBox accept = find(R.id.terms_accept_checkbox);
        accept.setChecked(true);
        // Runs the main-thread work that checking the box queues before the continue button is
        // clicked.
        settle();
        click(find(R.id.terms_continue));
        return controller.get();
    }

    /** From the events list, opens the event of this title: the registration info screen shows. */
    protected void openEvent(String title) {
        // The events list loads from the server asynchronously, so the title may not be drawn yet
        // when this is called.
        waitFor(() -> findText(title) != null);
        click(findText(title));
        waitFor(() -> findText("Open") != null);
        // The opening's background work runs to its end before the main thread comes again, so
        // whatever it reads of the opened event it reads as the main thread has left it.
        tap(findText("Open"));
        settleBackgroundFirst();
        // The registration screen counts as open only when an AuthStateKey is on top of the
        // navigation history.
        waitFor(() -> top() instanceof AuthStateKey);
    }

    protected void type(int id, String text) {
        final EditText input = find(id);
        // Setting the text fires the field's text listeners, and settle() lets whatever they start
        // run before the caller checks the screen.
        input.setText(text);
        settle();
    }

    /**
     * Taps the middle of the view as a finger does: the window hands the touch to whatever is
     * drawn there, so a view of no size or one under another misses it.
     */
    protected void touch(int id) {
        final View view = find(id);
        final int[] at = new int[2];
        // getLocationInWindow gives window coordinates, the same ones the decor view receives. For
        // example, a view at (100, 200) of size 80 by 40 is touched at (140, 220).
        view.getLocationInWindow(at);
        final float x = at[0] + view.getWidth() / 2f;
        final float y = at[1] + view.getHeight() / 2f;
        final long now = SystemClock.uptimeMillis();
        final View window = activity().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so the gesture reads as
        // a plain tap and not as a drag or a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Whether the dialog shown last is showing and shows this text. */
    protected boolean dialogShows(String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // This is false when no dialog was ever shown, and also when the latest dialog has been
        // dismissed, even if its text matches.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The requests to exactly this path, e.g. the PIN sign-ins at "/api/mobile/auth". */
    protected static java.util.List<okhttp3.mockwebserver.RecordedRequest> requestsTo(String path) {
        final java.util.List<okhttp3.mockwebserver.RecordedRequest> found = new java.util.ArrayList<>();
        // Only requests whose encoded path equals the argument are kept, so a request to a longer
        // path such as /api/mobile/auth/social is dropped even when server.requests returns it.
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests(path)) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    protected String text(int id) {
        // The text is looked up through the activity, so it matches what the screens show under
        // the same configuration.
        return activity().getString(id);
    }
}
