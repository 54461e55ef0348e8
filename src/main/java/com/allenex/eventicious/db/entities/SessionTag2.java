package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Requery entity for the "SessionTag" table; every setter writes through the proxy so per-property
 * state is tracked, and no getters are declared here.
 */
public class SessionTag2 implements SessionTagRecord {
    /** Implementation for the order property.  */
    public static final io.requery.meta.l<SessionTag2, Integer> orderField =
        new io.requery.meta.b_2<>("session_tag_order", int.class)
            .a(new io.requery.proxy.m<SessionTag2>() {
                @Override
                public int b(SessionTag2 obj) {
                    // Primitive read used when the attribute is accessed as an int without boxing.
                    return obj.order;
                }

                @Override
                public void a(SessionTag2 obj, int value) {
                    obj.order = value;
                }

                @Override
                public Integer a(SessionTag2 obj) {
                    return obj.order;
                }

                // Boxed write ignores null, so a null order leaves the previous int in place
                // instead of throwing on unboxing.
                @Override
                public void a(SessionTag2 obj, Integer value) {
                    if (value != null) {
                        // Only reached for a non-null value; unboxing here cannot throw.
                        obj.order = value;
                    }
                }
            })
            .b("getOrder")
            .b(new io.requery.proxy.v<SessionTag2, PropertyState>() {
                @Override
                public PropertyState a(SessionTag2 obj) {
                    // Each property keeps its own state slot, read and written only through this
                    // accessor pair.
                    return obj.orderState;
                }

                @Override
                public void a(SessionTag2 obj, PropertyState value) {
                    obj.orderState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .I();

    /** Implementation for the sessionId property.  */
    public static final io.requery.meta.l<SessionTag2, Long> sessionIdField =
        new io.requery.meta.b_2<>("sessionId", long.class)
            .a(new io.requery.proxy.n<SessionTag2>() {
                @Override
                public long b(SessionTag2 obj) {
                    return obj.sessionId;
                }

                @Override
                public void a(SessionTag2 obj, long value) {
                    obj.sessionId = value;
                }

                @Override
                public Long a(SessionTag2 obj) {
                    return obj.sessionId;
                }

                @Override
                public void a(SessionTag2 obj, Long value) {
                    // Unlike the order accessor this one has no null check, so a null Long throws
                    // on unboxing.
                    obj.sessionId = value;
                }
            })
            .b("getSessionId")
            .b(new io.requery.proxy.v<SessionTag2, PropertyState>() {
                @Override
                public PropertyState a(SessionTag2 obj) {
                    return obj.sessionIdState;
                }

                @Override
                public void a(SessionTag2 obj, PropertyState value) {
                    obj.sessionIdState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** Implementation for the tagId property.  */
    public static final io.requery.meta.l<SessionTag2, Long> tagIdField =
        new io.requery.meta.b_2<>("tagId", long.class)
            .a(new io.requery.proxy.n<SessionTag2>() {
                @Override
                public long b(SessionTag2 obj) {
                    return obj.tagId;
                }

                @Override
                public void a(SessionTag2 obj, long value) {
                    obj.tagId = value;
                }

                @Override
                public Long a(SessionTag2 obj) {
                    return obj.tagId;
                }

                @Override
                public void a(SessionTag2 obj, Long value) {
                    // No null guard here either: a null Long throws rather than being skipped.
                    obj.tagId = value;
                }
            })
            .b("getTagId")
            .b(new io.requery.proxy.v<SessionTag2, PropertyState>() {
                @Override
                public PropertyState a(SessionTag2 obj) {
                    return obj.tagIdState;
                }

                @Override
                public void a(SessionTag2 obj, PropertyState value) {
                    obj.tagIdState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** {@link io.requery.meta.o} for {@link SessionTagRecord}.  */
    public static final io.requery.meta.o<SessionTag2> entityType =
        new io.requery.meta.p<>(SessionTag2.class, "SessionTag")
            .a(SessionTagRecord.class)
            .a(true)
            .b(false)
            .c(false)
            .d(false)
            .e(false)
            .a(new io.requery.util.a.d() {
                public SessionTag2 create() {
                    return new SessionTag2();
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(new io.requery.util.a.b_2<SessionTag2, io.requery.proxy.h<SessionTag2>>() {
                @Override
                public io.requery.proxy.h<SessionTag2> a(SessionTag2 obj) {
                    return obj.proxy;
                }
            })
            .a((io.requery.meta.a_2)orderField)
            .a((io.requery.meta.a_2)sessionIdField)
            .a((io.requery.meta.a_2)tagIdField)
            .t();

    /**
     * Built per instance against the shared entityType; transient so it is not serialized with the
     * entity.
     */
    private final transient io.requery.proxy.h<SessionTag2> proxy =
        new io.requery.proxy.h<>(this, entityType);

    private PropertyState orderState;

    private PropertyState sessionIdState;

    private PropertyState tagIdState;

    private int order;

    private long sessionId;

    private long tagId;

    /**
     * Goes through the proxy rather than assigning the field, so the change is recorded in
     * orderState.
     */
    public void setOrder(int value) {
        proxy.a(orderField, value);
    }

    public void setSessionId(long value) {
        proxy.a(sessionIdField, value);
    }

    public void setTagId(long value) {
        proxy.a(tagIdField, value);
    }

    /**
     * Equality and hashing both delegate to the proxy, so the two always agree for any pair of
     * instances.
     */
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
