/*
 * Stores one tag picked for an event as a requery entity. The static attributes describe its three
 * columns, and TYPE joins them into the entity type that requery uses to read rows, building
 * instances through the no-argument constructor. Each instance keeps its column values in its own
 * EntityProxy. The id comes from the generated key column, so only the event and tag ids have
 * setters.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A tag that the user picked in the schedule filter of an event.
 */
public class TagSelected extends Columns.Row<TagSelected> {
    public static final QueryAttribute<TagSelected, Long> ID = Columns.<TagSelected>generatedKey("id").build();
    public static final QueryAttribute<TagSelected, Long> EVENT_ID = Columns.<TagSelected, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<TagSelected, Long> TAG_ID = Columns.<TagSelected, Long>column("tagId", Long.class).build();

    public static final Type<TagSelected> TYPE = Columns.type(TagSelected.class, "TagSelected", TagSelected.class, TagSelected::new)
            .addAttribute(ID)
            .addAttribute(EVENT_ID)
            .addAttribute(TAG_ID)
            .build();

    /**
     * Transient, so Java serialization skips it. It is built per instance against TYPE, which
     * static initialization has already set up before any instance exists.
     */
    private final transient EntityProxy<TagSelected> proxy = new EntityProxy<>(this, TYPE);

    @Override
    EntityProxy<TagSelected> proxy() {
        return proxy;
    }

    public long getId() {
        return Columns.value(proxy.get(ID));
    }

    public long getEventId() {
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    public long getTagId() {
        return Columns.value(proxy.get(TAG_ID));
    }

    public void setTagId(long value) {
        proxy.set(TAG_ID, value);
    }

}
