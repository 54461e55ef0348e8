/*
 * Maps the persisted type named QuestionLike onto a requery entity implementing QuestionLikeView,
 * following the same pattern as Question2: static QueryAttributes pair direct field accessors with
 * PropertyState accessors, TYPE registers them with a factory and a proxy provider, and public
 * accessors route through the instance's EntityProxy. A like refers to its question twice, by the
 * nullable questionId and by the nullable questionServerId string, and carries non-nullable
 * eventId and sessionId longs. Some attributes have only partial accessors here: QUESTION_ID has a
 * setter but no getter, and DELETED has neither, so they are reachable only through the attribute
 * constants.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * QuestionLikeView declares getId, getServerId, getQuestionServerId, getEventId and getSessionId;
 * the remaining public accessors belong to this class alone.
 */
public class QuestionLike2 implements QuestionLikeView {
    /**
     * Primary key "id" stored in a primitive long, flagged key, generated, read-only and
     * non-nullable; there is no setId, so the value only arrives through this Property.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Long> ID = new io.requery.meta.AttributeBuilder<QuestionLike2, Long>
            ("id", long.class).setProperty(new io.requery.proxy.LongProperty<QuestionLike2>() {
        public Long get(QuestionLike2 entity) {
            return entity.id;
        }

        // Unboxes on assignment, so a null Long throws NullPointerException.
        public void set(QuestionLike2 entity, Long value) {
            entity.id = value;
        }

        // Primitive path for requery to read and write the key without boxing.
        public long getLong(QuestionLike2 entity) {
            return entity.id;
        }

        public void setLong(QuestionLike2 entity, long value) {
            entity.id = value;
        }
    }).setPropertyName("getId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        // State accessor for the id field; every attribute below has one for its own *State field,
        // where the proxy tracks load and modification status.
        public PropertyState get(QuestionLike2 entity) {
            return entity.idState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.idState = value;
        }
    }).setKey(true).setGenerated(true).setReadOnly(true).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Nullable and flagged unique, so two saved likes cannot carry the same non-null serverId.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, String> SERVER_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, String>
            ("serverId", String.class).setProperty(new io.requery.proxy.Property<QuestionLike2, String>() {
        public String get(QuestionLike2 entity) {
            return entity.serverId;
        }

        public void set(QuestionLike2 entity, String value) {
            entity.serverId = value;
        }
    }).setPropertyName("getServerId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.serverIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.serverIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(true).build();
    /**
     * Boxed Long.class with a plain Property, so it may hold null; the class offers setQuestionId
     * but no getter, so reading it back needs the QUESTION_ID attribute, through the proxy or a
     * query.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Long> QUESTION_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, Long>
            ("questionId", Long.class).setProperty(new io.requery.proxy.Property<QuestionLike2, Long>() {
        public Long get(QuestionLike2 entity) {
            return entity.questionId;
        }

        public void set(QuestionLike2 entity, Long value) {
            entity.questionId = value;
        }
    }).setPropertyName("getQuestionId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.questionIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.questionIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Nullable String exposed by the view as getQuestionServerId; nothing in this class keeps it
     * consistent with QUESTION_ID, each being set on its own.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, String> QUESTION_SERVER_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, String>
            ("questionServerId", String.class).setProperty(new io.requery.proxy.Property<QuestionLike2, String>() {
        public String get(QuestionLike2 entity) {
            return entity.questionServerId;
        }

        public void set(QuestionLike2 entity, String value) {
            entity.questionServerId = value;
        }
    }).setPropertyName("getQuestionServerId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.questionServerIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.questionServerIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Non-nullable long column in a primitive field that starts at 0 until setEventId or a row
     * load assigns it.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Long> EVENT_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, Long>
            ("eventId", long.class).setProperty(new io.requery.proxy.LongProperty<QuestionLike2>() {
        public Long get(QuestionLike2 entity) {
            return entity.eventId;
        }

        // A null Long passed here is unboxed and throws NullPointerException.
        public void set(QuestionLike2 entity, Long value) {
            entity.eventId = value;
        }

        public long getLong(QuestionLike2 entity) {
            return entity.eventId;
        }

        public void setLong(QuestionLike2 entity, long value) {
            entity.eventId = value;
        }
    }).setPropertyName("getEventId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.eventIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.eventIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Same handling as EVENT_ID: non-nullable, primitive long, starting at 0.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Long> SESSION_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, Long>
            ("sessionId", long.class).setProperty(new io.requery.proxy.LongProperty<QuestionLike2>() {
        public Long get(QuestionLike2 entity) {
            return entity.sessionId;
        }

        public void set(QuestionLike2 entity, Long value) {
            entity.sessionId = value;
        }

        public long getLong(QuestionLike2 entity) {
            return entity.sessionId;
        }

        public void setLong(QuestionLike2 entity, long value) {
            entity.sessionId = value;
        }
    }).setPropertyName("getSessionId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.sessionIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.sessionIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Boxed Long.class, so unlike EVENT_ID and SESSION_ID it keeps null, and getAttendeeId can
     * return null.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Long> ATTENDEE_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, Long>
            ("attendeeId", Long.class).setProperty(new io.requery.proxy.Property<QuestionLike2, Long>() {
        public Long get(QuestionLike2 entity) {
            return entity.attendeeId;
        }

        public void set(QuestionLike2 entity, Long value) {
            entity.attendeeId = value;
        }
    }).setPropertyName("getAttendeeId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.attendeeIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.attendeeIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Nullable String stored by reference, without any uniqueness flag.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, String> DEVICE_ID = new io.requery.meta.AttributeBuilder<QuestionLike2, String>
            ("deviceId", String.class).setProperty(new io.requery.proxy.Property<QuestionLike2, String>() {
        public String get(QuestionLike2 entity) {
            return entity.deviceId;
        }

        public void set(QuestionLike2 entity, String value) {
            entity.deviceId = value;
        }
    }).setPropertyName("getDeviceId").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.deviceIdState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.deviceIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Non-nullable boolean with no column default and no getter or setter in this class, so code
     * reaches it only through the DELETED attribute.
     */
    public static final io.requery.meta.QueryAttribute<QuestionLike2, Boolean> DELETED = new io.requery.meta.AttributeBuilder<QuestionLike2, Boolean>
            ("deleted", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<QuestionLike2>() {
        public Boolean get(QuestionLike2 entity) {
            return entity.deleted;
        }

        // No null check before assignment, so a null Boolean is unboxed and throws
        // NullPointerException.
        public void set(QuestionLike2 entity, Boolean value) {
            entity.deleted = value;
        }

        public boolean getBoolean(QuestionLike2 entity) {
            return entity.deleted;
        }

        public void setBoolean(QuestionLike2 entity, boolean value) {
            entity.deleted = value;
        }
    }).setPropertyName("isDeleted").setPropertyState(new io.requery.proxy.Property<QuestionLike2, PropertyState>() {
        public PropertyState get(QuestionLike2 entity) {
            return entity.deletedState;
        }

        public void set(QuestionLike2 entity, PropertyState value) {
            entity.deletedState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Metadata for the type named "QuestionLike", with QuestionLikeView as base type, cacheable
     * and mutable. Declared after the nine attribute constants because static fields initialize in
     * text order; placed earlier, addAttribute would receive null. All nine attributes are
     * registered.
     */
    public static final io.requery.meta.Type<QuestionLike2> TYPE = new io.requery.meta.TypeBuilder<QuestionLike2>(QuestionLike2.class, "QuestionLike").setBaseType(QuestionLikeView.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
            // get delegates to create, giving requery a new QuestionLike2 for each empty instance
            // it needs.
            return create();
        }

        public QuestionLike2 create() {
            return new QuestionLike2();
        }
    }).setProxyProvider(new io.requery.util.function.Function<QuestionLike2, io.requery.proxy.EntityProxy<QuestionLike2>>() {
        @Override
        public io.requery.proxy.EntityProxy<QuestionLike2> apply(QuestionLike2 entity) {
            // Returns the proxy owned by the given instance, so requery and the public accessors
            // share one state per entity.
            return entity.proxy;
        }
    }).addAttribute((io.requery.meta.Attribute) QuestionLike2.SERVER_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.QUESTION_SERVER_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.QUESTION_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.EVENT_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.SESSION_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.ATTENDEE_ID).addAttribute((io.requery.meta.Attribute) QuestionLike2.DELETED).addAttribute((io.requery.meta.Attribute) QuestionLike2.DEVICE_ID).build();
    /**
     * Value and state fields are private and read or written only by the attribute Properties; the
     * public accessors go through the proxy instead.
     */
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
    /**
     * questionId and attendeeId are the boxed fields, matching their Long.class attributes so null
     * round-trips; the other numeric fields are primitives.
     */
    private Long questionId;
    private String questionServerId;
    private long eventId;
    private long sessionId;
    private Long attendeeId;
    /**
     * One proxy per instance, bound to this object and TYPE; transient, so Java serialization does
     * not write it.
     */
    private final transient io.requery.proxy.EntityProxy<QuestionLike2> proxy =
            new io.requery.proxy.EntityProxy<QuestionLike2>(this, TYPE);

    /**
     * No-argument constructor required by the TYPE factory.
     */
    public QuestionLike2() {
        super();
    }

    /**
     * No setter exists because ID is generated and read-only; the proxy's Long is unboxed with
     * longValue.
     */
    @Override
    public long getId() {
        return proxy.get(ID).longValue();
    }

    @Override
    public String getServerId() {
        return proxy.get(SERVER_ID);
    }

    public void setServerId(String value) {
        proxy.set(SERVER_ID, value);
    }

    /**
     * Write-only here: the value goes through the proxy into the questionId field, but no getter
     * in this class returns it.
     */
    public void setQuestionId(Long value) {
        proxy.set(QUESTION_ID, value);
    }

    @Override
    public String getQuestionServerId() {
        return proxy.get(QUESTION_SERVER_ID);
    }

    public void setQuestionServerId(String value) {
        proxy.set(QUESTION_SERVER_ID, value);
    }

    /**
     * Unboxes EVENT_ID; after setEventId(12) this returns 12.
     */
    @Override
    public long getEventId() {
        return proxy.get(EVENT_ID).longValue();
    }

    /**
     * Boxes with Long.valueOf because proxy.set takes the attribute's boxed type; the Property
     * then unboxes into the long field.
     */
    public void setEventId(long value) {
        proxy.set(EVENT_ID, Long.valueOf(value));
    }

    @Override
    public long getSessionId() {
        return proxy.get(SESSION_ID).longValue();
    }

    public void setSessionId(long value) {
        proxy.set(SESSION_ID, Long.valueOf(value));
    }

    public Long getAttendeeId() {
        return proxy.get(ATTENDEE_ID);
    }

    public void setAttendeeId(Long value) {
        proxy.set(ATTENDEE_ID, value);
    }

    /**
     * Also outside QuestionLikeView; returns the String reference held in deviceId, possibly null.
     */
    public String getDeviceId() {
        return proxy.get(DEVICE_ID);
    }

    public void setDeviceId(String value) {
        proxy.set(DEVICE_ID, value);
    }

    /**
     * Equal only to another QuestionLike2 whose proxy equals this one's; null and other types give
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof QuestionLike2 &&
                ((QuestionLike2) obj).proxy.equals(proxy);
    }

    /**
     * Delegates to the proxy to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    /**
     * The text form comes from the proxy.
     */
    @Override
    public String toString() {
        return proxy.toString();
    }
}
