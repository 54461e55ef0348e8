package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Persisted entity registered under the name "QuestionLike" and exposed as QuestionLikeView. A
 * like refers to its question in two independent columns: the local QUESTION_ID and
 * QUESTION_SERVER_ID. Writing one never updates the other.
 */
public class QuestionLike2 implements QuestionLikeView {
    /**
     * Primary key backed by a primitive long, so the field holds 0 until a value is written. The
     * Long setter unboxes its argument and needs a non-null value.
     */
    public static final io.requery.meta.l<QuestionLike2, Long> ID = new io.requery.meta.b_2<QuestionLike2, Long>
            ("id", long.class).a(new io.requery.proxy.n<QuestionLike2>() {
        public Long a(QuestionLike2 entity) {
            return entity.id;
        }

        public void a(QuestionLike2 entity, Long value) {
            entity.id = value;
        }

        // The primitive overloads read and write the field without boxing, avoiding a Long
        // allocation for each access.
        public long b(QuestionLike2 entity) {
            return entity.id;
        }

        public void a(QuestionLike2 entity, long value) {
            entity.id = value;
        }
    }).b("getId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.idState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.idState = value;
        }
    }).e(true).b(true).d(true).f(false).g(false).h(false).I();
    public static final io.requery.meta.l<QuestionLike2, String> SERVER_ID = new io.requery.meta.b_2<QuestionLike2, String>
            ("serverId", String.class).a(new io.requery.proxy.v<QuestionLike2, String>() {
        public String a(QuestionLike2 entity) {
            return entity.serverId;
        }

        public void a(QuestionLike2 entity, String value) {
            entity.serverId = value;
        }
    }).b("getServerId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.serverIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.serverIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(true).I();
    /**
     * Boxed Long, so a like can exist with no local question id, for example when only the server
     * id of the question is known.
     */
    public static final io.requery.meta.l<QuestionLike2, Long> QUESTION_ID = new io.requery.meta.b_2<QuestionLike2, Long>
            ("questionId", Long.class).a(new io.requery.proxy.v<QuestionLike2, Long>() {
        public Long a(QuestionLike2 entity) {
            return entity.questionId;
        }

        public void a(QuestionLike2 entity, Long value) {
            entity.questionId = value;
        }
    }).b("getQuestionId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.questionIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.questionIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * Server-side id of the liked question. This is the only question reference exposed through
     * QuestionLikeView.
     */
    public static final io.requery.meta.l<QuestionLike2, String> QUESTION_SERVER_ID = new io.requery.meta.b_2<QuestionLike2, String>
            ("questionServerId", String.class).a(new io.requery.proxy.v<QuestionLike2, String>() {
        public String a(QuestionLike2 entity) {
            return entity.questionServerId;
        }

        public void a(QuestionLike2 entity, String value) {
            entity.questionServerId = value;
        }
    }).b("getQuestionServerId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.questionServerIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.questionServerIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * Primitive long: never null, and 0 until set.
     */
    public static final io.requery.meta.l<QuestionLike2, Long> EVENT_ID = new io.requery.meta.b_2<QuestionLike2, Long>
            ("eventId", long.class).a(new io.requery.proxy.n<QuestionLike2>() {
        public Long a(QuestionLike2 entity) {
            return entity.eventId;
        }

        public void a(QuestionLike2 entity, Long value) {
            entity.eventId = value;
        }

        public long b(QuestionLike2 entity) {
            return entity.eventId;
        }

        public void a(QuestionLike2 entity, long value) {
            entity.eventId = value;
        }
    }).b("getEventId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.eventIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.eventIdState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Primitive long like EVENT_ID, 0 until set.
     */
    public static final io.requery.meta.l<QuestionLike2, Long> SESSION_ID = new io.requery.meta.b_2<QuestionLike2, Long>
            ("sessionId", long.class).a(new io.requery.proxy.n<QuestionLike2>() {
        public Long a(QuestionLike2 entity) {
            return entity.sessionId;
        }

        public void a(QuestionLike2 entity, Long value) {
            entity.sessionId = value;
        }

        public long b(QuestionLike2 entity) {
            return entity.sessionId;
        }

        public void a(QuestionLike2 entity, long value) {
            entity.sessionId = value;
        }
    }).b("getSessionId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.sessionIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.sessionIdState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Boxed Long, so the column can hold null and getAttendeeId may return null.
     */
    public static final io.requery.meta.l<QuestionLike2, Long> ATTENDEE_ID = new io.requery.meta.b_2<QuestionLike2, Long>
            ("attendeeId", Long.class).a(new io.requery.proxy.v<QuestionLike2, Long>() {
        public Long a(QuestionLike2 entity) {
            return entity.attendeeId;
        }

        public void a(QuestionLike2 entity, Long value) {
            entity.attendeeId = value;
        }
    }).b("getAttendeeId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.attendeeIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.attendeeIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<QuestionLike2, String> DEVICE_ID = new io.requery.meta.b_2<QuestionLike2, String>
            ("deviceId", String.class).a(new io.requery.proxy.v<QuestionLike2, String>() {
        public String a(QuestionLike2 entity) {
            return entity.deviceId;
        }

        public void a(QuestionLike2 entity, String value) {
            entity.deviceId = value;
        }
    }).b("getDeviceId").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.deviceIdState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.deviceIdState = value;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * Primitive boolean, false on a new entity until a value is written through this accessor.
     */
    public static final io.requery.meta.l<QuestionLike2, Boolean> DELETED = new io.requery.meta.b_2<QuestionLike2, Boolean>
            ("deleted", boolean.class).a(new io.requery.proxy.a_2<QuestionLike2>() {
        public Boolean a(QuestionLike2 entity) {
            return entity.deleted;
        }

        public void a(QuestionLike2 entity, Boolean value) {
            entity.deleted = value;
        }

        public boolean b(QuestionLike2 entity) {
            return entity.deleted;
        }

        public void a(QuestionLike2 entity, boolean value) {
            entity.deleted = value;
        }
    }).b("isDeleted").b(new io.requery.proxy.v<QuestionLike2, PropertyState>() {
        public PropertyState a(QuestionLike2 entity) {
            return entity.deletedState;
        }

        public void a(QuestionLike2 entity, PropertyState value) {
            entity.deletedState = value;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * Must stay below every attribute constant. Static fields initialize in source order, so
     * moving TYPE above them would register null attributes. The attribute list order is
     * independent of the field order.
     */
    public static final io.requery.meta.o<QuestionLike2> TYPE = new io.requery.meta.p<QuestionLike2>(QuestionLike2.class, "QuestionLike").a(QuestionLikeView.class).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
        @Override
        public Object a() {
            return create();
        }

        public QuestionLike2 create() {
            return new QuestionLike2();
        }
    }).a(new io.requery.util.a.b_2<QuestionLike2, io.requery.proxy.h<QuestionLike2>>() {
        @Override
        public io.requery.proxy.h<QuestionLike2> a(QuestionLike2 entity) {
            // Hands out the instance's own proxy, the same one that equals, hashCode and toString
            // delegate to.
            return entity.proxy;
        }
    }).a((io.requery.meta.a_2) QuestionLike2.SERVER_ID).a((io.requery.meta.a_2) QuestionLike2.QUESTION_SERVER_ID).a((io.requery.meta.a_2) QuestionLike2.QUESTION_ID).a((io.requery.meta.a_2) QuestionLike2.EVENT_ID).a((io.requery.meta.a_2) QuestionLike2.ID).a((io.requery.meta.a_2) QuestionLike2.SESSION_ID).a((io.requery.meta.a_2) QuestionLike2.ATTENDEE_ID).a((io.requery.meta.a_2) QuestionLike2.DELETED).a((io.requery.meta.a_2) QuestionLike2.DEVICE_ID).t();
    private String deviceId;
    private boolean deleted;
    private PropertyState idState;
    private PropertyState serverIdState;
    private PropertyState questionIdState;
    private PropertyState questionServerIdState;
    private PropertyState eventIdState;
    private PropertyState sessionIdState;
    private PropertyState attendeeIdState;
    private PropertyState deviceIdState;
    private PropertyState deletedState;
    private long id;
    private String serverId;
    private Long questionId;
    private String questionServerId;
    private long eventId;
    private long sessionId;
    private Long attendeeId;
    /**
     * Built per instance from the static TYPE, which is already initialized when any constructor
     * runs. Being transient keeps it out of default Java serialization.
     */
    private final transient io.requery.proxy.h<QuestionLike2> proxy =
            new io.requery.proxy.h<QuestionLike2>(this, TYPE);

    public QuestionLike2() {
        super();
    }

    @Override
    public long getId() {
        return proxy.a(ID).longValue();
    }

    @Override
    public String getServerId() {
        return proxy.a(SERVER_ID);
    }

    public void setServerId(String value) {
        proxy.a(SERVER_ID, value);
    }

    /**
     * Writes only QUESTION_ID; QUESTION_SERVER_ID keeps whatever value it had.
     */
    public void setQuestionId(Long value) {
        proxy.a(QUESTION_ID, value);
    }

    @Override
    public String getQuestionServerId() {
        return proxy.a(QUESTION_SERVER_ID);
    }

    public void setQuestionServerId(String value) {
        proxy.a(QUESTION_SERVER_ID, value);
    }

    @Override
    public long getEventId() {
        return proxy.a(EVENT_ID).longValue();
    }

    public void setEventId(long value) {
        proxy.a(EVENT_ID, Long.valueOf(value));
    }

    @Override
    public long getSessionId() {
        return proxy.a(SESSION_ID).longValue();
    }

    public void setSessionId(long value) {
        proxy.a(SESSION_ID, Long.valueOf(value));
    }

    public Long getAttendeeId() {
        return proxy.a(ATTENDEE_ID);
    }

    public void setAttendeeId(Long value) {
        proxy.a(ATTENDEE_ID, value);
    }

    public String getDeviceId() {
        return proxy.a(DEVICE_ID);
    }

    public void setDeviceId(String value) {
        proxy.a(DEVICE_ID, value);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null. Equality and hashCode both delegate to the proxy, so equal
        // likes always share a hash code.
        return obj instanceof QuestionLike2 &&
                ((QuestionLike2) obj).proxy.equals(proxy);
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
