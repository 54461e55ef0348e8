/*
 * Requery entity for an event's global map, kept in the Columns.Row maps and offered as TypedItem,
 * with the event id as key and a map type string.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * The global map of an event; one row per event.
 */
public class GlobalMapEntity extends Columns.Row<GlobalMapEntity> implements TypedItem {
    /**
     * Key and non-null, not generated, so setEventId must be called before insert.
     */
    public static final QueryAttribute<GlobalMapEntity, Long> EVENT_ID = Columns.<GlobalMapEntity, Long>column("eventId", Long.class).setKey(true).setNullable(false).build();
    /**
     * The column is named "type"; getType returns it for TypedItem.
     */
    public static final QueryAttribute<GlobalMapEntity, String> MAP_TYPE = Columns.<GlobalMapEntity, String>column("type", String.class).build();

    public static final Type<GlobalMapEntity> MODEL = Columns.type(GlobalMapEntity.class, "GlobalMap", TypedItem.class, GlobalMapEntity::new)
            .addAttribute(EVENT_ID)
            .addAttribute(MAP_TYPE)
            .build();

    private final transient EntityProxy<GlobalMapEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<GlobalMapEntity> proxy() {
        return proxy;
    }

    @Override
    public long getEventId() {
        // Reads 0 while the key is unset.
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    @Override
    public String getType() {
        return proxy.get(MAP_TYPE);
    }

    public void setType(String value) {
        proxy.set(MAP_TYPE, value);
    }

}
