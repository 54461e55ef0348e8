/*
 * Requery entity for a schedule tag row. Its columns are static attributes collected into TYPE,
 * and each instance keeps its values in its own EntityProxy built from TYPE, with the accessors
 * reading and writing through it. Unlike the pin and map entities, the key is a non-null String
 * that the caller assigns, not a generated number.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.ColorConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A schedule tag of an event in one content locale; its id joins event, locale and server id.
 */
public class Tag2 extends Columns.Row<Tag2> implements Badge {
    /**
     * setId must be called before saving, because this key is not generated and cannot be null.
     */
    public static final QueryAttribute<Tag2, String> ID = Columns.<Tag2, String>column("id", String.class).setKey(true).setNullable(false).build();
    public static final QueryAttribute<Tag2, Long> SERVER_ID = Columns.<Tag2, Long>column("serverId", Long.class).build();
    public static final QueryAttribute<Tag2, Long> EVENT_ID = Columns.<Tag2, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<Tag2, String> CONTENT_LOCALE = Columns.<Tag2, String>column("contentLocale", String.class).build();
    public static final QueryAttribute<Tag2, String> NAME = Columns.<Tag2, String>column("name", String.class).build();
    /**
     * Color values pass through ColorConverter in both directions, as in the pin entities.
     */
    public static final QueryAttribute<Tag2, com.allenex.eventicious.Color> COLOR = Columns.<Tag2, com.allenex.eventicious.Color>column("color", com.allenex.eventicious.Color.class).setConverter(new ColorConverter()).build();
    public static final QueryAttribute<Tag2, Integer> VISIBILITY = Columns.<Tag2, Integer>column("visibility", Integer.class).build();

    /**
     * Named TYPE here rather than MODEL. It comes after the attributes because static fields
     * initialize in source order, and the proxy below is built from it.
     */
    public static final Type<Tag2> TYPE = Columns.type(Tag2.class, "Tag", Badge.class, Tag2::new)
            .addAttribute(ID)
            .addAttribute(SERVER_ID)
            .addAttribute(EVENT_ID)
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(NAME)
            .addAttribute(COLOR)
            .addAttribute(VISIBILITY)
            .build();

    /**
     * Transient, so Java serialization skips the stored values.
     */
    private final transient EntityProxy<Tag2> proxy = new EntityProxy<>(this, TYPE);

    @Override
    EntityProxy<Tag2> proxy() {
        return proxy;
    }

    public String getId() {
        return proxy.get(ID);
    }

    public void setId(String value) {
        proxy.set(ID, value);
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
    public String getName() {
        return proxy.get(NAME);
    }

    public void setName(String value) {
        proxy.set(NAME, value);
    }

    @Override
    public com.allenex.eventicious.Color getColor() {
        return proxy.get(COLOR);
    }

    public void setColor(com.allenex.eventicious.Color value) {
        proxy.set(COLOR, value);
    }

    @Override
    public int getVisibility() {
        // Unboxes the Integer column; any int written by setVisibility is kept as it is, with no
        // range check.
        return Columns.value(proxy.get(VISIBILITY));
    }

    public void setVisibility(int value) {
        proxy.set(VISIBILITY, value);
    }

}
