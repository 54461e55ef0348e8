/*
 * Exercises the chat, with attendee clients writing straight to the chat server. Each test signs
 * in and waits for the session to start. openChatWith opens an attendee's chat tab, openChatList
 * opens the networking hub from the menu's chat item, and findStoredMessage searches every stored
 * room of profile 1001. The tests cover sending a message and seeing the room listed, accepting an
 * invitation on both sides, the hub's list, and loading older messages at the top while keeping
 * the position.
 */
package com.allenex.eventicious.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.allenex.eventicious.db.entities.ChatMessage;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.services.content.ChatComponentHolder;
import com.allenex.eventicious.services.content.Event2;
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab;
import com.allenex.eventicious.ui.attendees.SignedInTest;
import com.allenex.eventicious.ui.attendees.details.AttendeeKey;
import com.allenex.eventicious.ui.networking.NetworkingKey;

import org.junit.Test;

import java.util.List;

import flow.Flow;
import garnevan.GarneVanClient;
import garnevan.data.ChangeSet;
import garnevan.data.Message;
import garnevan.data.Room;
import ru.ptfrussia.R;

/**
 * The chat of the signed-in attendee of event 17 (Anna, 1001) with other attendees (Tom, 502;
 * Maria, 501), who write from their own chat clients straight to the stand-in chat server.
 */
public class ChatTest extends SignedInTest {

    private static final long TOM = 502;
    private static final long MARIA = 501;

    private void openChatWith(long attendeeId, String name) {
        Flow.get(activity()).set(new AttendeeKey(EVENT, attendeeId, name, AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.CHAT));
        // The input view being present means the chat tab has inflated.
        waitFor(() -> find(R.id.chat_messages_input) != null);
    }

    @Test
    public void aMessageSentInTheRoomReachesTheChatServerAndShowsInTheRoom() {
        signIn();
        startedChat();
        openChatWith(TOM, "Tom Berg");

        final EditText input = find(R.id.chat_messages_input);
        input.setText("Hello Tom");
        settle();
        click(find(R.id.chat_messages_send));
        waitFor(() -> findText("Hello Tom") != null);

        final GarneVanClient tom = chatClient(TOM);
        // getChangesSince(null) returns all of 502's rooms; exactly one means the app started a
        // single room.
        final ChangeSet rooms = tom.getChangesSince(null).blockingGet();
        assertEquals(1, rooms.getRooms().size());
        // Reads up to 50 messages of the room, with the newest at index 0.
        final List<Message> messages = tom.getRoomHistory(rooms.getRooms().get(0).getId(), null, 50, null).blockingGet().getMessages();
        assertEquals("Hello Tom", messages.get(0).getMessage());
        assertEquals("1001", messages.get(0).getUser().getId());

        // The chats list shows the room she started.
        openChatList();
        waitFor(() -> findText(find(R.id.chats_list_view), "Tom Berg") != null
                && findText(find(R.id.chats_list_view), "Hello Tom") != null);
    }

    @Test
    public void anInvitationFromAnotherAttendeeIsStoredAndAcceptedInTheRoom() {
        signIn();
        startedChat();
        final GarneVanClient maria = chatClient(MARIA);
        final String room = maria.getUserIdByName("1001").blockingGet();
        maria.sendMessage(room, "Hi Anna, shall we talk?").blockingGet();
        // The room and its message may be stored at different times, so the wait needs both.
        waitFor(() -> !app().getDatabase().getChatDao().loadRooms(1001).blockingGet().isEmpty()
                && findStoredMessage("Hi Anna, shall we talk?"));

        openChatWith(MARIA, "Maria Lind");
        waitFor(() -> findText("Hi Anna, shall we talk?") != null);
        // A room not yet accepted shows the invitation panel in place of the input group;
        // accepting swaps the two.
        assertEquals(View.VISIBLE, find(R.id.chat_invitation_view).getVisibility());
        assertEquals(View.GONE, find(R.id.chat_messages_input_group).getVisibility());

        click(find(R.id.chat_invitation_accept));
        waitFor(() -> find(R.id.chat_messages_input_group).getVisibility() == View.VISIBLE);
        // The accepted room drops the panel and the line over Maria's unread messages (all of hers
        // in it), and her options offer Block.
        assertEquals(View.GONE, find(R.id.chat_invitation_view).getVisibility());
        // All stored messages in the room are the other side's, so their count is the number the
        // unread line would show, and its text must be absent.
        final int unread = app().getDatabase().getChatDao().observeMessages(room).blockingFirst().size();
        assertNull(findText(activity().getResources().getQuantityString(R.plurals.chat_unread_messages, unread, unread)));
        click(find(R.id.contact_more_options_button));
        // The options menu is the latest PopupWindow the application shadow recorded.
        final PopupWindow options = shadowOf(activity().getApplication()).getLatestPopupWindow();
        assertNotNull(findText(options.getContentView(), activity().getString(R.string.attendee_block)));
        assertEquals(ChatRoom.InvitationStatus.ACCEPTED,
                app().getDatabase().getChatDao().getRoom(room).blockingGet().getInvitationStatus());
        // The server sees the room as accepted too, read from 501's own client.
        assertEquals(Room.Status.ACCEPTED, maria.getChangesSince(null).blockingGet().getRooms().get(0).getStatus());
    }

    @Test
    public void theMenusChatItemOpensTheNetworkingHubWhoseChatsTabListsTheRooms() {
        signIn();
        startedChat();
        final GarneVanClient maria = chatClient(MARIA);
        maria.sendMessage(maria.getUserIdByName("1001").blockingGet(), "Hello from Maria").blockingGet();
        waitFor(() -> findStoredMessage("Hello from Maria"));

        openChatList();
        waitFor(() -> findText(find(R.id.chats_list_view), "Maria Lind") != null);
    }

    @Test
    public void olderMessagesLoadedAtTheTopOfTheRoomLeaveTheListThere() throws Exception {
        // An attendee of her own room, so the other tests' rooms stay as they were.
        final GarneVanClient ole = chatClient(503);
        final String room = ole.getUserIdByName("1001").blockingGet();
        // Sixty messages, more than the 50 that one history read returns; the 2 ms pause keeps
        // consecutive messages from sharing a send time.
        for (int i = 1; i <= 60; i++) {
            ole.sendMessage(room, "Message " + i).blockingGet();
            Thread.sleep(2);
        }
        // The messages are sent before sign-in, so they reach the app when it syncs after login.
        signIn();
        startedChat();
        // Waits for the newest message, so the room is stored before it is opened.
        waitFor(() -> findStoredMessage("Message 60"));
        openChatWith(503, "Ole Dahl");
        click(find(R.id.chat_invitation_accept));
        waitFor(() -> find(R.id.chat_messages_input_group).getVisibility() == View.VISIBLE);
        final androidx.recyclerview.widget.RecyclerView list = find(R.id.chat_messages_recycler);
        layOut();

        // At the top of the list the room's older messages load, and the list stays at the top.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut();
        // "Message 1" being stored shows the older page has loaded.
        waitFor(() -> findStoredMessage("Message 1"));
        layOut();
        // A first visible position above 0 means the list stayed at the top rather than jumping
        // back to the newest message.
        assertTrue(((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** Opens the networking hub, whose chats tab lists the rooms, as the menu's chat item does. */
    private void openChatList() {
        Event2<?> chat = null;
        // The last chat item wins if there are several; with none, chat stays null and getKey
        // throws.
        for (Event2<?> item : app().getEventsComponent().currentEvent().current().blockingGet().items().blockingFirst()) {
            if (item instanceof ChatComponentHolder) {
                chat = item;
            }
        }
        Flow.get(activity()).set(chat.getKey());
        waitFor(() -> top() instanceof NetworkingKey && find(R.id.chats_list_view) != null);
    }

    private boolean findStoredMessage(String text) {
        // Scans each stored room of 1001 and its messages, and returns true on the first exact
        // text match.
        for (ChatRoom room : app().getDatabase().getChatDao().loadRooms(1001).blockingGet()) {
            for (ChatMessage message : app().getDatabase().getChatDao().observeMessages(room.getId()).blockingFirst()) {
                if (text.equals(message.getText())) {
                    return true;
                }
            }
        }
        return false;
    }
}
