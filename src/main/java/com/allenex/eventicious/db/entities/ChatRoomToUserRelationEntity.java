/*
 * Requery join row linking a chat room id to a chat user id, kept in the Columns.Row maps. Its
 * base type is itself, as it serves no other interface.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * Makes a chat user a member of a chat room.
 */
public class ChatRoomToUserRelationEntity extends Columns.Row<ChatRoomToUserRelationEntity> {
    /**
     * A generated surrogate key, so nothing in the model stops the same room and user pair from
     * being stored twice.
     */
    public static final QueryAttribute<ChatRoomToUserRelationEntity, Long> ID = Columns.<ChatRoomToUserRelationEntity>generatedKey("id").build();
    /**
     * Plain columns with no foreign key, so requery loads no room or user object through this row
     * and callers match by id.
     */
    public static final QueryAttribute<ChatRoomToUserRelationEntity, String> ROOM_ID = Columns.<ChatRoomToUserRelationEntity, String>column("roomId", String.class).build();
    public static final QueryAttribute<ChatRoomToUserRelationEntity, Long> USER_ID = Columns.<ChatRoomToUserRelationEntity, Long>column("userId", Long.class).build();

    /**
     * The type name "ChatRoom_ChatUser" is what requery maps this row to.
     */
    public static final Type<ChatRoomToUserRelationEntity> MODEL = Columns.type(ChatRoomToUserRelationEntity.class, "ChatRoom_ChatUser", ChatRoomToUserRelationEntity.class, ChatRoomToUserRelationEntity::new)
            .addAttribute(ID)
            .addAttribute(ROOM_ID)
            .addAttribute(USER_ID)
            .build();

    private final transient EntityProxy<ChatRoomToUserRelationEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<ChatRoomToUserRelationEntity> proxy() {
        return proxy;
    }

    public long getId() {
        return Columns.value(proxy.get(ID));
    }

    public String getRoomId() {
        return proxy.get(ROOM_ID);
    }

    public void setRoomId(String value) {
        proxy.set(ROOM_ID, value);
    }

    public long getUserId() {
        return Columns.value(proxy.get(USER_ID));
    }

    public void setUserId(long value) {
        proxy.set(USER_ID, value);
    }

}
