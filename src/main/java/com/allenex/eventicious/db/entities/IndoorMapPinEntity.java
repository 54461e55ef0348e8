/*
 * Requery entity for one indoor pin row. Each column is a static attribute, and they are collected
 * into MODEL. Each instance stores its values in its own EntityProxy built from MODEL, and every
 * getter and setter passes through it. Numeric values are boxed in the proxy and unboxed by
 * Columns.value on the way out. The id is generated by the store on insert and has no setter,
 * while the map id links the pin to its map by number only.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.ColorConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A pin of an indoor map of an event, in one content locale.
 */
public class IndoorMapPinEntity extends Columns.Row<IndoorMapPinEntity> implements IndoorMapPin2 {
    /**
     * The attributes must be declared above MODEL: static initializers run in source order, so any
     * attribute placed below it would be null when added.
     */
    public static final QueryAttribute<IndoorMapPinEntity, Long> ID = Columns.<IndoorMapPinEntity>generatedKey("id").build();
    public static final QueryAttribute<IndoorMapPinEntity, Long> SERVER_ID = Columns.<IndoorMapPinEntity, Long>column("serverId", Long.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, Long> EVENT_ID = Columns.<IndoorMapPinEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, String> CONTENT_LOCALE = Columns.<IndoorMapPinEntity, String>column("contentLocale", String.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, Long> MAP_ID = Columns.<IndoorMapPinEntity, Long>column("mapId", Long.class).build();
    /**
     * X and Y are Integer columns that getX and getY unbox to int, so a fractional position cannot
     * be stored.
     */
    public static final QueryAttribute<IndoorMapPinEntity, Integer> X = Columns.<IndoorMapPinEntity, Integer>column("x", Integer.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, Integer> Y = Columns.<IndoorMapPinEntity, Integer>column("y", Integer.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, String> TITLE = Columns.<IndoorMapPinEntity, String>column("title", String.class).build();
    public static final QueryAttribute<IndoorMapPinEntity, String> TEXT = Columns.<IndoorMapPinEntity, String>column("text", String.class).build();
    /**
     * Color values pass through ColorConverter in both directions, so the column holds the
     * converter's form, not the Color object.
     */
    public static final QueryAttribute<IndoorMapPinEntity, com.allenex.eventicious.Color> COLOR = Columns.<IndoorMapPinEntity, com.allenex.eventicious.Color>column("color", com.allenex.eventicious.Color.class).setConverter(new ColorConverter()).build();
    public static final QueryAttribute<IndoorMapPinEntity, String> ICON = Columns.<IndoorMapPinEntity, String>column("icon", String.class).build();

    /**
     * Binds the attributes to the entity name IndoorMapPin and the IndoorMapPin2 interface, and
     * supplies the constructor; only attributes added here are part of the model.
     */
    public static final Type<IndoorMapPinEntity> MODEL = Columns.type(IndoorMapPinEntity.class, "IndoorMapPin", IndoorMapPin2.class, IndoorMapPinEntity::new)
            .addAttribute(ID)
            .addAttribute(SERVER_ID)
            .addAttribute(EVENT_ID)
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(MAP_ID)
            .addAttribute(X)
            .addAttribute(Y)
            .addAttribute(TITLE)
            .addAttribute(TEXT)
            .addAttribute(COLOR)
            .addAttribute(ICON)
            .build();

    /**
     * One value holder per instance, built from MODEL, which is already set because statics
     * initialize first; transient keeps it out of Java serialization.
     */
    private final transient EntityProxy<IndoorMapPinEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<IndoorMapPinEntity> proxy() {
        return proxy;
    }

    public long getId() {
        // Unboxes the generated key; before the first save no key exists, and the result then
        // depends on how Columns.value handles null.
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

    @Override
    public long getMapId() {
        return Columns.value(proxy.get(MAP_ID));
    }

    public void setMapId(long value) {
        proxy.set(MAP_ID, value);
    }

    @Override
    public int getX() {
        return Columns.value(proxy.get(X));
    }

    public void setX(int value) {
        proxy.set(X, value);
    }

    @Override
    public int getY() {
        return Columns.value(proxy.get(Y));
    }

    public void setY(int value) {
        proxy.set(Y, value);
    }

    @Override
    public String getTitle() {
        return proxy.get(TITLE);
    }

    public void setTitle(String value) {
        proxy.set(TITLE, value);
    }

    @Override
    public String getText() {
        return proxy.get(TEXT);
    }

    public void setText(String value) {
        proxy.set(TEXT, value);
    }

    @Override
    public com.allenex.eventicious.Color getColor() {
        return proxy.get(COLOR);
    }

    public void setColor(com.allenex.eventicious.Color value) {
        proxy.set(COLOR, value);
    }

    @Override
    public String getIcon() {
        return proxy.get(ICON);
    }

    public void setIcon(String value) {
        proxy.set(ICON, value);
    }

}
