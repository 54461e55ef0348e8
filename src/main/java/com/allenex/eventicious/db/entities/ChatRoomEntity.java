/*
 * Requery entity for a chat room as seen by one signed-in profile, kept in the Columns.Row maps
 * and offered through the ChatRoom interface. Every column constant is added to MODEL, and each
 * getter and setter goes through the proxy by that constant. Number columns are unboxed with
 * Columns.value, so a missing value reads 0. HISTORY_SYNCED stays a boxed Boolean, so null remains
 * distinct from false. All dates are stored through MillisDateConverter.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A chat room that the signed-in attendee (profileId) of an event takes part in.
 */
public class ChatRoomEntity extends Columns.Row<ChatRoomEntity> implements ChatRoom {
    /**
     * A string key that requery does not generate; the caller must set it before insert, and it
     * may not be null.
     */
    public static final QueryAttribute<ChatRoomEntity, String> ID = Columns.<ChatRoomEntity, String>column("id", String.class).setKey(true).setNullable(false).build();
    /**
     * eventId and profileId are plain columns with no foreign key, so nothing here checks that
     * they name existing rows.
     */
    public static final QueryAttribute<ChatRoomEntity, Long> EVENT_ID = Columns.<ChatRoomEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<ChatRoomEntity, Long> PROFILE_ID = Columns.<ChatRoomEntity, Long>column("profileId", Long.class).build();
    public static final QueryAttribute<ChatRoomEntity, String> NAME = Columns.<ChatRoomEntity, String>column("name", String.class).build();
    /**
     * The column is named "type" while the constant is ROOM_TYPE; queries use the constant, and
     * only the column name reaches SQL.
     */
    public static final QueryAttribute<ChatRoomEntity, ChatRoom.ChatType> ROOM_TYPE = Columns.<ChatRoomEntity, ChatRoom.ChatType>column("type", ChatRoom.ChatType.class).build();
    /**
     * A count held as Integer; getUnread reads 0 while it is unset.
     */
    public static final QueryAttribute<ChatRoomEntity, Integer> UNREAD = Columns.<ChatRoomEntity, Integer>column("unread", Integer.class).build();
    public static final QueryAttribute<ChatRoomEntity, Integer> USER_COUNT = Columns.<ChatRoomEntity, Integer>column("userCount", Integer.class).build();
    public static final QueryAttribute<ChatRoomEntity, java.util.Date> CREATED_DATE = Columns.<ChatRoomEntity, java.util.Date>column("createdDate", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    public static final QueryAttribute<ChatRoomEntity, java.util.Date> UPDATED_DATE = Columns.<ChatRoomEntity, java.util.Date>column("updatedDate", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    public static final QueryAttribute<ChatRoomEntity, java.util.Date> LAST_SEEN_DATE = Columns.<ChatRoomEntity, java.util.Date>column("lastSeenDate", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    /**
     * HISTORY_START_DATE and HISTORY_END_DATE bound the span of stored history; both are null
     * until set.
     */
    public static final QueryAttribute<ChatRoomEntity, java.util.Date> HISTORY_START_DATE = Columns.<ChatRoomEntity, java.util.Date>column("historyStartDate", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    public static final QueryAttribute<ChatRoomEntity, java.util.Date> HISTORY_END_DATE = Columns.<ChatRoomEntity, java.util.Date>column("historyEndDate", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    /**
     * Boxed, and read without Columns.value, so an unset value comes back null rather than false.
     */
    public static final QueryAttribute<ChatRoomEntity, Boolean> HISTORY_SYNCED = Columns.<ChatRoomEntity, Boolean>column("historySynced", Boolean.class).build();
    public static final QueryAttribute<ChatRoomEntity, ChatRoom.Status> STATUS = Columns.<ChatRoomEntity, ChatRoom.Status>column("status", ChatRoom.Status.class).build();
    public static final QueryAttribute<ChatRoomEntity, ChatRoom.InvitationStatus> INVITATION_STATUS = Columns.<ChatRoomEntity, ChatRoom.InvitationStatus>column("invitationStatus", ChatRoom.InvitationStatus.class).build();

    /**
     * Named "ChatRoom" with ChatRoom as base type; all fifteen attributes must be added here for
     * requery to map them.
     */
    public static final Type<ChatRoomEntity> MODEL = Columns.type(ChatRoomEntity.class, "ChatRoom", ChatRoom.class, ChatRoomEntity::new)
            .addAttribute(ID)
            .addAttribute(EVENT_ID)
            .addAttribute(PROFILE_ID)
            .addAttribute(NAME)
            .addAttribute(ROOM_TYPE)
            .addAttribute(UNREAD)
            .addAttribute(USER_COUNT)
            .addAttribute(CREATED_DATE)
            .addAttribute(UPDATED_DATE)
            .addAttribute(LAST_SEEN_DATE)
            .addAttribute(HISTORY_START_DATE)
            .addAttribute(HISTORY_END_DATE)
            .addAttribute(HISTORY_SYNCED)
            .addAttribute(STATUS)
            .addAttribute(INVITATION_STATUS)
            .build();

    /**
     * Built per instance from MODEL and skipped by Java serialization.
     */
    private final transient EntityProxy<ChatRoomEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<ChatRoomEntity> proxy() {
        return proxy;
    }

    @Override
    public String getId() {
        // Returns null on a room whose id was never set.
        return proxy.get(ID);
    }

    public void setId(String value) {
        proxy.set(ID, value);
    }

    public long getEventId() {
        // An unset eventId reads 0 through Columns.value.
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        // The long is boxed on set, so the column holds no null after this call.
        proxy.set(EVENT_ID, value);
    }

    public long getProfileId() {
        return Columns.value(proxy.get(PROFILE_ID));
    }

    public void setProfileId(long value) {
        proxy.set(PROFILE_ID, value);
    }

    public String getName() {
        return proxy.get(NAME);
    }

    public void setName(String value) {
        proxy.set(NAME, value);
    }

    public ChatRoom.ChatType getType() {
        return proxy.get(ROOM_TYPE);
    }

    public void setType(ChatRoom.ChatType value) {
        proxy.set(ROOM_TYPE, value);
    }

    public int getUnread() {
        return Columns.value(proxy.get(UNREAD));
    }

    public void setUnread(int value) {
        proxy.set(UNREAD, value);
    }

    @Override
    public int getUserCount() {
        // Like getUnread, reads 0 while USER_COUNT is unset.
        return Columns.value(proxy.get(USER_COUNT));
    }

    public void setUserCount(int value) {
        proxy.set(USER_COUNT, value);
    }

    @Override
    public java.util.Date getCreatedDate() {
        return proxy.get(CREATED_DATE);
    }

    public void setCreatedDate(java.util.Date value) {
        proxy.set(CREATED_DATE, value);
    }

    public java.util.Date getUpdatedDate() {
        return proxy.get(UPDATED_DATE);
    }

    public void setUpdatedDate(java.util.Date value) {
        proxy.set(UPDATED_DATE, value);
    }

    public java.util.Date getLastSeenDate() {
        // Null until setLastSeenDate has stored a value.
        return proxy.get(LAST_SEEN_DATE);
    }

    public void setLastSeenDate(java.util.Date value) {
        proxy.set(LAST_SEEN_DATE, value);
    }

    /**
     * The start of the stored span of the room's history.
     */
    public java.util.Date getHistoryStartDate() {
        return proxy.get(HISTORY_START_DATE);
    }

    public void setHistoryStartDate(java.util.Date value) {
        proxy.set(HISTORY_START_DATE, value);
    }

    public java.util.Date getHistoryEndDate() {
        return proxy.get(HISTORY_END_DATE);
    }

    public void setHistoryEndDate(java.util.Date value) {
        proxy.set(HISTORY_END_DATE, value);
    }

    /**
     * Whether messages arrived with the stored span; null before any history was stored.
     */
    public Boolean getHistorySynced() {
        return proxy.get(HISTORY_SYNCED);
    }

    public void setHistorySynced(Boolean value) {
        // Passing null puts the room back into the state of no history stored.
        proxy.set(HISTORY_SYNCED, value);
    }

    @Override
    public ChatRoom.Status getStatus() {
        return proxy.get(STATUS);
    }

    public void setStatus(ChatRoom.Status value) {
        proxy.set(STATUS, value);
    }

    @Override
    public ChatRoom.InvitationStatus getInvitationStatus() {
        // Null when no invitation status was stored.
        return proxy.get(INVITATION_STATUS);
    }

    public void setInvitationStatus(ChatRoom.InvitationStatus value) {
        proxy.set(INVITATION_STATUS, value);
    }

}
