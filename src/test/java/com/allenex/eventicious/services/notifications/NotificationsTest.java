/*
 * Feeds hand-built push messages straight into NotificationsReceiver.onMessageReceived and checks
 * the tray through the notification manager shadow. A message is a data bundle whose type picks
 * the handling and whose notification and extra fields carry JSON. An alert becomes a tray
 * notification that the display can cancel by its push id, while an unknown type produces nothing.
 * The local waitUntil polls under a 20-second cap, settling background work and the main looper
 * each round.
 */
package com.allenex.eventicious.services.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.allenex.eventicious.App;
import com.allenex.eventicious.AppTest;
import com.allenex.eventicious.db.entities.ChatMessage;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push messages as the messaging service hands them to the app.
 */
public class NotificationsTest extends AppTest {

    /**
     * Every push uses the id push-1, which the cancel in the first test relies on.
     */
    private static RemoteMessage push(String type, String notification, String extra) {
        final Bundle data = new Bundle();
        data.putString("id", "push-1");
        data.putString("type", type);
        data.putString("notification", notification);
        data.putString("extra", extra);
        return new RemoteMessage(data);
    }

    private static void receive(RemoteMessage message) {
        // setupService creates the service through its lifecycle before the message is delivered.
        Robolectric.setupService(NotificationsReceiver.class).onMessageReceived(message);
    }

    @Test
    public void aPushedAlertIsShownInTheTray() throws Exception {
        receive(push("alert", "{\"title\": \"Doors open\", \"message\": \"The hall opens at nine\"}",
                "{\"eventId\": 17}"));
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals("The hall opens at nine", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        final App.AppComponent app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        // Cancelling by the push id empties the tray with no wait before the check.
        app.getNotificationsManager().getDisplay().cancel(List.of("push-1"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushOfAnUnknownKindIsDropped() throws Exception {
        receive(push("unknown", "{\"title\": \"?\"}", null));
        settleBackground();
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // A type alone, with no other fields, is not enough to build a Notification, so fromData
        // returns null.
        assertNull(Notification.Companion.fromData(java.util.Map.of("type", "chat_message")));
    }

    private static void settleBackground() throws InterruptedException {
        // Gives background threads 200 ms, then runs everything queued on the paused main looper.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Fails once 20 seconds pass without the condition holding. The condition is checked
            // before each settle, so one already true costs no wait.
            assertTrue("timed out", System.currentTimeMillis() < end);
            settleBackground();
        }
    }
}
