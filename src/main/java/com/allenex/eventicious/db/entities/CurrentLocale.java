/*
 * Maps a requery entity that records the locale string chosen for one event. Both values are read
 * and written through the instance's EntityProxy, which reaches the private fields through the
 * accessor objects built in the static block. The two attributes are built before TYPE, which each
 * instance's proxy captures when the instance is created.
 */
package com.allenex.eventicious.db.entities;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Stores information about user's chosen locale for an event.
 */
public class CurrentLocale implements CurrentLocaleInfo {
    public static final QueryAttribute<CurrentLocale, Long> EVENT_ID;

    public static final QueryAttribute<CurrentLocale, String> LOCALE;

    private long eventId;

    private String locale;

    /**
     * Created per instance with TYPE, which class initialization has already assigned; the proxy
     * provider in TYPE returns this same object to requery.
     */
    private final transient EntityProxy<CurrentLocale> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Per-attribute tracking state, reached only through the setPropertyState accessors in the
     * static block.
     */
    private PropertyState eventIdState;

    private PropertyState localeState;

    @Override
    public long getEventId() {
        // The Long from the proxy is unboxed on return, so a null value would throw
        // NullPointerException; eventId is declared non-nullable.
        return proxy.get(EVENT_ID);
    }

    public void setEventId(long eventId) {
        // Boxing is needed for the proxy's typed set, which also lets requery record the change.
        proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    @Override
    public String getLocale() {
        // May return null, since the locale attribute is nullable.
        return proxy.get(LOCALE);
    }

    public void setLocale(String locale) {
        proxy.set(LOCALE, locale);
    }

    @Override
    public boolean equals(Object other) {
        // Delegates to the proxies, as hashCode does, so the two stay consistent.
        return other instanceof CurrentLocale && ((CurrentLocale) other).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }

    public static final Type<CurrentLocale> TYPE;

    static {
        // Event id is required, writable, not generated and not unique.
        EVENT_ID = new AttributeBuilder<CurrentLocale, Long>("eventId", long.class)
            .setProperty(new LongProperty<CurrentLocale>() {
                // The boxed setter in this LongProperty unboxes its argument, so null would throw
                // NullPointerException; getLong and setLong give requery a path without boxing.
                public Long get(CurrentLocale object) {
                    return object.eventId;
                }

                public void set(CurrentLocale object, Long value) {
                    object.eventId = value;
                }

                @Override
                public long getLong(CurrentLocale object) {
                    return object.eventId;
                }

                @Override
                public void setLong(CurrentLocale object, long value) {
                    object.eventId = value;
                }
            })
            .setPropertyName("getEventId")
            .setPropertyState(new Property<CurrentLocale, PropertyState>() {
                public PropertyState get(CurrentLocale object) {
                    return object.eventIdState;
                }

                public void set(CurrentLocale object, PropertyState value) {
                    object.eventIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Locale is a nullable string, so clearing the choice stores null.
        LOCALE = new AttributeBuilder<CurrentLocale, String>("locale", String.class)
            .setProperty(new Property<CurrentLocale, String>() {
                public String get(CurrentLocale object) {
                    return object.locale;
                }

                public void set(CurrentLocale object, String value) {
                    object.locale = value;
                }
            })
            .setPropertyName("getLocale")
            .setPropertyState(new Property<CurrentLocale, PropertyState>() {
                public PropertyState get(CurrentLocale object) {
                    return object.localeState;
                }

                public void set(CurrentLocale object, PropertyState value) {
                    object.localeState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

        // Needs both attributes already built; CurrentLocaleInfo is the registered base type, and
        // cacheable lets requery reuse loaded instances.
        TYPE = new TypeBuilder<CurrentLocale>(CurrentLocale.class, "CurrentLocale")
            .setBaseType(CurrentLocaleInfo.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Each call gives requery a new blank instance to fill from a row.
                @Override
                public Object get() {
                    return new CurrentLocale();
                }
            })
            .setProxyProvider(new Function<CurrentLocale, EntityProxy<CurrentLocale>>() {
                // Hands requery the instance's private proxy, which the accessors above also use.
                @Override
                public EntityProxy<CurrentLocale> apply(CurrentLocale entity) {
                    return entity.proxy;
                }
            })
            .addAttribute(LOCALE)
            .addAttribute(EVENT_ID)
            .build();
    }
}
