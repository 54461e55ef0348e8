/*
 * Sends a message from attendee 502 to 1001 over the socket and again by push. After sign-in and
 * chat start, a separate client for 502 opens the room with 1001 and sends, and the test waits
 * until the room and the message are stored. It then moves to the events list, feeds the receiver
 * a chat push naming the same message and room, and checks the tray. It delivers the
 * notification's intent and replies in the room. Last, it checks the reply on the server and that
 * the database holds two messages.
 */
package com.allenex.eventicious.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.allenex.eventicious.db.entities.ChatMessage;
import com.allenex.eventicious.services.notifications.NotificationsReceiver;
import com.allenex.eventicious.ui.attendees.SignedInTest;
import com.allenex.eventicious.ui.chat.independent.IndependentChatKey;
import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import flow.Flow;
import garnevan.GarneVanClient;
import garnevan.data.Message;
import ru.ptfrussia.R;

/**
 * A message from another attendee (Tom, 502) to the signed-in attendee of event 17 (Anna, 1001):
 * it comes over the chat socket into the room, the push about it shows in the tray, and its tap
 * opens the room, where Anna's reply goes to the chat server.
 */
public class ChatNotificationTest extends SignedInTest {

    private static final long TOM = 502;

    @Test
    public void aTappedChatPushOpensTheRoomAndTheReplyReachesTheChatServer() {
        signIn();
        startedChat();
        final GarneVanClient tom = chatClient(TOM);
        // The id getUserIdByName returns for "1001" is the room id used for the send, the lookups
        // and the push.
        final String room = tom.getUserIdByName("1001").blockingGet();
        final Message sent = tom.sendMessage(room, "See you at the stand").blockingGet();
        // Waits for the socket to store the room and the message before the push arrives, so the
        // push meets a message already stored.
        waitFor(() -> app().getDatabase().getChatDao().getRoom(room).blockingGet() != null
                && !app().getDatabase().getChatDao().observeMessages(room).blockingFirst().isEmpty());

        // back on the events list, the push of the message arrives
        Flow.get(activity()).set(new EventsScreen());
        settle();
        final Bundle data = new Bundle();
        data.putString("id", "push-2");
        data.putString("type", "chat_message");
        data.putString("notification", "{\"title\": \"Tom Berg\", \"createdAt\": \"2020-04-10T08:00:00Z\","
                + " \"name\": \"Tom Berg\", \"message\": \"See you at the stand\", \"messageId\": \"" + sent.getId() + "\","
                + " \"roomId\": \"" + room + "\", \"attendeeId\": 502, \"shouldAccept\": false}");
        data.putString("extra", "{\"eventId\": 17, \"profileId\": 1001}");
        Robolectric.setupService(NotificationsReceiver.class).onMessageReceived(new RemoteMessage(data));
        final NotificationManager manager = (NotificationManager) activity().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals("See you at the stand",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());

        // the tap opens the room in the app
        final Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // newIntent delivers the tap's intent to the running activity.
        controller.newIntent(tapped);
        waitFor(() -> top() instanceof IndependentChatKey && findText("See you at the stand") != null);

        final EditText input = find(R.id.chat_messages_input);
        input.setText("On my way");
        settle();
        click(find(R.id.chat_messages_send));
        waitFor(() -> findText("On my way") != null);

        final List<Message> messages = tom.getRoomHistory(room, null, 50, null).blockingGet().getMessages();
        // Index 0 holds the reply, the newest message in the history.
        assertEquals("On my way", messages.get(0).getMessage());
        assertEquals("1001", messages.get(0).getUser().getId());
        // the pushed message is the one the socket brought, stored once
        final List<ChatMessage> stored = app().getDatabase().getChatDao().observeMessages(room).blockingFirst();
        // Two rows: the socket's message and the reply, with no second copy from the push.
        assertEquals(2, stored.size());
    }
}
