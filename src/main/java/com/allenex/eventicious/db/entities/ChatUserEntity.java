/*
 * Requery entity for a chat member under the ChatUser interface, with its key stored in the
 * "attendeeId" column and its display name alongside.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A chat member, known by the attendee id that is its chat user id.
 */
public class ChatUserEntity extends Columns.Row<ChatUserEntity> implements ChatUser {
    /**
     * Set through setAttendeeId and read through getId; as the key it may not be null and is not
     * generated.
     */
    public static final QueryAttribute<ChatUserEntity, Long> ID = Columns.<ChatUserEntity, Long>column("attendeeId", Long.class).setKey(true).setNullable(false).build();
    public static final QueryAttribute<ChatUserEntity, String> NAME = Columns.<ChatUserEntity, String>column("name", String.class).build();

    public static final Type<ChatUserEntity> MODEL = Columns.type(ChatUserEntity.class, "ChatUser", ChatUser.class, ChatUserEntity::new)
            .addAttribute(ID)
            .addAttribute(NAME)
            .build();

    private final transient EntityProxy<ChatUserEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<ChatUserEntity> proxy() {
        return proxy;
    }

    @Override
    public long getId() {
        // Reads 0 for a user whose key was never set.
        return Columns.value(proxy.get(ID));
    }

    public void setAttendeeId(long value) {
        proxy.set(ID, value);
    }

    @Override
    public String getName() {
        // Null until setName stores a name.
        return proxy.get(NAME);
    }

    public void setName(String value) {
        proxy.set(NAME, value);
    }

}
