/*
 * Requery entity for a link row that ties an event, an indoor map and a pin together by their
 * numeric ids. Values live in the per-instance EntityProxy built from MODEL, and the accessors
 * just read and write it. The id is generated by the store and has no setter.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * Places the pin of a location on an indoor map.
 */
public class IndoorMapLocationEntity extends Columns.Row<IndoorMapLocationEntity> implements Answer {
    /**
     * The attributes are declared above MODEL because static fields initialize in source order.
     */
    public static final QueryAttribute<IndoorMapLocationEntity, Long> ID = Columns.<IndoorMapLocationEntity>generatedKey("id").build();
    public static final QueryAttribute<IndoorMapLocationEntity, Long> EVENT_ID = Columns.<IndoorMapLocationEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<IndoorMapLocationEntity, Long> MAP_ID = Columns.<IndoorMapLocationEntity, Long>column("mapId", Long.class).build();
    public static final QueryAttribute<IndoorMapLocationEntity, Long> PIN_ID = Columns.<IndoorMapLocationEntity, Long>column("pinId", Long.class).build();

    /**
     * Registered under the name IndoorMapLocation, with Answer as the interface type.
     */
    public static final Type<IndoorMapLocationEntity> MODEL = Columns.type(IndoorMapLocationEntity.class, "IndoorMapLocation", Answer.class, IndoorMapLocationEntity::new)
            .addAttribute(ID)
            .addAttribute(EVENT_ID)
            .addAttribute(MAP_ID)
            .addAttribute(PIN_ID)
            .build();

    private final transient EntityProxy<IndoorMapLocationEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<IndoorMapLocationEntity> proxy() {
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
    public long getMapId() {
        return Columns.value(proxy.get(MAP_ID));
    }

    public void setMapId(long value) {
        proxy.set(MAP_ID, value);
    }

    @Override
    public long getPinId() {
        // Unboxes the stored pin id with Columns.value; only the id is held here, and the pin
        // itself is never loaded.
        return Columns.value(proxy.get(PIN_ID));
    }

    public void setPinId(long value) {
        proxy.set(PIN_ID, value);
    }

}
