/*
 * Maps a requery entity that records a version date for one event's content in one content locale,
 * keyed by an id the database generates. It implements ContentVersionInfo by reading each value
 * through the instance's EntityProxy, which reaches the private fields through the Property
 * objects built in the static block. The version date passes through SecondsDateConverter between
 * the entity and its column. The four attributes are built before TYPE, which each instance's
 * proxy captures at construction.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.SecondsDateConverter;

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

import java.util.Date;

public class ContentVersion implements ContentVersionInfo {
    /**
     * Each attribute is assigned once in the static block and is used both to build queries and as
     * the key for proxy reads and writes.
     */
    public static final QueryAttribute<ContentVersion, Long> ID;

    public static final QueryAttribute<ContentVersion, Date> VERSION;

    public static final QueryAttribute<ContentVersion, Long> EVENT_ID;

    public static final QueryAttribute<ContentVersion, String> CONTENT_LOCALE;

    private long id;

    private Date version;

    private long eventId;

    private String contentLocale;

    /**
     * Built per instance from TYPE, which is already assigned when any constructor runs; the proxy
     * provider in TYPE hands this same object to requery.
     */
    private final transient EntityProxy<ContentVersion> proxy = new EntityProxy<>(this, TYPE);

    /**
     * These state slots hold requery's per-attribute tracking; the proxy reads and writes them
     * only through the setPropertyState accessors below.
     */
    private PropertyState idState;

    private PropertyState versionState;

    private PropertyState eventIdState;

    private PropertyState contentLocaleState;


    @Override
    public Date getVersion() {
        // Reads through the proxy, so the result is the value requery tracks. It may be null,
        // since the version attribute is nullable.
        return proxy.get(VERSION);
    }

    public void setVersion(Date version) {
        proxy.set(VERSION, version);
    }

    @Override
    public long getEventId() {
        // proxy.get yields a Long that is unboxed to long on return, so a null value would throw
        // NullPointerException; the eventId attribute is declared non-nullable.
        return proxy.get(EVENT_ID);
    }

    public void setEventId(long eventId) {
        // Boxes the primitive for the proxy's typed set; going through the proxy lets requery mark
        // eventId as changed.
        proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    @Override
    public String getContentLocale() {
        return proxy.get(CONTENT_LOCALE);
    }

    /**
     * Null is allowed, because contentLocale is declared nullable.
     */
    public void setContentLocale(String contentLocale) {
        proxy.set(CONTENT_LOCALE, contentLocale);
    }

    @Override
    public boolean equals(Object other) {
        // Equality, hashing and text all come from the proxy; equals and hashCode must keep
        // sharing that source to hold the Object contract.
        return other instanceof ContentVersion && ((ContentVersion) other).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }

    public static final Type<ContentVersion> TYPE;

    static {
        // The id is the key, generated by the database and read-only, so the class has no setter
        // for it. Its LongProperty unboxes in set, so a null value would throw
        // NullPointerException.
        ID = new AttributeBuilder<ContentVersion, Long>("id", long.class)
            .setProperty(
                new LongProperty<ContentVersion>() {
                    public Long get(ContentVersion object) {
                        return object.id;
                    }

                    public void set(ContentVersion object, Long value) {
                        object.id = value;
                    }

                    @Override
                    public long getLong(ContentVersion object) {
                        return object.id;
                    }

                    @Override
                    public void setLong(ContentVersion object, long value) {
                        object.id = value;
                    }
                }
            )
            .setPropertyName("getId")
            .setPropertyState(
                new Property<ContentVersion, PropertyState>() {
                    public PropertyState get(ContentVersion object) {
                        return object.idState;
                    }

                    public void set(ContentVersion object, PropertyState value) {
                        object.idState = value;
                    }
                }
            )
            .setKey(true)
            .setGenerated(true)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Version is nullable and has a converter, so the Date held in the field passes through
        // SecondsDateConverter whenever requery writes it to or reads it from the column.
        VERSION = new AttributeBuilder<ContentVersion, Date>("version", Date.class)
            .setProperty(new Property<ContentVersion, Date>() {
                public Date get(ContentVersion object) {
                    return object.version;
                }

                public void set(ContentVersion object, Date value) {
                    object.version = value;
                }
            })
            .setPropertyName("getVersion")
            .setPropertyState(new Property<ContentVersion, PropertyState>() {
                public PropertyState get(ContentVersion object) {
                    return object.versionState;
                }

                public void set(ContentVersion object, PropertyState value) {
                    object.versionState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setConverter(new SecondsDateConverter())
            .build();

        // Event id is required and not unique, so several version rows may share one event id, for
        // example one per content locale.
        EVENT_ID = new AttributeBuilder<ContentVersion, Long>("eventId", long.class)
            .setProperty(new LongProperty<ContentVersion>() {
                public Long get(ContentVersion object) {
                    return object.eventId;
                }

                public void set(ContentVersion object, Long value) {
                    object.eventId = value;
                }

                @Override
                public long getLong(ContentVersion object) {
                    return object.eventId;
                }

                @Override
                public void setLong(ContentVersion object, long value) {
                    object.eventId = value;
                }
            })
            .setPropertyName("getEventId")
            .setPropertyState(new Property<ContentVersion, PropertyState>() {
                public PropertyState get(ContentVersion object) {
                    return object.eventIdState;
                }

                public void set(ContentVersion object, PropertyState value) {
                    object.eventIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Content locale is a nullable, non-unique string column.
        CONTENT_LOCALE = new AttributeBuilder<ContentVersion, String>("contentLocale", String.class)
            .setProperty(new Property<ContentVersion, String>() {
                public String get(ContentVersion object) {
                    return object.contentLocale;
                }

                public void set(ContentVersion object, String value) {
                    object.contentLocale = value;
                }
            })
            .setPropertyName("getContentLocale")
            .setPropertyState(new Property<ContentVersion, PropertyState>() {
                public PropertyState get(ContentVersion object) {
                    return object.contentLocaleState;
                }

                public void set(ContentVersion object, PropertyState value) {
                    object.contentLocaleState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

        // Built from the four attributes, so it must come after them; ContentVersionInfo is
        // registered as the base type, and cacheable lets requery reuse loaded instances.
        TYPE = new TypeBuilder<ContentVersion>(ContentVersion.class, "ContentVersion")
            .setBaseType(ContentVersionInfo.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Supplies requery with a fresh, empty instance to fill from a row.
                @Override
                public Object get() {
                    return new ContentVersion();
                }
            })
            .setProxyProvider(new Function<ContentVersion, EntityProxy<ContentVersion>>() {
                // Exposes each instance's private proxy to requery, so both sides act on the same
                // tracked values.
                @Override
                public EntityProxy<ContentVersion> apply(ContentVersion entity) {
                    return entity.proxy;
                }
            })
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(VERSION)
            .addAttribute(EVENT_ID)
            .addAttribute(ID)
            .build();
    }
}
