/*
 * Maps rows of the Survey table onto requery as the Survey interface: id, event id, name, URL,
 * status and an update date. Each static attribute gives requery a column name, its nullability,
 * and how to get and set the matching private field; entityType bundles them with a factory and a
 * proxy provider. Instances read and write through their own EntityProxy, which keeps one
 * PropertyState per column, and they delegate equality, hashing and text to it. Only updatedDate
 * passes through a converter between the Java Date and the stored column.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.proxy.PropertyState;

import java.util.Date;

public class Survey2 implements Survey {
    /** Implementation for {@link Survey#getId id}.  */
    public static final io.requery.meta.QueryAttribute<Survey2, Long> idField =
        new io.requery.meta.AttributeBuilder("id", long.class)
            .setProperty(new io.requery.proxy.LongProperty<Survey2>() {
                @Override
                public long getLong(Survey2 obj) {
                    return obj.id;
                }

                @Override
                public void setLong(Survey2 obj, long value) {
                    obj.id = value;
                }

                @Override
                public Long get(Survey2 obj) {
                    return obj.id;
                }

                @Override
                public void set(Survey2 obj, Long value) {
                    obj.id = value;
                }
            })
            .setPropertyName("getId")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.idState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.idState = value;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** Implementation for the updatedDate property.  */
    public static final io.requery.meta.QueryAttribute<Survey2, Date> updatedDateField =
        new io.requery.meta.AttributeBuilder("updatedDate", Date.class)
            .setProperty(new io.requery.proxy.Property<Survey2, Date>() {
                @Override
                public Date get(Survey2 obj) {
                    return obj.updatedDate;
                }

                @Override
                public void set(Survey2 obj, Date value) {
                    obj.updatedDate = value;
                }
            })
            .setPropertyName("getUpdatedDate")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.updatedDateState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.updatedDateState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setConverter(new MillisDateConverter())
            .build();

    /** Implementation for the eventId property.  */
    public static final io.requery.meta.QueryAttribute<Survey2, Long> eventIdField =
        new io.requery.meta.AttributeBuilder("eventId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<Survey2>() {
                @Override
                public long getLong(Survey2 obj) {
                    return obj.eventId;
                }

                @Override
                public void setLong(Survey2 obj, long value) {
                    obj.eventId = value;
                }

                @Override
                public Long get(Survey2 obj) {
                    return obj.eventId;
                }

                @Override
                public void set(Survey2 obj, Long value) {
                    obj.eventId = value;
                }
            })
            .setPropertyName("getEventId")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.eventIdState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.eventIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** Implementation for {@link Survey#getName name}.  */
    public static final io.requery.meta.QueryAttribute<Survey2, String> nameField =
        new io.requery.meta.AttributeBuilder("name", String.class)
            .setProperty(new io.requery.proxy.Property<Survey2, String>() {
                @Override
                public String get(Survey2 obj) {
                    return obj.name;
                }

                @Override
                public void set(Survey2 obj, String value) {
                    obj.name = value;
                }
            })
            .setPropertyName("getName")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.nameState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.nameState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

    /** Implementation for {@link Survey#getUrl url}.  */
    public static final io.requery.meta.QueryAttribute<Survey2, String> urlField =
        new io.requery.meta.AttributeBuilder("url", String.class)
            .setProperty(new io.requery.proxy.Property<Survey2, String>() {
                @Override
                public String get(Survey2 obj) {
                    return obj.url;
                }

                @Override
                public void set(Survey2 obj, String value) {
                    obj.url = value;
                }
            })
            .setPropertyName("getUrl")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.urlState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.urlState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

    /** Implementation for {@link Survey#getStatus status}.  */
    public static final io.requery.meta.QueryAttribute<Survey2, Survey.Status> statusField =
        new io.requery.meta.AttributeBuilder("status", Survey.Status.class)
            .setProperty(new io.requery.proxy.Property<Survey2, Survey.Status>() {
                @Override
                public Survey.Status get(Survey2 obj) {
                    return obj.status;
                }

                @Override
                public void set(Survey2 obj, Survey.Status value) {
                    obj.status = value;
                }
            })
            .setPropertyName("getStatus")
            .setPropertyState(new io.requery.proxy.Property<Survey2, PropertyState>() {
                @Override
                public PropertyState get(Survey2 obj) {
                    return obj.statusState;
                }

                @Override
                public void set(Survey2 obj, PropertyState value) {
                    obj.statusState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

    /** {@link io.requery.meta.Type} for {@link Survey}.  */
    public static final io.requery.meta.Type<Survey2> entityType =
        new io.requery.meta.TypeBuilder<>(Survey2.class, "Survey")
            .setBaseType(Survey.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new io.requery.util.function.Supplier() {
                // Blank instance that requery fills from a row.
                public Survey2 create() {
                    return new Survey2();
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<Survey2, io.requery.proxy.EntityProxy<Survey2>>() {
                // Gives requery each instance's own proxy.
                @Override
                public io.requery.proxy.EntityProxy<Survey2> apply(Survey2 obj) {
                    return obj.proxy;
                }
            })
            .addAttribute((io.requery.meta.Attribute)statusField)
            .addAttribute((io.requery.meta.Attribute)updatedDateField)
            .addAttribute((io.requery.meta.Attribute)eventIdField)
            .addAttribute((io.requery.meta.Attribute)idField)
            .addAttribute((io.requery.meta.Attribute)urlField)
            .addAttribute((io.requery.meta.Attribute)nameField)
            .build();

    /**
     * Per-instance proxy over entityType, which is already built when instances exist. Being
     * transient, it is left out of Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<Survey2> proxy =
        new io.requery.proxy.EntityProxy<>(this, entityType);

    /**
     * PropertyState slots, one per column, managed by requery through the accessors above.
     */
    private PropertyState idState;

    private PropertyState updatedDateState;

    private PropertyState eventIdState;

    private PropertyState nameState;

    private PropertyState urlState;

    private PropertyState statusState;

    /**
     * Raw column values. Code in this class reaches them only through the proxy, so requery sees
     * every change.
     */
    private long id;

    private Date updatedDate;

    private long eventId;

    private String name;

    private String url;

    private Survey.Status status;

    @Override
    public long getId() {
        return proxy.get(idField);
    }

    /**
     * Sets the key through the proxy, which records the change in idState.
     */
    public void setId(long value) {
        proxy.set(idField, value);
    }

    /**
     * Returns the Date value held for updatedDate, read through the proxy.
     */
    public Date getUpdatedDate() {
        return proxy.get(updatedDateField);
    }

    /**
     * Takes a plain Date; requery applies MillisDateConverter when it writes the row.
     */
    public void setUpdatedDate(Date value) {
        proxy.set(updatedDateField, value);
    }

    /**
     * The only write path for eventId here; there is no getter in this class.
     */
    public void setEventId(long value) {
        proxy.set(eventIdField, value);
    }

    @Override
    public String getName() {
        return proxy.get(nameField);
    }

    /**
     * Writes name through the proxy so nameState records the change.
     */
    public void setName(String value) {
        proxy.set(nameField, value);
    }

    @Override
    public String getUrl() {
        return proxy.get(urlField);
    }

    /**
     * Writes url through the proxy so urlState records the change.
     */
    public void setUrl(String value) {
        proxy.set(urlField, value);
    }

    @Override
    public Survey.Status getStatus() {
        return proxy.get(statusField);
    }

    /**
     * Writes status through the proxy so statusState records the change.
     */
    public void setStatus(Survey.Status value) {
        proxy.set(statusField, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Survey2 &&
            ((Survey2)other).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }
}
