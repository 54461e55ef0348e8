/*
 * Maps rows of the SessionTag table onto requery; each row pairs a session id with a tag id and an
 * order value. Three static attribute descriptors give requery the columns and field accessors,
 * and entityType combines them with a factory and a proxy provider. Each instance routes its
 * setters through its own EntityProxy. Only setters are defined here; equality, hashing and the
 * text form come from the proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

public class SessionTag2 implements SessionTagRecord {
    /** Implementation for the order property.  */
    public static final io.requery.meta.QueryAttribute<SessionTag2, Integer> orderField =
        new io.requery.meta.AttributeBuilder("session_tag_order", int.class)
            .setProperty(new io.requery.proxy.IntProperty<SessionTag2>() {
                @Override
                public int getInt(SessionTag2 obj) {
                    return obj.order;
                }

                @Override
                public void setInt(SessionTag2 obj, int value) {
                    obj.order = value;
                }

                @Override
                public Integer get(SessionTag2 obj) {
                    return obj.order;
                }

                @Override
                public void set(SessionTag2 obj, Integer value) {
                    if (value != null) {
                        obj.order = value;
                    }
                }
            })
            .setPropertyName("getOrder")
            .setPropertyState(new io.requery.proxy.Property<SessionTag2, PropertyState>() {
                @Override
                public PropertyState get(SessionTag2 obj) {
                    return obj.orderState;
                }

                @Override
                public void set(SessionTag2 obj, PropertyState value) {
                    obj.orderState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

    /** Implementation for the sessionId property.  */
    public static final io.requery.meta.QueryAttribute<SessionTag2, Long> sessionIdField =
        new io.requery.meta.AttributeBuilder("sessionId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<SessionTag2>() {
                @Override
                public long getLong(SessionTag2 obj) {
                    return obj.sessionId;
                }

                @Override
                public void setLong(SessionTag2 obj, long value) {
                    obj.sessionId = value;
                }

                @Override
                public Long get(SessionTag2 obj) {
                    return obj.sessionId;
                }

                @Override
                public void set(SessionTag2 obj, Long value) {
                    obj.sessionId = value;
                }
            })
            .setPropertyName("getSessionId")
            .setPropertyState(new io.requery.proxy.Property<SessionTag2, PropertyState>() {
                @Override
                public PropertyState get(SessionTag2 obj) {
                    return obj.sessionIdState;
                }

                @Override
                public void set(SessionTag2 obj, PropertyState value) {
                    obj.sessionIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** Implementation for the tagId property.  */
    public static final io.requery.meta.QueryAttribute<SessionTag2, Long> tagIdField =
        new io.requery.meta.AttributeBuilder("tagId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<SessionTag2>() {
                @Override
                public long getLong(SessionTag2 obj) {
                    return obj.tagId;
                }

                @Override
                public void setLong(SessionTag2 obj, long value) {
                    obj.tagId = value;
                }

                @Override
                public Long get(SessionTag2 obj) {
                    return obj.tagId;
                }

                @Override
                public void set(SessionTag2 obj, Long value) {
                    obj.tagId = value;
                }
            })
            .setPropertyName("getTagId")
            .setPropertyState(new io.requery.proxy.Property<SessionTag2, PropertyState>() {
                @Override
                public PropertyState get(SessionTag2 obj) {
                    return obj.tagIdState;
                }

                @Override
                public void set(SessionTag2 obj, PropertyState value) {
                    obj.tagIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** {@link io.requery.meta.Type} for {@link SessionTagRecord}.  */
    public static final io.requery.meta.Type<SessionTag2> entityType =
        new io.requery.meta.TypeBuilder<>(SessionTag2.class, "SessionTag")
            .setBaseType(SessionTagRecord.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new io.requery.util.function.Supplier() {
                public SessionTag2 create() {
                    return new SessionTag2();
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<SessionTag2, io.requery.proxy.EntityProxy<SessionTag2>>() {
                @Override
                public io.requery.proxy.EntityProxy<SessionTag2> apply(SessionTag2 obj) {
                    return obj.proxy;
                }
            })
            .addAttribute((io.requery.meta.Attribute)orderField)
            .addAttribute((io.requery.meta.Attribute)sessionIdField)
            .addAttribute((io.requery.meta.Attribute)tagIdField)
            .build();

    /**
     * Created per instance from entityType, which static initialization has already set. Being
     * transient keeps it out of Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<SessionTag2> proxy =
        new io.requery.proxy.EntityProxy<>(this, entityType);

    /**
     * State slots touched only by requery, through the setPropertyState accessors.
     */
    private PropertyState orderState;

    private PropertyState sessionIdState;

    private PropertyState tagIdState;

    /**
     * Raw column values. Change them through the setters so the proxy records each change.
     */
    private int order;

    private long sessionId;

    private long tagId;

    /**
     * Writes order through the proxy, which marks orderState so a save includes it.
     */
    public void setOrder(int value) {
        proxy.set(orderField, value);
    }

    /**
     * Writes sessionId through the proxy, in the same way.
     */
    public void setSessionId(long value) {
        proxy.set(sessionIdField, value);
    }

    /**
     * Writes tagId through the proxy, in the same way.
     */
    public void setTagId(long value) {
        proxy.set(tagIdField, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SessionTag2 &&
            ((SessionTag2)other).proxy.equals(proxy);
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
