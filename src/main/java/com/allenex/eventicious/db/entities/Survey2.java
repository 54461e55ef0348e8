package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.proxy.PropertyState;

import java.util.Date;

/**
 * Requery entity for the "Survey" table; all access goes through the proxy so property state is
 * tracked.
 */
public class Survey2 implements Survey {
    /** Implementation for {@link Survey#getId id}.  */
    public static final io.requery.meta.l<Survey2, Long> idField =
        new io.requery.meta.b_2<>("id", long.class)
            .a(new io.requery.proxy.n<Survey2>() {
                @Override
                public long b(Survey2 obj) {
                    return obj.id;
                }

                @Override
                public void a(Survey2 obj, long value) {
                    obj.id = value;
                }

                @Override
                public Long a(Survey2 obj) {
                    return obj.id;
                }

                // No null guard: a null Long id throws on unboxing.
                @Override
                public void a(Survey2 obj, Long value) {
                    obj.id = value;
                }
            })
            .b("getId")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.idState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.idState = value;
                }
            })
            .e(true)
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** Implementation for the updatedDate property.  */
    public static final io.requery.meta.l<Survey2, Date> updatedDateField =
        new io.requery.meta.b_2<>("updatedDate", Date.class)
            .a(new io.requery.proxy.v<Survey2, Date>() {
                @Override
                public Date a(Survey2 obj) {
                    return obj.updatedDate;
                }

                @Override
                public void a(Survey2 obj, Date value) {
                    obj.updatedDate = value;
                }
            })
            .b("getUpdatedDate")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.updatedDateState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.updatedDateState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .a(new MillisDateConverter())
            .I();

    /** Implementation for the eventId property.  */
    public static final io.requery.meta.l<Survey2, Long> eventIdField =
        new io.requery.meta.b_2<>("eventId", long.class)
            .a(new io.requery.proxy.n<Survey2>() {
                @Override
                public long b(Survey2 obj) {
                    return obj.eventId;
                }

                @Override
                public void a(Survey2 obj, long value) {
                    obj.eventId = value;
                }

                @Override
                public Long a(Survey2 obj) {
                    return obj.eventId;
                }

                // A null Long throws here; only primitive and non-null values can be set.
                @Override
                public void a(Survey2 obj, Long value) {
                    obj.eventId = value;
                }
            })
            .b("getEventId")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.eventIdState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.eventIdState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** Implementation for {@link Survey#getName name}.  */
    public static final io.requery.meta.l<Survey2, String> nameField =
        new io.requery.meta.b_2<>("name", String.class)
            .a(new io.requery.proxy.v<Survey2, String>() {
                @Override
                public String a(Survey2 obj) {
                    return obj.name;
                }

                @Override
                public void a(Survey2 obj, String value) {
                    obj.name = value;
                }
            })
            .b("getName")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.nameState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.nameState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .I();

    /** Implementation for {@link Survey#getUrl url}.  */
    public static final io.requery.meta.l<Survey2, String> urlField =
        new io.requery.meta.b_2<>("url", String.class)
            .a(new io.requery.proxy.v<Survey2, String>() {
                @Override
                public String a(Survey2 obj) {
                    return obj.url;
                }

                @Override
                public void a(Survey2 obj, String value) {
                    obj.url = value;
                }
            })
            .b("getUrl")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.urlState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.urlState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .I();

    /** Implementation for {@link Survey#getStatus status}.  */
    public static final io.requery.meta.l<Survey2, Survey.Status> statusField =
        new io.requery.meta.b_2<>("status", Survey.Status.class)
            .a(new io.requery.proxy.v<Survey2, Survey.Status>() {
                @Override
                public Survey.Status a(Survey2 obj) {
                    return obj.status;
                }

                @Override
                public void a(Survey2 obj, Survey.Status value) {
                    obj.status = value;
                }
            })
            .b("getStatus")
            .b(new io.requery.proxy.v<Survey2, PropertyState>() {
                @Override
                public PropertyState a(Survey2 obj) {
                    return obj.statusState;
                }

                @Override
                public void a(Survey2 obj, PropertyState value) {
                    obj.statusState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .I();

    /** {@link io.requery.meta.o} for {@link Survey}.  */
    public static final io.requery.meta.o<Survey2> entityType =
        new io.requery.meta.p<>(Survey2.class, "Survey")
            .a(Survey.class)
            .a(true)
            .b(false)
            .c(false)
            .d(false)
            .e(false)
            .a(new io.requery.util.a.d() {
                public Survey2 create() {
                    return new Survey2();
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(new io.requery.util.a.b_2<Survey2, io.requery.proxy.h<Survey2>>() {
                @Override
                public io.requery.proxy.h<Survey2> a(Survey2 obj) {
                    return obj.proxy;
                }
            })
            .a((io.requery.meta.a_2)statusField)
            .a((io.requery.meta.a_2)updatedDateField)
            .a((io.requery.meta.a_2)eventIdField)
            .a((io.requery.meta.a_2)idField)
            .a((io.requery.meta.a_2)urlField)
            .a((io.requery.meta.a_2)nameField)
            .t();

    /**
     * Created per instance against the shared entityType and left out of serialization.
     */
    private final transient io.requery.proxy.h<Survey2> proxy =
        new io.requery.proxy.h<>(this, entityType);

    private PropertyState idState;

    private PropertyState updatedDateState;

    private PropertyState eventIdState;

    private PropertyState nameState;

    private PropertyState urlState;

    private PropertyState statusState;

    private long id;

    private Date updatedDate;

    private long eventId;

    private String name;

    private String url;

    private Survey.Status status;

    /**
     * Reads go through the proxy rather than the field, so attribute state is respected.
     */
    @Override
    public long getId() {
        return proxy.a(idField);
    }

    public void setId(long value) {
        proxy.a(idField, value);
    }

    /**
     * Can return null, since a Date has no primitive default.
     */
    public Date getUpdatedDate() {
        return proxy.a(updatedDateField);
    }

    public void setUpdatedDate(Date value) {
        proxy.a(updatedDateField, value);
    }

    /**
     * Has no matching getter here, so eventId is written but only read through the attribute.
     */
    public void setEventId(long value) {
        proxy.a(eventIdField, value);
    }

    @Override
    public String getName() {
        return proxy.a(nameField);
    }

    public void setName(String value) {
        proxy.a(nameField, value);
    }

    @Override
    public String getUrl() {
        return proxy.a(urlField);
    }

    public void setUrl(String value) {
        proxy.a(urlField, value);
    }

    @Override
    public Survey.Status getStatus() {
        return proxy.a(statusField);
    }

    public void setStatus(Survey.Status value) {
        proxy.a(statusField, value);
    }

    /**
     * Equality and hashCode both defer to the proxy and stay consistent with each other.
     */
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
