/*
 * Turns chat objects from the garnevan client (rooms, users, messages, room statuses) into the
 * app's database entities. Enum values are translated through three lookup tables built once in
 * the static initializer and wrapped read-only, so a value with no entry comes out as null instead
 * of failing. Every room and message built here is marked SYNCED because it was read from the
 * server. The list methods loop over the single-item methods, and ChatSync and SyncTracker call
 * into this class.
 */
package com.allenex.eventicious.services.chats;

import android.text.TextUtils;

import com.allenex.eventicious.db.entities.ChatMessage;
import com.allenex.eventicious.db.entities.ChatMessageEntity;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.db.entities.ChatRoomEntity;
import com.allenex.eventicious.db.entities.ChatUserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnevan.data.Message;
import garnevan.data.Room;
import garnevan.data.User;

/**
 * Converts chat related DTOs into entity.
 */
public final class ChatMapper {

    /**
     * Server room type to stored chat type; filled once in the static block and never written
     * afterwards.
     */
    private static final Map<Room.Type, ChatRoom.ChatType> roomTypeMap;
    /**
     * Server room status to invitation status; read by toRoom and, through toInvitationStatus, by
     * SyncTracker.
     */
    private static final Map<Room.Status, ChatRoom.InvitationStatus> invitationStatusMap;
    /**
     * Server message type to stored message type, read only by toMessage.
     */
    private static final Map<Message.Type, ChatMessage.MessageType> messageTypeMap;

    static {
        final Map<Room.Type, ChatRoom.ChatType> roomTypes = new HashMap<>(Room.Type.values().length);
        {
            roomTypes.put(Room.Type.DIRECT, ChatRoom.ChatType.DIRECT);
            roomTypes.put(Room.Type.LIVE, ChatRoom.ChatType.LIVE);
            roomTypes.put(Room.Type.PRIVATE, ChatRoom.ChatType.PRIVATE);
            roomTypes.put(Room.Type.PUBLIC, ChatRoom.ChatType.PUBLIC);
            roomTypes.put(Room.Type.UNKNOWN, ChatRoom.ChatType.UNKNOWN);
        }
        // Wrapping makes any later put throw UnsupportedOperationException instead of changing the
        // table.
        roomTypeMap = Collections.unmodifiableMap(roomTypes);

        final Map<Room.Status, ChatRoom.InvitationStatus> invitationStatuses = new HashMap<>(Room.Status.values().length);
        {
            invitationStatuses.put(Room.Status.ACCEPTED, ChatRoom.InvitationStatus.ACCEPTED);
            invitationStatuses.put(Room.Status.WAITING, ChatRoom.InvitationStatus.WAITING);
            invitationStatuses.put(Room.Status.PENDING, ChatRoom.InvitationStatus.PENDING);
            invitationStatuses.put(Room.Status.BLOCKED, ChatRoom.InvitationStatus.BLOCKED);
            invitationStatuses.put(Room.Status.DECLINED, ChatRoom.InvitationStatus.DECLINED);
        }
        invitationStatusMap = Collections.unmodifiableMap(invitationStatuses);

        final Map<Message.Type, ChatMessage.MessageType> messageTypes = new HashMap<>(Message.Type.values().length);
        {
            messageTypes.put(Message.Type.MESSAGE_REMOVED, ChatMessage.MessageType.MESSAGE_REMOVED);
            messageTypes.put(Message.Type.ROOM_NAME_CHANGED, ChatMessage.MessageType.ROOM_NAME_CHANGED);
            messageTypes.put(Message.Type.UNSPECIFIED, ChatMessage.MessageType.UNSPECIFIED);
            messageTypes.put(Message.Type.USER_ADDED, ChatMessage.MessageType.USER_ADDED);
            messageTypes.put(Message.Type.USER_JOINED, ChatMessage.MessageType.USER_JOINED);
            messageTypes.put(Message.Type.USER_LEFT, ChatMessage.MessageType.USER_LEFT);
            messageTypes.put(Message.Type.USER_REMOVED, ChatMessage.MessageType.USER_REMOVED);
            messageTypes.put(Message.Type.WELCOME, ChatMessage.MessageType.WELCOME);
        }
        messageTypeMap = Collections.unmodifiableMap(messageTypes);
    }

    /**
     * Plain fields are copied one to one; type and invitation status go through the lookup tables,
     * so an unmapped or null value is stored as null.
     */
    static ChatRoomEntity toRoom(Room room) {
        final ChatRoomEntity roomEntity = new ChatRoomEntity();
        roomEntity.setId(room.getId());
        roomEntity.setName(room.getName());
        roomEntity.setUnread(room.getUnread());
        roomEntity.setType(roomTypeMap.get(room.getType()));
        roomEntity.setLastSeenDate(room.getLastSeenDate());
        roomEntity.setUpdatedDate(room.getUpdateDate());
        roomEntity.setStatus(ChatRoom.Status.SYNCED);

        final ChatRoom.InvitationStatus invitationStatus = toInvitationStatus(room.getStatus());
        roomEntity.setInvitationStatus(invitationStatus);

        return roomEntity;
    }

    /**
     * Users whose id is not all digits are dropped before toUser is called, because toUser parses
     * the id with Long.parseLong; for example ids "42" and "x7" give a single entity with attendee
     * id 42.
     */
    static List<ChatUserEntity> toUsers(List<User> users) {
        final List<ChatUserEntity> result = new ArrayList<>(users.size());
        for (User user : users) {
            if (isDigitsId(user)) {
                result.add(toUser(user));
            }
        }

        return result;
    }

    /**
     * The caller must pass a digits-only id, or Long.parseLong throws NumberFormatException.
     */
    static ChatUserEntity toUser(User user) {
        final ChatUserEntity userEntity = new ChatUserEntity();
        userEntity.setAttendeeId(Long.parseLong(user.getId()));
        userEntity.setName(user.getName());

        return userEntity;
    }

    /**
     * Converts in input order with no filtering, so one message that fails in toMessage fails the
     * whole list.
     */
    static List<ChatMessageEntity> toMessages(List<Message> messages) {
        final List<ChatMessageEntity> result = new ArrayList<>(messages.size());
        for (Message message : messages) {
            result.add(toMessage(message));
        }

        return result;
    }

    /**
     * Unlike toUsers, the sender id gets no digit check here, so a non-numeric id throws
     * NumberFormatException.
     */
    static ChatMessageEntity toMessage(Message message) {
        final ChatMessageEntity messageEntity = new ChatMessageEntity();
        messageEntity.setId(message.getId());
        messageEntity.setMessageType(messageTypeMap.get(message.getType()));
        messageEntity.setMessage(message.getMessage());
        messageEntity.setCreated(message.getCreateDate());
        messageEntity.setUpdated(message.getUpdateDate());
        messageEntity.setRoomId(message.getRoomId());
        messageEntity.setStatus(ChatMessage.Status.SYNCED);
        {
            final User user = message.getUser();
            // A message with no user is stored with attendee id -1, which marks it as having no
            // sender.
            if (user != null) {
                messageEntity.setAttendeeId(Long.parseLong(user.getId()));
            } else {
                messageEntity.setAttendeeId(-1L);
            }
        }

        return messageEntity;
    }

    /**
     * Plain table lookup; a null status or one with no entry gives null.
     */
    static ChatRoom.InvitationStatus toInvitationStatus(Room.Status status) {
        return invitationStatusMap.get(status);
    }

    /**
     * Guards the Long.parseLong call in toUser.
     */
    private static boolean isDigitsId(User user) {
        return TextUtils.isDigitsOnly(user.getId());
    }
}
