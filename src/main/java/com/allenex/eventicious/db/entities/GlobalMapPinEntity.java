/*
 * Requery entity for one pin row. Each column is declared once as a static attribute, and all of
 * them are collected into MODEL. Every instance keeps its values in its own EntityProxy built from
 * MODEL, and the getters and setters only read and write through that proxy. Numeric columns are
 * boxed in the proxy, and Columns.value turns them back into primitives. The id is generated on
 * insert and has no setter.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.ColorConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A pin of the global map of an event, in one content locale.
 */
public class GlobalMapPinEntity extends Columns.Row<GlobalMapPinEntity> implements GlobalMapPin2 {
    /**
     * The attributes must stay above MODEL, because static initializers run in source order; an
     * attribute declared below it would still be null when addAttribute is called.
     */
    public static final QueryAttribute<GlobalMapPinEntity, Long> ID = Columns.<GlobalMapPinEntity>generatedKey("id").build();
    public static final QueryAttribute<GlobalMapPinEntity, Long> SERVER_ID = Columns.<GlobalMapPinEntity, Long>column("serverId", Long.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, Long> EVENT_ID = Columns.<GlobalMapPinEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, String> CONTENT_LOCALE = Columns.<GlobalMapPinEntity, String>column("contentLocale", String.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, Double> LATITUDE = Columns.<GlobalMapPinEntity, Double>column("latitude", Double.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, Double> LONGITUDE = Columns.<GlobalMapPinEntity, Double>column("longitude", Double.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, String> TITLE = Columns.<GlobalMapPinEntity, String>column("title", String.class).build();
    public static final QueryAttribute<GlobalMapPinEntity, String> TEXT = Columns.<GlobalMapPinEntity, String>column("text", String.class).build();
    /**
     * Color values go to and from the column through ColorConverter, so the stored form is
     * whatever that converter produces.
     */
    public static final QueryAttribute<GlobalMapPinEntity, com.allenex.eventicious.Color> COLOR = Columns.<GlobalMapPinEntity, com.allenex.eventicious.Color>column("color", com.allenex.eventicious.Color.class).setConverter(new ColorConverter()).build();
    public static final QueryAttribute<GlobalMapPinEntity, String> ICON = Columns.<GlobalMapPinEntity, String>column("icon", String.class).build();

    /**
     * Binds the attributes to the entity name GlobalMapPin and the GlobalMapPin2 interface, and
     * supplies the constructor for new instances; an attribute left out of this chain is not part
     * of the model.
     */
    public static final Type<GlobalMapPinEntity> MODEL = Columns.type(GlobalMapPinEntity.class, "GlobalMapPin", GlobalMapPin2.class, GlobalMapPinEntity::new)
            .addAttribute(ID)
            .addAttribute(SERVER_ID)
            .addAttribute(EVENT_ID)
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(LATITUDE)
            .addAttribute(LONGITUDE)
            .addAttribute(TITLE)
            .addAttribute(TEXT)
            .addAttribute(COLOR)
            .addAttribute(ICON)
            .build();

    /**
     * One proxy per instance holds this pin's values. Transient keeps it out of Java
     * serialization, and it can read MODEL here because static fields are set before any instance
     * exists.
     */
    private final transient EntityProxy<GlobalMapPinEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<GlobalMapPinEntity> proxy() {
        return proxy;
    }

    public long getId() {
        // Unboxes the generated key; before the row is saved no key has been assigned, and the
        // result then depends on how Columns.value treats null.
        return Columns.value(proxy.get(ID));
    }

    @Override
    public long getServerId() {
        return Columns.value(proxy.get(SERVER_ID));
    }

    public void setServerId(long value) {
        // The long is boxed to Long for the proxy, and getServerId unboxes it again.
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
    public double getLatitude() {
        return Columns.value(proxy.get(LATITUDE));
    }

    public void setLatitude(double value) {
        proxy.set(LATITUDE, value);
    }

    @Override
    public double getLongitude() {
        return Columns.value(proxy.get(LONGITUDE));
    }

    public void setLongitude(double value) {
        proxy.set(LONGITUDE, value);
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
