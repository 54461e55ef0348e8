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

    private static RemoteMessage push(String type, String notification, String extra) {
        final Bundle data = new Bundle();
        data.putString("id", "push-1");
        data.putString("type", type);
        data.putString("notification", notification);
        data.putString("extra", extra);
        return new RemoteMessage(data);
    }

    private static void receive(RemoteMessage message) {
        Robolectric.setupService(NotificationsReceiver.class).onMessageReceived(message);
    }

    @Test
    public void aPushedChatMessageIsStoredInItsRoomAndShownInTheTray() throws Exception {
        receive(push("chat_message", "{\"title\": \"Tom Berg\", \"createdAt\": \"2020-04-10T08:00:00Z\","
                        + " \"name\": \"Tom Berg\", \"message\": \"See you at the stand\", \"messageId\": \"m-77\","
                        + " \"roomId\": \"1001-502\", \"attendeeId\": 502, \"shouldAccept\": false}",
                "{\"eventId\": 17, \"profileId\": 1001}"));
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);

        final App.AppComponent app = App.fromContext(RuntimeEnvironment.getApplication()).getAppComponent();
        final List<ChatMessage> messages = app.getDatabase().getChatDao().observeMessages("1001-502").blockingFirst();
        assertEquals(1, messages.size());
        assertEquals("See you at the stand", messages.get(0).getText());
        // the app is not in the foreground, so the message counts as unread
        assertEquals(1, app.getDatabase().getChatDao().getRoom("1001-502").blockingGet().getUnread());

        assertEquals("See you at the stand", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        // the room's tag cancels it, as a synced room does
        app.getNotificationsManager().getDisplay().cancel(List.of("1001-502"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushOfAnUnknownKindIsDropped() throws Exception {
        receive(push("unknown", "{\"title\": \"?\"}", null));
        settleBackground();
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull(Notification.Companion.fromData(java.util.Map.of("type", "chat_message")));
    }

    private static void settleBackground() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settleBackground();
        }
    }
}
