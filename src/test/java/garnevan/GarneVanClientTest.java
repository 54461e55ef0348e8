/*
 * Checks GarneVanClient's login, messaging, room and subscription calls against a chat socket
 * server that MockWebServer serves, including how server errors and a dropped connection reach the
 * caller. Each test opens its clients through connect or loggedIn, which wait for the listener's
 * connected event before going on. Those helpers record every client so that stopServer can
 * disconnect them all before the server shuts down.
 */
package garnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garnevan.api.GarneVanApiException;
import garnevan.api.GarneVanException;
import garnevan.api.websocket.network.ConnectListener;
import garnevan.data.ChangeSet;
import garnevan.data.Message;
import garnevan.data.Room;
import garnevan.data.RoomStatus;
import garnevan.data.RoomUpdate;
import garnevan.data.User;
import garnevan.log.Logger2;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubs.server.ChatSocketServer;

/** The chat client's jobs against the stand-in chat server. */
public class GarneVanClientTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test starts with a fresh server
     * and fresh chat state.
     */
    private final MockWebServer server = new MockWebServer();
    private final ChatSocketServer chat = new ChatSocketServer();
    /**
     * Every client a test opens is added here, so the clients are closed after the test even when
     * an assertion fails part way.
     */
    private final List<GarneVanClient> clients = new ArrayList<>();

    /** Records what the client tells its listener. */
    private static final class Events implements ConnectListener {
        /**
         * The test waits on this queue with a timeout rather than reading a plain list, so it can
         * wait for an event that has not arrived yet.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override public void connect(String sessionId) { events.add("connected " + sessionId); }
        @Override public void onDisconnected(boolean closedByServer) { events.add("disconnected by server=" + closedByServer); }
        @Override public void onError(Throwable error) { events.add("error"); }

        String next() throws InterruptedException {
            // The poll gives null when nothing arrives within ten seconds, and the assertion turns
            // that into a test failure instead of a hang.
            String event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no connection event", event);
            return event;
        }
    }

    private static final Logger2 LOGGER = new Logger2() {
        @Override public void logInfo(String message, Object... args) { }
        @Override public void logError(String message, Object... args) { }
    };

    @Before
    public void startServer() throws Exception {
        // The request path is never checked: every request is answered with a websocket upgrade
        // handled by chat.
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(chat);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        // The clients are disconnected before the server shuts down, so the server does not close
        // their connections first.
        for (GarneVanClient client : clients) {
            client.disconnect();
        }
        server.shutdown();
    }

    private GarneVanClient connect(Events events) throws InterruptedException {
        GarneVanClient client = new GarneVanClient(server.url("/websocket").toString(), new GarneVanClient.Settings(), LOGGER);
        clients.add(client);
        // The helper relies on adding the listener to open the connection, and it fails unless the
        // first event is a connection with a session id starting "session-".
        client.addListener(events);
        assertTrue(events.next().startsWith("connected session-"));
        return client;
    }

    private GarneVanClient loggedIn(String username) throws InterruptedException {
        GarneVanClient client = connect(new Events());
        // Each user logs in with a password built from its own name, and the test requires the
        // returned user id to equal that name.
        assertEquals(username, client.login(username, "secret-" + username).blockingGet().getUserId());
        return client;
    }

    private static Throwable error(io.reactivex.Single<?> single) {
        try {
            // For a checked error, blockingGet throws it wrapped in a RuntimeException, and
            // getCause removes that one layer, which the callers' casts rely on. The fail call
            // runs only when the Single succeeds, and the return after it is there only so the
            // method compiles.
            single.blockingGet();
        } catch (RuntimeException e) {
            return e.getCause();
        }
        fail("no error");
        return null;
    }

    @Test
    public void addingAListenerConnectsAndLoginChecksThePassword() throws Exception {
        Events events = new Events();
        GarneVanClient client = connect(events);
        assertEquals("1001", client.login("1001", "right").blockingGet().getUserId());

        GarneVanClient other = loggedIn("1002");
        // The user id "1001" is already logged in with "right", so this login with another
        // password is expected to fail with code "403".
        Throwable wrong = error(other.login("1001", "wrong"));
        assertEquals("403", ((GarneVanApiException) wrong).getError().getCode());

        client.disconnect();
        // A disconnect started by the client is reported with closedByServer false.
        assertEquals("disconnected by server=false", events.next());
    }

    @Test
    public void aSentMessageIsInTheRoomHistoryAndUnreadForTheOtherUser() throws Exception {
        GarneVanClient alice = loggedIn("1001");
        // The value returned for the user name "1002" is used as the id of the direct room shared
        // with that user.
        String roomId = alice.getUserIdByName("1002").blockingGet();
        Message first = alice.sendMessage(roomId, "Hello").blockingGet();
        Message second = alice.sendMessage(roomId, "Are you there?").blockingGet();
        assertEquals("1001", second.getUser().getId());
        assertEquals(roomId, second.getRoomId());

        List<Message> history = alice.getRoomHistory(roomId, null, 50, null).blockingGet().getMessages();
        // The history lists the newest message first, so the second message comes before the
        // first.
        assertEquals(Arrays.asList(second, first), history);
        // Passing the second message's create date as the bound returns only the earlier message,
        // so a message at exactly the bound is left out.
        List<Message> older = alice.getRoomHistory(roomId, second.getCreateDate(), 50, null).blockingGet().getMessages();
        assertEquals(Arrays.asList(first), older);

        GarneVanClient bob = loggedIn("1002");
        Room room = bob.getChangesSince(null).blockingGet().getRooms().get(0);
        assertEquals(Room.Type.DIRECT, room.getType());
        assertEquals(Room.Status.PENDING, room.getStatus());
        assertEquals("1001", room.getName());
        // Both of Alice's messages are unread for Bob, the room is still pending, and it is named
        // after the other member.
        assertEquals(2, room.getUnread());
        assertEquals(Arrays.asList(new User("1001", "1001"), new User("1002", "1002")), bob.getRoomMembers(roomId).blockingGet());

        bob.markAsRead(roomId).blockingAwait();
        // After markAsRead, the changes since the room's previous update date show the room with
        // no unread messages.
        ChangeSet changes = bob.getChangesSince(room.getUpdateDate()).blockingGet();
        assertEquals(0, changes.getRooms().get(0).getUnread());
        assertEquals(room.getUpdateDate(), changes.getDate());
    }

    @Test
    public void subscriptionsDeliverNewRoomsMessagesAndStatusChanges() throws Exception {
        GarneVanClient bob = loggedIn("1002");
        bob.getUserStatus("1002").blockingGet();
        TestObserver<RoomUpdate> roomUpdates = bob.subscribeUserUpdates("1002").test();

        GarneVanClient alice = loggedIn("1001");
        String roomId = alice.getUserIdByName("1002").blockingGet();
        // Alice's lookup of "1002" creates the room, and Bob's subscription must report it as an
        // inserted room with the same id.
        roomUpdates.awaitCount(1);
        RoomUpdate inserted = roomUpdates.values().get(0);
        assertEquals(RoomUpdate.Type.INSERTED, inserted.getType());
        assertEquals(roomId, inserted.getRoom().getId());

        bob.getRoomTopic(roomId).blockingGet();
        TestObserver<List<Message>> messages = bob.subscribeMessages(roomId).test();
        alice.sendMessage(roomId, "Hi Bob").blockingGet();
        messages.awaitCount(1);
        // The subscription emits lists of messages, and the first list starts with Alice's
        // message.
        assertEquals("Hi Bob", messages.values().get(0).get(0).getMessage());

        // By this point the test expects the room to be accepted, both in Bob's status lookup and
        // in Alice's list of changes.
        assertEquals(new RoomStatus(roomId, Room.Status.ACCEPTED), bob.getUserInfo("1001").blockingGet());
        assertEquals(Room.Status.ACCEPTED, alice.getChangesSince(null).blockingGet().getRooms().get(0).getStatus());
    }

    @Test
    public void serverErrorsBecomeTheClientsExceptions() throws Exception {
        GarneVanClient stranger = connect(new Events());
        // A client that never logged in gets a GarneVanException whose cause carries the server's
        // "error-not-allowed" code.
        Throwable notLoggedIn = error(stranger.getUserStatus("1003"));
        assertTrue(notLoggedIn instanceof GarneVanException);
        assertEquals("error-not-allowed", ((GarneVanApiException) notLoggedIn.getCause()).getError().getCode());

        GarneVanClient alice = loggedIn("1001");
        // No room with the id "1001-9999" exists, so the server's "error-invalid-room" comes back
        // as a GarneVanApiException itself, with no wrapper around it.
        Throwable noRoom = error(alice.sendMessage("1001-9999", "Hello"));
        assertEquals("error-invalid-room", ((GarneVanApiException) noRoom).getError().getCode());
    }

    @Test
    public void aLostConnectionIsReportedToTheListener() throws Exception {
        Events events = new Events();
        connect(events);
        server.shutdown();
        String event = events.next();
        // Either an error or a disconnect closed by the server is accepted as the first event
        // after the server is shut down.
        assertTrue(event, event.equals("error") || event.equals("disconnected by server=true"));
    }
}
