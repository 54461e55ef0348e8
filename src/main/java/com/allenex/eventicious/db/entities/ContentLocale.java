/*
 * Defines a requery entity that ties an event id to a content locale string and an app locale
 * string, keyed by an id the database generates. Every public accessor reads or writes through the
 * instance's EntityProxy, not the fields directly. The proxy reaches the private fields and their
 * PropertyState slots through the anonymous Property objects built in the static block. That block
 * must build the four attributes before TYPE, because TYPE is assembled from them and each new
 * instance's proxy is created with TYPE.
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

public class ContentLocale implements Identifiable {
    /**
     * These attributes serve both as column descriptors for building queries and as the keys the
     * proxy uses to find each field's accessor; all four are assigned once in the static block
     * below.
     */
    public static final QueryAttribute<ContentLocale, Long> ID;

    public static final QueryAttribute<ContentLocale, Long> EVENT_ID;

    public static final QueryAttribute<ContentLocale, String> CONTENT_LOCALE;

    public static final QueryAttribute<ContentLocale, String> APP_LOCALE;

    /**
     * Within this class only the ID attribute's property accessors touch this field; because the
     * attribute is generated and read-only, its value comes from the database, not from a setter
     * here.
     */
    private long id;

    private long eventId;

    private String contentLocale;

    private String appLocale;

    /**
     * Created once per instance with TYPE. TYPE is already non-null here because class
     * initialization, including the static block, finishes before any constructor runs. Marking it
     * transient keeps it out of Java serialization.
     */
    private final transient EntityProxy<ContentLocale> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Each PropertyState slot holds requery's per-attribute tracking state, such as whether a
     * value was loaded or modified; the proxy reaches each slot only through the matching
     * setPropertyState accessor in the static block.
     */
    private PropertyState eventIdState;

    private PropertyState appLocaleState;

    private PropertyState idState;

    private PropertyState contentLocaleState;

    public void setEventId(long eventId) {
        // Long.valueOf boxes the primitive because proxy.set is typed by the attribute's Long;
        // setting through the proxy rather than the field lets requery record the change.
        proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    @Override
    public String getId() {
        return proxy.get(CONTENT_LOCALE);
    }

    /**
     * Null is accepted, since the contentLocale attribute is declared nullable.
     */
    public void setContentLocale(String contentLocale) {
        proxy.set(CONTENT_LOCALE, contentLocale);
    }

    public void setAppLocale(String appLocale) {
        proxy.set(APP_LOCALE, appLocale);
    }

    @Override
    public boolean equals(Object other) {
        // Equality is delegated to the proxies, and hashCode and toString delegate the same way;
        // equals and hashCode must keep using the same source, or objects that compare equal could
        // hash differently.
        return other instanceof ContentLocale && ((ContentLocale) other).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }

    public static final Type<ContentLocale> TYPE;

    static {
        // The id attribute is the key. It is generated by the database and read-only, so the class
        // exposes no setter for it.
        ID = new AttributeBuilder<ContentLocale, Long>("id", long.class)
            .setProperty(new LongProperty<ContentLocale>() {
                // LongProperty adds the primitive getLong and setLong below, so requery can move
                // the value without boxing; these boxed get and set forms cover the generic path.
                public Long get(ContentLocale object) {
                    return object.id;
                }

                // The assignment unboxes value, so passing null would throw NullPointerException;
                // the attribute is declared non-nullable.
                public void set(ContentLocale object, Long value) {
                    object.id = value;
                }

                @Override
                public long getLong(ContentLocale object) {
                    return object.id;
                }

                @Override
                public void setLong(ContentLocale object, long value) {
                    object.id = value;
                }
            })
            .setPropertyName("getId")
            .setPropertyState(new Property<ContentLocale, PropertyState>() {
                public PropertyState get(ContentLocale object) {
                    return object.idState;
                }

                public void set(ContentLocale object, PropertyState value) {
                    object.idState = value;
                }
            })
            .setKey(true)
            .setGenerated(true)
            .setReadOnly(true)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Event id is a required plain column: not generated, writable, not nullable, and not
        // unique, so several rows may share one event id, for example one row per content locale
        // of the same event.
        EVENT_ID = new AttributeBuilder<ContentLocale, Long>("eventId", long.class)
            .setProperty(new LongProperty<ContentLocale>() {
                public Long get(ContentLocale object) {
                    return object.eventId;
                }

                public void set(ContentLocale object, Long value) {
                    object.eventId = value;
                }

                @Override
                public long getLong(ContentLocale object) {
                    return object.eventId;
                }

                @Override
                public void setLong(ContentLocale object, long value) {
                    object.eventId = value;
                }
            })
            .setPropertyName("getEventId")
            .setPropertyState(new Property<ContentLocale, PropertyState>() {
                public PropertyState get(ContentLocale object) {
                    return object.eventIdState;
                }

                public void set(ContentLocale object, PropertyState value) {
                    object.eventIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Unlike the two long columns, contentLocale is nullable, so an unset locale string is
        // stored as null.
        CONTENT_LOCALE = new AttributeBuilder<ContentLocale, String>("contentLocale", String.class)
            .setProperty(new Property<ContentLocale, String>() {
                public String get(ContentLocale object) {
                    return object.contentLocale;
                }

                public void set(ContentLocale object, String value) {
                    object.contentLocale = value;
                }
            })
            .setPropertyName("getContentLocale")
            .setPropertyState(new Property<ContentLocale, PropertyState>() {
                public PropertyState get(ContentLocale object) {
                    return object.contentLocaleState;
                }

                public void set(ContentLocale object, PropertyState value) {
                    object.contentLocaleState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

        APP_LOCALE = new AttributeBuilder<ContentLocale, String>("appLocale", String.class)
            .setProperty(new Property<ContentLocale, String>() {
                public String get(ContentLocale object) {
                    return object.appLocale;
                }

                public void set(ContentLocale object, String value) {
                    object.appLocale = value;
                }
            })
            .setPropertyName("getAppLocale")
            .setPropertyState(new Property<ContentLocale, PropertyState>() {
                public PropertyState get(ContentLocale object) {
                    return object.appLocaleState;
                }

                public void set(ContentLocale object, PropertyState value) {
                    object.appLocaleState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

        // Builds the entity type from the four attributes, so this must come last in the block.
        // Cacheable lets requery keep loaded instances in its entity cache, so a query may return
        // an object already in memory.
        TYPE = new TypeBuilder<ContentLocale>(ContentLocale.class, "ContentLocale")
            .setBaseType(Identifiable.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // The factory gives requery a blank instance to fill when it reads a row; each
                // call returns a new object whose proxy is already bound to TYPE.
                @Override
                public Object get() {
                    return new ContentLocale();
                }
            })
            .setProxyProvider(new Function<ContentLocale, EntityProxy<ContentLocale>>() {
                // The proxy provider lets requery reach an instance's private proxy, so the
                // framework and this class's accessors share one set of values and states.
                @Override
                public EntityProxy<ContentLocale> apply(ContentLocale entity) {
                    return entity.proxy;
                }
            })
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(APP_LOCALE)
            .addAttribute(EVENT_ID)
            .addAttribute(ID)
            .build();
    }
}
