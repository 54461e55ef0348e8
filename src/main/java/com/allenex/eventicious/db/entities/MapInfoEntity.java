/*
 * Requery entity for a map image row: a URL plus an integer width and height, tied to an event and
 * a content locale. All values sit in the per-instance EntityProxy built from MODEL; getters read
 * from it and setters write to it. The id is generated by the store and has no setter.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * The image of an indoor map of an event: where to load it and its size in pixels.
 */
public class MapInfoEntity extends Columns.Row<MapInfoEntity> implements Entity {
    /**
     * The attributes are declared above MODEL because static fields initialize in source order, so
     * MODEL never sees a null attribute.
     */
    public static final QueryAttribute<MapInfoEntity, Long> ID = Columns.<MapInfoEntity>generatedKey("id").build();
    public static final QueryAttribute<MapInfoEntity, Long> SERVER_ID = Columns.<MapInfoEntity, Long>column("serverId", Long.class).build();
    public static final QueryAttribute<MapInfoEntity, Long> EVENT_ID = Columns.<MapInfoEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<MapInfoEntity, String> CONTENT_LOCALE = Columns.<MapInfoEntity, String>column("contentLocale", String.class).build();
    public static final QueryAttribute<MapInfoEntity, String> URL = Columns.<MapInfoEntity, String>column("url", String.class).build();
    public static final QueryAttribute<MapInfoEntity, Integer> WIDTH = Columns.<MapInfoEntity, Integer>column("width", Integer.class).build();
    public static final QueryAttribute<MapInfoEntity, Integer> HEIGHT = Columns.<MapInfoEntity, Integer>column("height", Integer.class).build();

    /**
     * Registered under the name MapInfo, with Entity as its interface type; only the attributes
     * added here are part of the model.
     */
    public static final Type<MapInfoEntity> MODEL = Columns.type(MapInfoEntity.class, "MapInfo", Entity.class, MapInfoEntity::new)
            .addAttribute(ID)
            .addAttribute(SERVER_ID)
            .addAttribute(EVENT_ID)
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(URL)
            .addAttribute(WIDTH)
            .addAttribute(HEIGHT)
            .build();

    /**
     * Per-instance value holder built from the already initialized MODEL; transient keeps it out
     * of Java serialization.
     */
    private final transient EntityProxy<MapInfoEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<MapInfoEntity> proxy() {
        return proxy;
    }

    public long getId() {
        return Columns.value(proxy.get(ID));
    }

    @Override
    public long getServerId() {
        return Columns.value(proxy.get(SERVER_ID));
    }

    public void setServerId(long value) {
        proxy.set(SERVER_ID, value);
    }

    @Override
    public long getEventId() {
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    @Override
    public String getContentLocale() {
        return proxy.get(CONTENT_LOCALE);
    }

    public void setContentLocale(String value) {
        proxy.set(CONTENT_LOCALE, value);
    }

    public String getUrl() {
        return proxy.get(URL);
    }

    public void setUrl(String value) {
        proxy.set(URL, value);
    }

    public int getWidth() {
        // Unboxes the stored Integer with Columns.value; there is no check on the value, so a zero
        // or negative width comes back just as it was written.
        return Columns.value(proxy.get(WIDTH));
    }

    public void setWidth(int value) {
        proxy.set(WIDTH, value);
    }

    public int getHeight() {
        return Columns.value(proxy.get(HEIGHT));
    }

    public void setHeight(int value) {
        proxy.set(HEIGHT, value);
    }

}
