/*
 * Shared setup for tests that need a signed-in attendee. pointChat sets the chat address once per
 * class, before any launch. signIn launches, accepts the terms, selects event 17 and logs in with
 * a code, waiting for each step. layOut measures and lays out the window, which rows and some tabs
 * need before they appear. chatClient connects a separate chat client as another attendee, and
 * startedChat waits for the app's own session for the event to reach STARTED.
 */
package com.allenex.eventicious.ui.attendees;

import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.ServerSettings;
import com.allenex.eventicious.services.chats.ChatServices;

import org.junit.BeforeClass;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import garnevan.GarneVanClient;
import garnevan.api.websocket.network.ConnectListener;
import garnevan.log.Logger2;

import io.reactivex.observers.TestObserver;
import ru.ptfrussia.R;

/**
 * The app started, its terms accepted, event 17 open and its attendee Anna (1001) signed in, with
 * the chat pointed at the stand-in server too.
 */
public abstract class SignedInTest extends AppTest {

    protected static final long EVENT = 17;

    @BeforeClass
    public static void pointChat() {
        // Static and set before any test in the class launches, so every launch uses the test
        // server's chat address.
        ServerSettings.chatUrl = server.chatUrl();
    }

    protected App.AppComponent app() {
        return App.fromContext(activity()).getAppComponent();
    }

    protected void signIn() {
        launch();
        ((CheckBox) find(R.id.terms_accept_checkbox)).setChecked(true);
        settle();
        click(find(R.id.terms_continue));
        // The event selection and the login go through the app's components rather than the
        // screens; each TestObserver is polled until it terminates.
        final TestObserver<Void> selected = app().getEventsComponent().currentEvent().select(EVENT).test();
        waitFor(selected::isTerminated);
        final TestObserver<?> login = app().getAuth().getService().login(EVENT, "171717").test();
        waitFor(login::isTerminated);
        // Fails the test if the login ended in an error rather than completing.
        login.assertComplete();
    }

    /** Lays the window out at the display's size, as the device does before the rows show. */
    protected void layOut() {
        final View screen = activity().getWindow().getDecorView();
        final DisplayMetrics display = activity().getResources().getDisplayMetrics();
        // EXACTLY specs force the decor to the full display size, whatever its content asks for.
        screen.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, display.widthPixels, display.heightPixels);
        settle();
    }

    /** An attendee's own chat client, signed in the way the app signs its attendees in. */
    protected static GarneVanClient chatClient(long attendeeId) {
        // A logger that drops all of its output.
        final GarneVanClient client = new GarneVanClient(server.chatUrl(), new GarneVanClient.Settings(), new Logger2() {
            @Override
            public void logInfo(String message, Object... args) {
            }

            @Override
            public void logError(String message, Object... args) {
            }
        });
        // The latch counts down on connect, so login is only tried on a connected client.
        final CountDownLatch connected = new CountDownLatch(1);
        client.addListener(new ConnectListener() {
            @Override
            public void connect(String sessionId) {
                connected.countDown();
            }

            @Override
            public void onDisconnected(boolean closedByServer) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        try {
            // Fails if the connection does not come within 20 seconds.
            assertTrue(connected.await(20, TimeUnit.SECONDS));
            // The password is the hex of the id's MD5 digest, as the app makes it for its attendees.
            final String name = String.valueOf(attendeeId);
            final byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            final StringBuilder password = new StringBuilder();
            for (byte b : digest) {
                // %02x gives two lowercase digits per byte, so the 16 digest bytes make 32
                // characters; a byte of -1 formats as "ff", and 10 as "0a".
                password.append(String.format("%02x", b));
            }
            client.login(name, password.toString()).blockingGet();
        } catch (InterruptedException | NoSuchAlgorithmException e) {
            // Checked exceptions become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
        return client;
    }

    /** The chat session of the event once it has logged in to the chat server. */
    protected ChatServices.Session startedChat() {
        // Polls because the session may not exist yet; blockingFirst on observeState gives its
        // current state.
        waitFor(() -> chat() != null && chat().observeState().blockingFirst() == ChatServices.Session.State.STARTED);
        return chat();
    }

    private ChatServices.Session chat() {
        return app().getChatServices().getSessionManager().getSession(EVENT).blockingGet();
    }
}
