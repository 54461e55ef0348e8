/*
 * Requery entity for a chat message stored in the Columns.Row maps, also serving the ChatMessage
 * interface. Column attributes feed MODEL, which requery uses to map rows, and the proxy reads and
 * writes every column by name. Dates go through MillisDateConverter on the way in and out. The
 * sender's name is a plain transient field outside the model, so it lives only on the instance
 * that was given it.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A message of a chat room; a message written here stays PENDING until the server has it.
 */
public class ChatMessageEntity extends Columns.Row<ChatMessageEntity> implements ChatMessage {
    /**
     * The only key, and neither generated nor nullable, so setId must be called before the message
     * is inserted.
     */
    public static final QueryAttribute<ChatMessageEntity, String> ID = Columns.<ChatMessageEntity, String>column("id", String.class).setKey(true).setNullable(false).build();
    public static final QueryAttribute<ChatMessageEntity, String> ROOM_ID = Columns.<ChatMessageEntity, String>column("roomId", String.class).build();
    /**
     * The sender's attendee id; getSenderId hands it out as text.
     */
    public static final QueryAttribute<ChatMessageEntity, Long> ATTENDEE_ID = Columns.<ChatMessageEntity, Long>column("attendeeId", Long.class).build();
    public static final QueryAttribute<ChatMessageEntity, ChatMessage.MessageType> MESSAGE_TYPE = Columns.<ChatMessageEntity, ChatMessage.MessageType>column("messageType", ChatMessage.MessageType.class).build();
    public static final QueryAttribute<ChatMessageEntity, String> MESSAGE = Columns.<ChatMessageEntity, String>column("message", String.class).build();
    /**
     * MillisDateConverter does the mapping between Date and the stored column value, for CREATED
     * and UPDATED alike.
     */
    public static final QueryAttribute<ChatMessageEntity, java.util.Date> CREATED = Columns.<ChatMessageEntity, java.util.Date>column("created", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    public static final QueryAttribute<ChatMessageEntity, java.util.Date> UPDATED = Columns.<ChatMessageEntity, java.util.Date>column("updated", java.util.Date.class).setConverter(new MillisDateConverter()).build();
    public static final QueryAttribute<ChatMessageEntity, ChatMessage.Status> STATUS = Columns.<ChatMessageEntity, ChatMessage.Status>column("status", ChatMessage.Status.class).build();

    /**
     * Named "ChatMessage" with ChatMessage as base type; a column not added here is never read or
     * written by requery.
     */
    public static final Type<ChatMessageEntity> MODEL = Columns.type(ChatMessageEntity.class, "ChatMessage", ChatMessage.class, ChatMessageEntity::new)
            .addAttribute(ID)
            .addAttribute(ROOM_ID)
            .addAttribute(ATTENDEE_ID)
            .addAttribute(MESSAGE_TYPE)
            .addAttribute(MESSAGE)
            .addAttribute(CREATED)
            .addAttribute(UPDATED)
            .addAttribute(STATUS)
            .build();

    /**
     * transient keeps the proxy out of Java serialization; each instance gets its own, built from
     * MODEL.
     */
    private final transient EntityProxy<ChatMessageEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<ChatMessageEntity> proxy() {
        return proxy;
    }

    @Override
    public String getId() {
        return proxy.get(ID);
    }

    public void setId(String value) {
        proxy.set(ID, value);
    }

    public String getRoomId() {
        return proxy.get(ROOM_ID);
    }

    public void setRoomId(String value) {
        proxy.set(ROOM_ID, value);
    }

    public long getAttendeeId() {
        // A row with no sender stored reads 0 here.
        return Columns.value(proxy.get(ATTENDEE_ID));
    }

    public void setAttendeeId(long value) {
        proxy.set(ATTENDEE_ID, value);
    }

    public ChatMessage.MessageType getMessageType() {
        return proxy.get(MESSAGE_TYPE);
    }

    public void setMessageType(ChatMessage.MessageType value) {
        proxy.set(MESSAGE_TYPE, value);
    }

    public String getMessage() {
        return proxy.get(MESSAGE);
    }

    public void setMessage(String value) {
        proxy.set(MESSAGE, value);
    }

    public java.util.Date getCreated() {
        return proxy.get(CREATED);
    }

    public void setCreated(java.util.Date value) {
        proxy.set(CREATED, value);
    }

    public java.util.Date getUpdated() {
        return proxy.get(UPDATED);
    }

    public void setUpdated(java.util.Date value) {
        proxy.set(UPDATED, value);
    }

    @Override
    public ChatMessage.Status getStatus() {
        return proxy.get(STATUS);
    }

    public void setStatus(ChatMessage.Status value) {
        // Only changes the value held by the proxy; it reaches the database when the entity is
        // saved or updated.
        proxy.set(STATUS, value);
    }

    /**
     * Filled from the sender's chat user when messages are read; not stored with the message.
     */
    private transient String senderName;

    @Override
    public String getText() {
        // The chat text is the stored message column.
        return getMessage();
    }

    @Override
    public String getSenderId() {
        // An attendee id of 42 yields "42"; an unset one yields "0" through getAttendeeId.
        return String.valueOf(getAttendeeId());
    }

    @Override
    public String getSenderName() {
        // Null until setSenderName is called on this instance.
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Creation time in epoch milliseconds, 0 when unknown.
     */
    @Override
    public long getTimestamp() {
        final java.util.Date created = getCreated();
        return created != null ? created.getTime() : 0L;
    }

    @Override
    public java.util.Date getCreatedDate() {
        return getCreated();
    }

    @Override
    public java.util.Date getUpdatedDate() {
        return getUpdated();
    }
}
