package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.proxy.PropertyState;

import java.util.Date;

/**
 * Persisted entity registered under the name "Question" rather than the class name. Each
 * ProfileSummary getter reads the column named in its body, not the one its name suggests. For
 * example, getName returns SERVER_ID and isDeleted returns ANONYMOUS, so check the attribute
 * before relying on a getter's name.
 */
public class Question2 implements ProfileSummary {
    /**
     * Primary key backed by a primitive long, so the field holds 0 until a value is written. The
     * Long setter unboxes its argument, so it needs a non-null value.
     */
    public static final io.requery.meta.l<Question2, Long> ID = new io.requery.meta.b_2<Question2, Long>
            ("id", long.class).a(new io.requery.proxy.n<Question2>() {
        public Long a(Question2 entity) {
            return entity.id;
        }

        public void a(Question2 entity, Long value) {
            entity.id = value;
        }

        // The primitive overloads read and write the field without boxing. The same pattern
        // repeats for every long and boolean column below.
        public long b(Question2 entity) {
            return entity.id;
        }

        public void a(Question2 entity, long value) {
            entity.id = value;
        }
    }).b("getId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.idState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.idState = value;
        }
    }).e(true).b(true).d(true).f(false).g(false).h(false).I();
    /**
     * The column name has a leading underscore, "_timestamp", unlike the field and the getter.
     * Values pass through MillisDateConverter rather than being mapped directly.
     */
    public static final io.requery.meta.l<Question2, java.util.Date> TIMESTAMP = new io.requery.meta.b_2<Question2, java.util.Date>
            ("_timestamp", java.util.Date.class).a(new io.requery.proxy.v<Question2, java.util.Date>() {
        public java.util.Date a(Question2 entity) {
            return entity.timestamp;
        }

        public void a(Question2 entity, java.util.Date value) {
            entity.timestamp = value;
        }
    }).b("getTimestamp").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.timestampState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.timestampState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new MillisDateConverter()).I();
    /**
     * Returned by getName, so the profile name shown for a question is this column.
     */
    public static final io.requery.meta.l<Question2, String> SERVER_ID = new io.requery.meta.b_2<Question2, String>
            ("serverId", String.class).a(new io.requery.proxy.v<Question2, String>() {
        public String a(Question2 entity) {
            return entity.serverId;
        }

        public void a(Question2 entity, String value) {
            entity.serverId = value;
        }
    }).b("getServerId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.serverIdState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.serverIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(true).I();
    public static final io.requery.meta.l<Question2, Boolean> SYNCED = new io.requery.meta.b_2<Question2, Boolean>
            ("synced", boolean.class).a(new io.requery.proxy.a_2<Question2>() {
        public Boolean a(Question2 entity) {
            return entity.synced;
        }

        public void a(Question2 entity, Boolean value) {
            // A null is skipped rather than unboxed, so the field keeps its earlier value, which
            // is false on a new entity.
            if (value != null) entity.synced = value;
        }

        public boolean b(Question2 entity) {
            return entity.synced;
        }

        public void a(Question2 entity, boolean value) {
            entity.synced = value;
        }
    }).b("isSynced").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.syncedState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.syncedState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).a("0").I();
    public static final io.requery.meta.l<Question2, Boolean> ANONYMOUS = new io.requery.meta.b_2<Question2, Boolean>
            ("anonymous", boolean.class).a(new io.requery.proxy.a_2<Question2>() {
        public Boolean a(Question2 entity) {
            return entity.anonymous;
        }

        public void a(Question2 entity, Boolean value) {
            // Same null rule as SYNCED: a null leaves the current value in place.
            if (value != null) entity.anonymous = value;
        }

        public boolean b(Question2 entity) {
            return entity.anonymous;
        }

        public void a(Question2 entity, boolean value) {
            entity.anonymous = value;
        }
    }).b("isAnonymous").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.anonymousState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.anonymousState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).a("0").I();
    /**
     * Primitive long: never null, and 0 until set. getUserId returns this column.
     */
    public static final io.requery.meta.l<Question2, Long> EVENT_ID = new io.requery.meta.b_2<Question2, Long>
            ("eventId", long.class).a(new io.requery.proxy.n<Question2>() {
        public Long a(Question2 entity) {
            return entity.eventId;
        }

        public void a(Question2 entity, Long value) {
            entity.eventId = value;
        }

        public long b(Question2 entity) {
            return entity.eventId;
        }

        public void a(Question2 entity, long value) {
            entity.eventId = value;
        }
    }).b("getEventId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.eventIdState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.eventIdState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Primitive long like EVENT_ID. getEventId returns this column, not EVENT_ID.
     */
    public static final io.requery.meta.l<Question2, Long> SESSION_ID = new io.requery.meta.b_2<Question2, Long>
            ("sessionId", long.class).a(new io.requery.proxy.n<Question2>() {
        public Long a(Question2 entity) {
            return entity.sessionId;
        }

        public void a(Question2 entity, Long value) {
            entity.sessionId = value;
        }

        public long b(Question2 entity) {
            return entity.sessionId;
        }

        public void a(Question2 entity, long value) {
            entity.sessionId = value;
        }
    }).b("getSessionId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.sessionIdState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.sessionIdState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Boxed Long, unlike EVENT_ID and SESSION_ID, so the column can hold null and getExternalId
     * may return null.
     */
    public static final io.requery.meta.l<Question2, Long> ATTENDEE_ID = new io.requery.meta.b_2<Question2, Long>
            ("attendeeId", Long.class).a(new io.requery.proxy.v<Question2, Long>() {
        public Long a(Question2 entity) {
            return entity.attendeeId;
        }

        public void a(Question2 entity, Long value) {
            entity.attendeeId = value;
        }
    }).b("getAttendeeId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.attendeeIdState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.attendeeIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<Question2, String> DEVICE_ID = new io.requery.meta.b_2<Question2, String>
            ("deviceId", String.class).a(new io.requery.proxy.v<Question2, String>() {
        public String a(Question2 entity) {
            return entity.deviceId;
        }

        public void a(Question2 entity, String value) {
            entity.deviceId = value;
        }
    }).b("getDeviceId").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.deviceIdState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.deviceIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<Question2, String> TEXT = new io.requery.meta.b_2<Question2, String>
            ("text", String.class).a(new io.requery.proxy.v<Question2, String>() {
        public String a(Question2 entity) {
            return entity.text;
        }

        public void a(Question2 entity, String value) {
            entity.text = value;
        }
    }).b("getText").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.textState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.textState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<Question2, Boolean> DELETED = new io.requery.meta.b_2<Question2, Boolean>
            ("deleted", boolean.class).a(new io.requery.proxy.a_2<Question2>() {
        public Boolean a(Question2 entity) {
            return entity.deleted;
        }

        public void a(Question2 entity, Boolean value) {
            entity.deleted = value;
        }

        public boolean b(Question2 entity) {
            return entity.deleted;
        }

        public void a(Question2 entity, boolean value) {
            entity.deleted = value;
        }
    }).b("isDeleted").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.deletedState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.deletedState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    public static final io.requery.meta.l<Question2, Boolean> READ = new io.requery.meta.b_2<Question2, Boolean>
            ("read", boolean.class).a(new io.requery.proxy.a_2<Question2>() {
        public Boolean a(Question2 entity) {
            return entity.read;
        }

        public void a(Question2 entity, Boolean value) {
            entity.read = value;
        }

        public boolean b(Question2 entity) {
            return entity.read;
        }

        public void a(Question2 entity, boolean value) {
            entity.read = value;
        }
    }).b("isRead").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.readState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.readState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    public static final io.requery.meta.l<Question2, Boolean> ACCEPTED = new io.requery.meta.b_2<Question2, Boolean>
            ("accepted", boolean.class).a(new io.requery.proxy.a_2<Question2>() {
        public Boolean a(Question2 entity) {
            return entity.accepted;
        }

        public void a(Question2 entity, Boolean value) {
            entity.accepted = value;
        }

        public boolean b(Question2 entity) {
            return entity.accepted;
        }

        public void a(Question2 entity, boolean value) {
            entity.accepted = value;
        }
    }).b("isAccepted").b(new io.requery.proxy.v<Question2, PropertyState>() {
        public PropertyState a(Question2 entity) {
            return entity.acceptedState;
        }

        public void a(Question2 entity, PropertyState value) {
            entity.acceptedState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Must stay below every attribute constant. Static fields initialize in source order, so
     * moving TYPE above them would register null attributes. The attribute list order here is
     * independent of the field order.
     */
    public static final io.requery.meta.o<Question2> TYPE = new io.requery.meta.p<Question2>(Question2.class, "Question").a(ProfileSummary.class).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
        @Override
        public Object a() {
            return create();
        }

        public Question2 create() {
            return new Question2();
        }
    }).a(new io.requery.util.a.b_2<Question2, io.requery.proxy.h<Question2>>() {
        @Override
        public io.requery.proxy.h<Question2> a(Question2 entity) {
            // Hands out the instance's own proxy, the same one that equals, hashCode and toString
            // delegate to.
            return entity.proxy;
        }
    }).a((io.requery.meta.a_2) Question2.ANONYMOUS).a((io.requery.meta.a_2) Question2.SERVER_ID).a((io.requery.meta.a_2) Question2.TEXT).a((io.requery.meta.a_2) Question2.ATTENDEE_ID).a((io.requery.meta.a_2) Question2.DELETED).a((io.requery.meta.a_2) Question2.READ).a((io.requery.meta.a_2) Question2.ACCEPTED).a((io.requery.meta.a_2) Question2.SYNCED).a((io.requery.meta.a_2) Question2.TIMESTAMP).a((io.requery.meta.a_2) Question2.EVENT_ID).a((io.requery.meta.a_2) Question2.ID).a((io.requery.meta.a_2) Question2.SESSION_ID).a((io.requery.meta.a_2) Question2.DEVICE_ID).t();
    private PropertyState acceptedState;
    private long id;
    private java.util.Date timestamp;
    private String serverId;
    private boolean synced;
    private boolean anonymous;
    private long eventId;
    private long sessionId;
    private Long attendeeId;
    private String deviceId;
    private String text;
    private boolean deleted;
    private boolean read;
    private boolean accepted;
    private PropertyState idState;
    private PropertyState timestampState;
    private PropertyState serverIdState;
    private PropertyState syncedState;
    private PropertyState anonymousState;
    private PropertyState eventIdState;
    private PropertyState sessionIdState;
    private PropertyState attendeeIdState;
    private PropertyState deviceIdState;
    private PropertyState textState;
    private PropertyState deletedState;
    private PropertyState readState;
    /**
     * Built per instance from the static TYPE, which is fully initialized before any constructor
     * runs. Being transient keeps it out of default Java serialization.
     */
    private final transient io.requery.proxy.h<Question2> proxy =
            new io.requery.proxy.h<Question2>(this, TYPE);

    public Question2() {
        super();
    }

    @Override
    public long getId() {
        return proxy.a(ID).longValue();
    }

    @Override
    public Date getCreatedAt() {
        // Creation time is the TIMESTAMP column.
        return proxy.a(TIMESTAMP);
    }

    public void setTimestamp(java.util.Date value) {
        proxy.a(TIMESTAMP, value);
    }

    @Override
    public String getName() {
        return proxy.a(SERVER_ID);
    }

    public void setServerId(String value) {
        proxy.a(SERVER_ID, value);
    }

    @Override
    public boolean isFavorite() {
        // Reads SYNCED.
        return proxy.a(SYNCED).booleanValue();
    }

    public void setSynced(boolean value) {
        proxy.a(SYNCED, Boolean.valueOf(value));
    }

    @Override
    public boolean isDeleted() {
        // Reads ANONYMOUS, not DELETED; DELETED is exposed through isShowPhone.
        return proxy.a(ANONYMOUS).booleanValue();
    }

    public void setAnonymous(boolean value) {
        proxy.a(ANONYMOUS, Boolean.valueOf(value));
    }

    @Override
    public long getUserId() {
        return proxy.a(EVENT_ID).longValue();
    }

    public void setEventId(long value) {
        proxy.a(EVENT_ID, Long.valueOf(value));
    }

    @Override
    public long getEventId() {
        // Reads SESSION_ID. The EVENT_ID column is returned by getUserId instead.
        return proxy.a(SESSION_ID).longValue();
    }

    public void setSessionId(long value) {
        proxy.a(SESSION_ID, Long.valueOf(value));
    }

    @Override
    public Long getExternalId() {
        return proxy.a(ATTENDEE_ID);
    }

    public void setAttendeeId(Long value) {
        proxy.a(ATTENDEE_ID, value);
    }

    @Override
    public String getCompany() {
        // Company is the DEVICE_ID column.
        return proxy.a(DEVICE_ID);
    }

    public void setDeviceId(String value) {
        proxy.a(DEVICE_ID, value);
    }

    @Override
    public String getPosition() {
        // Position is the TEXT column.
        return proxy.a(TEXT);
    }

    public void setText(String value) {
        proxy.a(TEXT, value);
    }

    @Override
    public boolean isShowPhone() {
        return proxy.a(DELETED).booleanValue();
    }

    @Override
    public boolean isShowEmail() {
        // Reads READ.
        return proxy.a(READ).booleanValue();
    }

    public void setRead(boolean value) {
        proxy.a(READ, Boolean.valueOf(value));
    }

    @Override
    public boolean isPublic() {
        // Reads ACCEPTED.
        return proxy.a(ACCEPTED).booleanValue();
    }

    public void setAccepted(boolean value) {
        proxy.a(ACCEPTED, Boolean.valueOf(value));
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null. Equality and hashCode both delegate to the proxy, so equal
        // entities always share a hash code.
        return obj instanceof Question2 &&
                ((Question2) obj).proxy.equals(proxy);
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
