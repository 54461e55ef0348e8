// Stand-in for the app's chat server: the websocket part (JSON method calls and subscriptions) that the garnevan client speaks.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A websocket upgrade handler for the stand-in server
 * ({@code new MockResponse().withWebSocketUpgrade(chatSocketServer)}); one instance serves every
 * connection. It keeps the users that log in, the direct rooms they open and the messages they
 * send, answers the method calls from that state and pushes changes to the subscribed connections.
 * User ids are the user names (the app logs in with the attendee id).
 */
public final class ChatSocketServer extends WebSocketListener {

    private static final String ROOM_MESSAGES = "stream-room-messages";
    private static final String NOTIFY_USER = "stream-notify-user";

    /** Thrown by a method call; becomes the "error" of its result. */
    private static final class MethodError extends Exception {
        final String code;

        MethodError(String code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    private static final class Connection {
        String userId;
        /** Subscription id to {name, eventName}. */
        final Map<String, String[]> subscriptions = new LinkedHashMap<>();
    }

    /** One user's side of a room. */
    private static final class Member {
        String status;
        int unread;
        boolean alert;
        long lastSeen;
        long updated;
    }

    private static final class Room {
        final String id;
        final long created;
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<JsonObject> messages = new ArrayList<>();

        Room(String id, long created) {
            this.id = id;
            this.created = created;
        }
    }

    private final Map<String, String> passwordDigests = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<WebSocket, Connection> connections = new LinkedHashMap<>();
    private long lastTime;
    private int sessionCount;

    @Override
    public synchronized void onOpen(WebSocket webSocket, okhttp3.Response response) {
        connections.put(webSocket, new Connection());
    }

    @Override
    public synchronized void onMessage(WebSocket webSocket, String text) {
        final Connection connection = connections.get(webSocket);
        final JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        final String id = frame.has("id") ? frame.get("id").getAsString() : null;
        switch (frame.get("msg").getAsString()) {
            case "connect":
                final JsonObject connected = frame("connected");
                connected.addProperty("session", "session-" + (++sessionCount));
                webSocket.send(connected.toString());
                break;
            case "ping":
                // The ping's id is not copied into the pong, unlike the DDP protocol, where a pong
                // carries the id of a ping that had one.
                webSocket.send(frame("pong").toString());
                break;
            case "method":
                final JsonObject result = frame("result");
                result.addProperty("id", id);
                try {
                    result.add("result", call(connection, frame.get("method").getAsString(), frame.getAsJsonArray("params")));
                } catch (MethodError error) {
                    result.add("error", errorJson(error));
                }
                webSocket.send(result.toString());
                break;
            case "sub":
                subscribe(webSocket, connection, id, frame.get("name").getAsString(), frame.getAsJsonArray("params").get(0).getAsString());
                break;
            // Other frames, "unsub" among them, are dropped without an answer, so a subscription
            // stays registered and keeps getting pushes; under DDP a server answers unsub with
            // nosub and stops sending that subscription's data.
            default:
                break;
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
    }

    @Override
    public synchronized void onClosed(WebSocket webSocket, int code, String reason) {
        connections.remove(webSocket);
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
        connections.remove(webSocket);
    }

    private void subscribe(WebSocket webSocket, Connection connection, String id, String name, String eventName) {
        if (connection.userId == null) {
            final JsonObject noSub = frame("nosub");
            noSub.addProperty("id", id);
            noSub.add("error", errorJson(new MethodError("error-not-allowed", "Not allowed")));
            webSocket.send(noSub.toString());
            return;
        }
        connection.subscriptions.put(id, new String[]{name, eventName});
        final JsonObject ready = frame("ready");
        final JsonArray subs = new JsonArray();
        subs.add(id);
        ready.add("subs", subs);
        webSocket.send(ready.toString());
    }

    private JsonElement call(Connection connection, String method, JsonArray params) throws MethodError {
        if (method.equals("login")) {
            return login(connection, params.get(0).getAsJsonObject());
        }
        final String me = connection.userId;
        if (me == null) {
            throw new MethodError("error-not-allowed", "Not allowed");
        }
        switch (method) {
            case "createDirectMessage":
                return createDirectMessage(me, params.get(0).getAsString());
            case "setRoomStatus":
                return setRoomStatus(me, params.get(0).getAsString(), params.get(1).getAsString());
            case "subscriptions/get":
                return changedRooms(me, params.size() > 0 ? date(params.get(0)) : 0L);
            case "getUsersOfRoom":
                return roomMembers(room(me, params.get(0).getAsString()));
            case "loadHistory":
                return history(me, room(me, params.get(0).getAsString()), params.get(1), params.get(2).getAsInt(), params.get(3));
            case "sendMessage":
                return sendMessage(me, params.get(0).getAsJsonObject());
            case "readMessages":
                return readMessages(me, room(me, params.get(0).getAsString()));
            default:
                throw new MethodError("404", "Method '" + method + "' not found");
        }
    }

    /** The first login of a name sets its password digest; later logins must give the same. */
    private JsonElement login(Connection connection, JsonObject credentials) throws MethodError {
        final String username = credentials.getAsJsonObject("user").get("username").getAsString();
        final String digest = credentials.getAsJsonObject("password").get("digest").getAsString();
        final String known = passwordDigests.get(username);
        // Any name not seen before logs in and is registered with whatever digest it brings,
        // unlike a real chat server, which has its users beforehand and rejects a name it does not
        // know.
        if (known != null && !known.equals(digest)) {
            throw new MethodError("403", "User not found");
        }
        passwordDigests.put(username, digest);
        connection.userId = username;
        final JsonObject result = new JsonObject();
        result.addProperty("id", username);
        result.addProperty("token", UUID.randomUUID().toString());
        return result;
    }

    /** The opener waits for the other user, who has the room as a pending invitation. */
    private JsonElement createDirectMessage(String me, String username) {
        final String roomId = directRoomId(me, username);
        Room room = rooms.get(roomId);
        if (room == null) {
            final long now = now();
            room = new Room(roomId, now);
            room.members.put(me, member("waiting", now));
            room.members.put(username, member("pending", now));
            rooms.put(roomId, room);
            notifyMembers(room, "inserted");
        }
        final JsonObject result = new JsonObject();
        result.addProperty("rid", roomId);
        return result;
    }

    private JsonElement setRoomStatus(String me, String username, String action) throws MethodError {
        final Room room = room(me, directRoomId(me, username));
        final String status = action.equals("accept") ? "accepted" : "declined";
        final long now = now();
        for (Member member : room.members.values()) {
            member.status = status;
            member.updated = now;
        }
        notifyMembers(room, "updated");
        final JsonObject result = new JsonObject();
        result.addProperty("_id", room.id);
        result.addProperty("status", status);
        return result;
    }

    private JsonElement changedRooms(String me, long since) {
        final JsonArray update = new JsonArray();
        for (Room room : rooms.values()) {
            final Member member = room.members.get(me);
            if (member != null && member.updated > since) {
                update.add(roomJson(room, me));
            }
        }
        final JsonObject result = new JsonObject();
        result.add("update", update);
        result.add("remove", new JsonArray());
        return result;
    }

    private static JsonElement roomMembers(Room room) {
        final JsonArray records = new JsonArray();
        for (String userId : room.members.keySet()) {
            records.add(userJson(userId));
        }
        final JsonObject result = new JsonObject();
        result.addProperty("total", records.size());
        result.add("records", records);
        return result;
    }

    /** Messages older than latest and updated after lastUpdate (each if given), newest first. */
    private static JsonElement history(String me, Room room, JsonElement latest, int count, JsonElement lastUpdate) {
        final long before = latest.isJsonNull() ? Long.MAX_VALUE : date(latest);
        final long after = lastUpdate.isJsonNull() ? Long.MIN_VALUE : date(lastUpdate);
        final Member member = room.members.get(me);
        final JsonArray messages = new JsonArray();
        int unreadNotLoaded = 0;
        for (int i = room.messages.size() - 1; i >= 0; i--) {
            final JsonObject message = room.messages.get(i);
            final long ts = date(message.get("ts"));
            final boolean loaded = ts < before && date(message.get("_updatedAt")) > after && messages.size() < count;
            if (loaded) {
                messages.add(message);
            } else if (ts > member.lastSeen && !authorOf(message).equals(me)) {
                unreadNotLoaded++;
            }
        }
        final JsonObject result = new JsonObject();
        result.add("messages", messages);
        result.addProperty("unreadNotLoaded", unreadNotLoaded);
        return result;
    }

    /** The message keeps the id the client gave it; the other members get it as unread. */
    private JsonElement sendMessage(String me, JsonObject sent) throws MethodError {
        final Room room = room(me, sent.get("rid").getAsString());
        final long now = now();
        final JsonObject message = new JsonObject();
        message.addProperty("_id", sent.has("_id") ? sent.get("_id").getAsString() : UUID.randomUUID().toString());
        message.addProperty("rid", room.id);
        message.addProperty("msg", sent.get("msg").getAsString());
        message.add("ts", dateJson(now));
        message.add("u", userJson(me));
        message.add("_updatedAt", dateJson(now));
        room.messages.add(message);
        for (Map.Entry<String, Member> entry : room.members.entrySet()) {
            final Member member = entry.getValue();
            if (!entry.getKey().equals(me)) {
                member.unread++;
                member.alert = true;
            }
            member.updated = now;
        }
        push(ROOM_MESSAGES, room.id, message);
        notifyMembers(room, "updated");
        return message;
    }

    private JsonElement readMessages(String me, Room room) {
        final Member member = room.members.get(me);
        final long now = now();
        member.unread = 0;
        member.alert = false;
        member.lastSeen = now;
        member.updated = now;
        pushRoom(room, me, "updated");
        return new JsonPrimitive(1);
    }

    /** The room, if it exists and the user is in it. */
    private Room room(String me, String roomId) throws MethodError {
        final Room room = rooms.get(roomId);
        if (room == null || !room.members.containsKey(me)) {
            throw new MethodError("error-invalid-room", "Invalid room");
        }
        return room;
    }

    private void notifyMembers(Room room, String change) {
        for (String userId : room.members.keySet()) {
            pushRoom(room, userId, change);
        }
    }

    private void pushRoom(Room room, String userId, String change) {
        push(NOTIFY_USER, userId + "/subscriptions-changed", new JsonPrimitive(change), roomJson(room, userId));
    }

    private void push(String name, String eventName, JsonElement... args) {
        for (Map.Entry<WebSocket, Connection> entry : connections.entrySet()) {
            for (String[] subscription : entry.getValue().subscriptions.values()) {
                if (subscription[0].equals(name) && subscription[1].equals(eventName)) {
                    final JsonObject fields = new JsonObject();
                    fields.addProperty("eventName", eventName);
                    final JsonArray argsJson = new JsonArray();
                    for (JsonElement arg : args) {
                        argsJson.add(arg);
                    }
                    fields.add("args", argsJson);
                    final JsonObject changed = frame("changed");
                    changed.addProperty("collection", name);
                    changed.addProperty("id", "id");
                    changed.add("fields", fields);
                    entry.getKey().send(changed.toString());
                }
            }
        }
    }

    /** The room as this user sees it: named after the other member, with this user's status. */
    private static JsonObject roomJson(Room room, String userId) {
        final Member member = room.members.get(userId);
        String name = userId;
        for (String other : room.members.keySet()) {
            if (!other.equals(userId)) {
                name = other;
            }
        }
        final JsonObject json = new JsonObject();
        json.addProperty("_id", room.id);
        json.addProperty("t", "d");
        json.addProperty("name", name);
        json.addProperty("open", true);
        json.addProperty("alert", member.alert);
        json.addProperty("unread", member.unread);
        json.add("ts", dateJson(room.created));
        json.add("_updatedAt", dateJson(member.updated));
        if (member.lastSeen > 0) {
            json.add("ls", dateJson(member.lastSeen));
        }
        json.addProperty("status", member.status);
        return json;
    }

    private static Member member(String status, long now) {
        final Member member = new Member();
        member.status = status;
        member.updated = now;
        return member;
    }

    private static String directRoomId(String first, String second) {
        return first.compareTo(second) < 0 ? first + "-" + second : second + "-" + first;
    }

    private static String authorOf(JsonObject message) {
        return message.getAsJsonObject("u").get("_id").getAsString();
    }

    private static JsonObject userJson(String userId) {
        final JsonObject json = new JsonObject();
        json.addProperty("_id", userId);
        json.addProperty("username", userId);
        return json;
    }

    private static JsonObject errorJson(MethodError error) {
        final JsonObject json = new JsonObject();
        json.addProperty("isClientSafe", true);
        json.addProperty("error", error.code);
        json.addProperty("reason", error.getMessage());
        json.addProperty("message", String.format(Locale.US, "%s [%s]", error.getMessage(), error.code));
        json.addProperty("errorType", "Meteor.Error");
        return json;
    }

    private static JsonObject frame(String msg) {
        final JsonObject json = new JsonObject();
        json.addProperty("msg", msg);
        return json;
    }

    private static JsonObject dateJson(long millis) {
        final JsonObject json = new JsonObject();
        json.addProperty("$date", millis);
        return json;
    }

    private static long date(JsonElement json) {
        return json.getAsJsonObject().get("$date").getAsLong();
    }

    /** Each call gives a later time than the last, so changes are ordered even within a millisecond. */
    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }
}
