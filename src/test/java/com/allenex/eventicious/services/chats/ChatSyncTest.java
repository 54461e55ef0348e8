/*
 * Builds on SignedInTest's helpers (signIn, launch, startedChat, chatClient, waitFor, app) to test
 * the chat session's rules. The reconnect backoff is stepped against Robolectric's system clock,
 * which the test moves forward by hand. The rooms version saved after the first sync is compared
 * with the room's update time, and declining an invitation must be stored locally and on the
 * server. A stored profile of an event whose settings were never loaded must not stop the chat of
 * the signed-in event.
 */
package com.allenex.eventicious.services.chats;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.db.entities.ChatRoomEntity;
import com.allenex.eventicious.ui.attendees.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import garnevan.GarneVanClient;
import garnevan.data.Room;

/**
 * The rules the chat session keeps: how long it waits before connecting again, from which version
 * it asks for the rooms and how an invitation's answer is stored.
 */
public class ChatSyncTest extends SignedInTest {

    @Test
    public void theDelayBeforeReconnectingDoublesUpToItsCapAndStartsOverAfterALongPause() {
        // The delays the test expects show 2000 ms as the first delay, 8000 ms as the cap and 2 as
        // the factor.
        final ExponentialBackoff backoff = new ExponentialBackoff(2000, 8000, 2);
        final long[] delays = new long[5];
        for (int i = 0; i < delays.length; i++) {
            backoff.increase();
            delays[i] = backoff.remainingDelay();
            // Each failure is reported exactly when the previous wait ends, giving 2000, 4000,
            // 8000, then the 8000 cap twice.
            ShadowSystemClock.advanceBy(Duration.ofMillis(delays[i]));
        }
        assertEquals(List.of(2000L, 4000L, 8000L, 8000L, 8000L), List.of(delays[0], delays[1], delays[2], delays[3], delays[4]));

        // a failure soon after the last one keeps the delay, one after a long pause starts over
        backoff.increase();
        // Reported with no time passed since the last failure, so the delay stays at the 8000 cap.
        assertEquals(8000, backoff.remainingDelay());
        // A pause of 16 000 ms, twice the cap, makes the next failure start over at 2000.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16000));
        backoff.increase();
        assertEquals(2000, backoff.remainingDelay());

        backoff.reset();
        // After reset there is nothing left to wait.
        assertEquals(0, backoff.remainingDelay());
    }

    @Test
    public void theRoomsVersionIsTheNewestRoomUpdateAndADeclinedInvitationIsStored() {
        // Maria invites Anna before Anna signs in, so the first sync brings the room
        final GarneVanClient maria = chatClient(501);
        // The id returned for "1001" is used as the room id for the rest of the test.
        final String roomId = maria.getUserIdByName("1001").blockingGet();
        maria.sendMessage(roomId, "Coffee at ten?").blockingGet();

        signIn();
        final ChatServices.Session session = startedChat();
        // Anna signed in after the invitation, so the room only appears once the first sync stores
        // it.
        waitFor(() -> app().getDatabase().getChatDao().getRoom(roomId).blockingGet() != null);
        final ChatRoomEntity room = (ChatRoomEntity) app().getDatabase().getChatDao().getRoom(roomId).blockingGet();
        assertEquals(ChatRoom.InvitationStatus.PENDING, room.getInvitationStatus());
        // The rooms version is kept under a key holding profile id 1001 and equals the room's
        // update time in milliseconds.
        waitFor(() -> app().getPreferences().getLong("rooms-version-1001", 0) != 0);
        assertEquals(room.getUpdatedDate().getTime(), app().getPreferences().getLong("rooms-version-1001", 0));

        // Unsubscribing from user 501's room declines the invitation, locally and then on the
        // server.
        session.unsubscribe(501).blockingAwait();
        waitFor(() -> app().getDatabase().getChatDao().getRoom(roomId).blockingGet().getInvitationStatus()
                == ChatRoom.InvitationStatus.DECLINED);
        assertEquals(Room.Status.DECLINED, maria.getChangesSince(null).blockingGet().getRooms().get(0).getStatus());
    }

    @Test
    public void aProfileOfAnEventWhoseSettingsAreNotStoredLeavesTheChatOfTheSignedInEvent() {
        // Lena's profile of event 24 is stored, but event 24 was never opened, so no settings
        launch();
        // Logs in to event 24, whose settings were never stored, and waits until the call
        // terminates.
        final io.reactivex.observers.TestObserver<?> other = app().getAuth().getService().login(24, "242424").test();
        waitFor(other::isTerminated);
        other.assertComplete();

        signIn();
        // The chat of the signed-in event still reaches STARTED despite the other event's stored
        // profile.
        assertEquals(ChatServices.Session.State.STARTED, startedChat().observeState().blockingFirst());
    }
}
