/*
 * Requery entity for a row pairing an access group with a session within an event, all by numeric
 * ids. Values live in the per-instance EntityProxy built from MODEL. The id is generated by the
 * store and has no setter, while the other three ids are written through plain setters.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * Makes a session visible to the attendees of one access group.
 */
public class SessionGroup extends Columns.Row<SessionGroup> implements SessionRelation {
    /**
     * The attributes stay above MODEL because static fields initialize in source order.
     */
    public static final QueryAttribute<SessionGroup, Long> ID = Columns.<SessionGroup>generatedKey("id").build();
    public static final QueryAttribute<SessionGroup, Long> EVENT_ID = Columns.<SessionGroup, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<SessionGroup, Long> GROUP_ID = Columns.<SessionGroup, Long>column("groupId", Long.class).build();
    /**
     * No uniqueness is declared, so two rows with the same group and session can both be stored
     * unless callers prevent it.
     */
    public static final QueryAttribute<SessionGroup, Long> SESSION_ID = Columns.<SessionGroup, Long>column("sessionId", Long.class).build();

    /**
     * Registered under the name SessionGroup, with SessionRelation as its interface type.
     */
    public static final Type<SessionGroup> MODEL = Columns.type(SessionGroup.class, "SessionGroup", SessionRelation.class, SessionGroup::new)
            .addAttribute(ID)
            .addAttribute(EVENT_ID)
            .addAttribute(GROUP_ID)
            .addAttribute(SESSION_ID)
            .build();

    private final transient EntityProxy<SessionGroup> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<SessionGroup> proxy() {
        return proxy;
    }

    public long getId() {
        return Columns.value(proxy.get(ID));
    }

    @Override
    public long getEventId() {
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    @Override
    public long getGroupId() {
        return Columns.value(proxy.get(GROUP_ID));
    }

    public void setGroupId(long value) {
        proxy.set(GROUP_ID, value);
    }

    @Override
    public long getSessionId() {
        return Columns.value(proxy.get(SESSION_ID));
    }

    public void setSessionId(long value) {
        proxy.set(SESSION_ID, value);
    }

}
