/*
 * Maps a requery entity that stores an access time for an event, identified by the event id
 * itself. Values go through the instance's EntityProxy, which reaches the private fields through
 * the accessor objects built in the static block. The access time passes through
 * SecondsDateConverter between the entity and its column. Both attributes must be built before
 * TYPE, which each instance's proxy captures at construction.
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

public class EventHistory implements EventHistoryInfo {
    public static final QueryAttribute<EventHistory, Long> EVENT_ID;

    public static final QueryAttribute<EventHistory, Date> ACCESS_TIME;

    private long eventId;

    private Date accessTime;

    /**
     * Created per instance with TYPE, which is already built when any constructor runs; the proxy
     * provider returns this same object to requery.
     */
    private final transient EntityProxy<EventHistory> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Tracking state for each attribute, reached only through the setPropertyState accessors
     * below.
     */
    private PropertyState eventIdState;

    private PropertyState accessTimeState;

    public long getEventId() {
        // The Long from the proxy is unboxed on return, so a null would throw
        // NullPointerException; eventId is the non-nullable key.
        return proxy.get(EVENT_ID);
    }

    public void setEventId(long eventId) {
        // Boxed for the proxy's typed set; writing through the proxy lets requery track the key
        // value.
        proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    public void setAccessTime(Date accessTime) {
        // Null is accepted, since accessTime is nullable; a non-null Date is converted by
        // SecondsDateConverter when stored.
        proxy.set(ACCESS_TIME, accessTime);
    }

    @Override
    public boolean equals(Object other) {
        // Delegates to the proxies like hashCode, keeping the two consistent.
        return other instanceof EventHistory && ((EventHistory) other).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }

    public static final Type<EventHistory> TYPE;

    static {
        // Event id is the key here but is not generated, so the caller must set it before the
        // entity is saved; it is not nullable.
        EVENT_ID = new AttributeBuilder<EventHistory, Long>("eventId", long.class)
            .setProperty(new LongProperty<EventHistory>() {
                // The boxed set below unboxes its argument, so null would throw
                // NullPointerException; getLong and setLong offer requery a path without boxing.
                public Long get(EventHistory object) {
                    return object.eventId;
                }

                public void set(EventHistory object, Long value) {
                    object.eventId = value;
                }

                @Override
                public long getLong(EventHistory object) {
                    return object.eventId;
                }

                @Override
                public void setLong(EventHistory object, long value) {
                    object.eventId = value;
                }
            })
            .setPropertyName("getEventId")
            .setPropertyState(new Property<EventHistory, PropertyState>() {
                public PropertyState get(EventHistory object) {
                    return object.eventIdState;
                }

                public void set(EventHistory object, PropertyState value) {
                    object.eventIdState = value;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

        // Nullable Date column whose value passes through SecondsDateConverter between the field
        // and the database.
        ACCESS_TIME = new AttributeBuilder<EventHistory, Date>("accessTime", Date.class)
            .setProperty(new Property<EventHistory, Date>() {
                public Date get(EventHistory object) {
                    return object.accessTime;
                }

                public void set(EventHistory object, Date value) {
                    object.accessTime = value;
                }
            })
            .setPropertyName("getAccessTime")
            .setPropertyState(new Property<EventHistory, PropertyState>() {
                public PropertyState get(EventHistory object) {
                    return object.accessTimeState;
                }

                public void set(EventHistory object, PropertyState value) {
                    object.accessTimeState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setConverter(new SecondsDateConverter())
            .build();

        // Built last because it uses both attributes; EventHistoryInfo is the registered base
        // type, and cacheable lets requery reuse loaded instances.
        TYPE = new TypeBuilder<EventHistory>(EventHistory.class, "EventHistory")
            .setBaseType(EventHistoryInfo.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Gives requery a new empty instance for each row it reads.
                @Override
                public Object get() {
                    return new EventHistory();
                }
            })
            .setProxyProvider(new Function<EventHistory, EntityProxy<EventHistory>>() {
                // Exposes the private proxy so requery and the accessors above share one tracked
                // state.
                @Override
                public EntityProxy<EventHistory> apply(EventHistory entity) {
                    return entity.proxy;
                }
            })
            .addAttribute(ACCESS_TIME)
            .addAttribute(EVENT_ID)
            .build();
    }
}
