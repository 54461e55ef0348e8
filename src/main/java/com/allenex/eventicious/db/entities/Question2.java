/*
 * Maps the persisted type named Question onto a requery entity that implements ProfileSummary.
 * Each column is a static QueryAttribute pairing a Property that reads and writes one private
 * field directly with a second Property for that field's PropertyState. TYPE gathers the
 * attributes and gives requery a factory for empty instances plus a function returning each
 * instance's own EntityProxy. The public getters and setters never touch the fields; they call
 * proxy.get or proxy.set with the matching attribute, and the proxy reaches the field through that
 * attribute's Property. Equality, hashing and toString also go to the proxy.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.proxy.PropertyState;

import java.util.Date;

/**
 * Only the no-argument constructor exists, and the TYPE factory relies on it to build instances.
 */
public class Question2 implements ProfileSummary {
    /**
     * Primary key column "id", declared with long.class so it sits in a primitive long field; it
     * is flagged key, generated, read-only and non-nullable, and the class has no setId, so
     * application code never assigns it and the value only arrives through this attribute's
     * Property.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Long> ID = new io.requery.meta.AttributeBuilder<Question2, Long>
            ("id", long.class).setProperty(new io.requery.proxy.LongProperty<Question2>() {
        public Long get(Question2 entity) {
            return entity.id;
        }

        // The boxed setter unboxes on assignment, so a null value throws NullPointerException
        // rather than clearing the key.
        public void set(Question2 entity, Long value) {
            entity.id = value;
        }

        // getLong and setLong give requery a primitive path for reading and writing the key
        // without creating Long objects.
        public long getLong(Question2 entity) {
            return entity.id;
        }

        public void setLong(Question2 entity, long value) {
            entity.id = value;
        }
    }).setPropertyName("getId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        // Every attribute also registers a Property over its matching *State field, where the
        // proxy records whether the column is loaded, modified or still to be fetched; the state
        // fields are touched only through these accessors.
        public PropertyState get(Question2 entity) {
            return entity.idState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.idState = value;
        }
    }).setKey(true).setGenerated(true).setReadOnly(true).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Stored under the column name "_timestamp" while the accessor is getTimestamp; nullable, and
     * passed through MillisDateConverter when moving between the Date field and the database
     * column.
     */
    public static final io.requery.meta.QueryAttribute<Question2, java.util.Date> TIMESTAMP = new io.requery.meta.AttributeBuilder<Question2, java.util.Date>
            ("_timestamp", java.util.Date.class).setProperty(new io.requery.proxy.Property<Question2, java.util.Date>() {
        public java.util.Date get(Question2 entity) {
            return entity.timestamp;
        }

        public void set(Question2 entity, java.util.Date value) {
            entity.timestamp = value;
        }
    }).setPropertyName("getTimestamp").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.timestampState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.timestampState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new MillisDateConverter()).build();
    /**
     * Nullable but flagged unique, so two saved questions cannot carry the same non-null serverId.
     */
    public static final io.requery.meta.QueryAttribute<Question2, String> SERVER_ID = new io.requery.meta.AttributeBuilder<Question2, String>
            ("serverId", String.class).setProperty(new io.requery.proxy.Property<Question2, String>() {
        public String get(Question2 entity) {
            return entity.serverId;
        }

        public void set(Question2 entity, String value) {
            entity.serverId = value;
        }
    }).setPropertyName("getServerId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.serverIdState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.serverIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(true).build();
    /**
     * Declared nullable yet backed by a primitive boolean field, with the column default set to
     * "0".
     */
    public static final io.requery.meta.QueryAttribute<Question2, Boolean> SYNCED = new io.requery.meta.AttributeBuilder<Question2, Boolean>
            ("synced", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Question2>() {
        public Boolean get(Question2 entity) {
            return entity.synced;
        }

        // A null is ignored and the field keeps its previous value (false on a fresh instance),
        // which is how the nullable column fits the primitive field.
        public void set(Question2 entity, Boolean value) {
            if (value != null) entity.synced = value;
        }

        // Primitive accessors used when requery handles the value as a boolean, avoiding Boolean
        // boxing.
        public boolean getBoolean(Question2 entity) {
            return entity.synced;
        }

        public void setBoolean(Question2 entity, boolean value) {
            entity.synced = value;
        }
    }).setPropertyName("isSynced").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.syncedState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.syncedState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setDefaultValue("0").build();
    /**
     * Same shape as SYNCED: nullable column, primitive field, column default "0", and a null write
     * that leaves the field unchanged.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Boolean> ANONYMOUS = new io.requery.meta.AttributeBuilder<Question2, Boolean>
            ("anonymous", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Question2>() {
        public Boolean get(Question2 entity) {
            return entity.anonymous;
        }

        public void set(Question2 entity, Boolean value) {
            if (value != null) entity.anonymous = value;
        }

        public boolean getBoolean(Question2 entity) {
            return entity.anonymous;
        }

        public void setBoolean(Question2 entity, boolean value) {
            entity.anonymous = value;
        }
    }).setPropertyName("isAnonymous").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.anonymousState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.anonymousState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setDefaultValue("0").build();
    /**
     * Non-nullable long column; the primitive field starts at 0 until setEventId or a row load
     * assigns it.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Long> EVENT_ID = new io.requery.meta.AttributeBuilder<Question2, Long>
            ("eventId", long.class).setProperty(new io.requery.proxy.LongProperty<Question2>() {
        public Long get(Question2 entity) {
            return entity.eventId;
        }

        // As with the key, a null Long here is unboxed and throws NullPointerException.
        public void set(Question2 entity, Long value) {
            entity.eventId = value;
        }

        public long getLong(Question2 entity) {
            return entity.eventId;
        }

        public void setLong(Question2 entity, long value) {
            entity.eventId = value;
        }
    }).setPropertyName("getEventId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.eventIdState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.eventIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Non-nullable long column handled exactly like EVENT_ID, with a primitive field defaulting to
     * 0.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Long> SESSION_ID = new io.requery.meta.AttributeBuilder<Question2, Long>
            ("sessionId", long.class).setProperty(new io.requery.proxy.LongProperty<Question2>() {
        public Long get(Question2 entity) {
            return entity.sessionId;
        }

        public void set(Question2 entity, Long value) {
            entity.sessionId = value;
        }

        public long getLong(Question2 entity) {
            return entity.sessionId;
        }

        public void setLong(Question2 entity, long value) {
            entity.sessionId = value;
        }
    }).setPropertyName("getSessionId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.sessionIdState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.sessionIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Declared with the boxed Long.class and a plain Property, so unlike EVENT_ID and SESSION_ID
     * it can hold null, and getAttendeeId may return null.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Long> ATTENDEE_ID = new io.requery.meta.AttributeBuilder<Question2, Long>
            ("attendeeId", Long.class).setProperty(new io.requery.proxy.Property<Question2, Long>() {
        public Long get(Question2 entity) {
            return entity.attendeeId;
        }

        public void set(Question2 entity, Long value) {
            entity.attendeeId = value;
        }
    }).setPropertyName("getAttendeeId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.attendeeIdState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.attendeeIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Nullable String column with no uniqueness flag; reads and writes pass the reference straight
     * to and from the field.
     */
    public static final io.requery.meta.QueryAttribute<Question2, String> DEVICE_ID = new io.requery.meta.AttributeBuilder<Question2, String>
            ("deviceId", String.class).setProperty(new io.requery.proxy.Property<Question2, String>() {
        public String get(Question2 entity) {
            return entity.deviceId;
        }

        public void set(Question2 entity, String value) {
            entity.deviceId = value;
        }
    }).setPropertyName("getDeviceId").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.deviceIdState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.deviceIdState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Nullable String column handled the same way as DEVICE_ID.
     */
    public static final io.requery.meta.QueryAttribute<Question2, String> TEXT = new io.requery.meta.AttributeBuilder<Question2, String>
            ("text", String.class).setProperty(new io.requery.proxy.Property<Question2, String>() {
        public String get(Question2 entity) {
            return entity.text;
        }

        public void set(Question2 entity, String value) {
            entity.text = value;
        }
    }).setPropertyName("getText").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.textState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.textState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Non-nullable boolean column with no column default, unlike SYNCED and ANONYMOUS.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Boolean> DELETED = new io.requery.meta.AttributeBuilder<Question2, Boolean>
            ("deleted", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Question2>() {
        public Boolean get(Question2 entity) {
            return entity.deleted;
        }

        // This boxed setter assigns without a null check, so a null value is unboxed and throws
        // NullPointerException, whereas SYNCED and ANONYMOUS skip nulls.
        public void set(Question2 entity, Boolean value) {
            entity.deleted = value;
        }

        public boolean getBoolean(Question2 entity) {
            return entity.deleted;
        }

        public void setBoolean(Question2 entity, boolean value) {
            entity.deleted = value;
        }
    }).setPropertyName("isDeleted").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.deletedState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.deletedState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Same shape as DELETED: non-nullable, no default, primitive field, and a null write through
     * set throws.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Boolean> READ = new io.requery.meta.AttributeBuilder<Question2, Boolean>
            ("read", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Question2>() {
        public Boolean get(Question2 entity) {
            return entity.read;
        }

        public void set(Question2 entity, Boolean value) {
            entity.read = value;
        }

        public boolean getBoolean(Question2 entity) {
            return entity.read;
        }

        public void setBoolean(Question2 entity, boolean value) {
            entity.read = value;
        }
    }).setPropertyName("isRead").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.readState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.readState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Same shape as DELETED and READ: non-nullable, no column default, and a null write through
     * set throws.
     */
    public static final io.requery.meta.QueryAttribute<Question2, Boolean> ACCEPTED = new io.requery.meta.AttributeBuilder<Question2, Boolean>
            ("accepted", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Question2>() {
        public Boolean get(Question2 entity) {
            return entity.accepted;
        }

        public void set(Question2 entity, Boolean value) {
            entity.accepted = value;
        }

        public boolean getBoolean(Question2 entity) {
            return entity.accepted;
        }

        public void setBoolean(Question2 entity, boolean value) {
            entity.accepted = value;
        }
    }).setPropertyName("isAccepted").setPropertyState(new io.requery.proxy.Property<Question2, PropertyState>() {
        public PropertyState get(Question2 entity) {
            return entity.acceptedState;
        }

        public void set(Question2 entity, PropertyState value) {
            entity.acceptedState = value;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Entity metadata for the type named "Question", with ProfileSummary as base type, marked
     * cacheable and mutable. It is declared after every attribute constant because static fields
     * initialize in text order; placed above them, addAttribute would receive null. All thirteen
     * attributes are registered, in an order unrelated to their declaration.
     */
    public static final io.requery.meta.Type<Question2> TYPE = new io.requery.meta.TypeBuilder<Question2>(Question2.class, "Question").setBaseType(ProfileSummary.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
            // The raw Supplier's get delegates to create, so requery receives a fresh Question2
            // each time it needs an empty instance.
            return create();
        }

        public Question2 create() {
            return new Question2();
        }
    }).setProxyProvider(new io.requery.util.function.Function<Question2, io.requery.proxy.EntityProxy<Question2>>() {
        @Override
        public io.requery.proxy.EntityProxy<Question2> apply(Question2 entity) {
            // Hands requery the proxy owned by the given instance, so all state tracking for an
            // entity lives in that one object.
            return entity.proxy;
        }
    }).addAttribute((io.requery.meta.Attribute) Question2.ANONYMOUS).addAttribute((io.requery.meta.Attribute) Question2.SERVER_ID).addAttribute((io.requery.meta.Attribute) Question2.TEXT).addAttribute((io.requery.meta.Attribute) Question2.ATTENDEE_ID).addAttribute((io.requery.meta.Attribute) Question2.DELETED).addAttribute((io.requery.meta.Attribute) Question2.READ).addAttribute((io.requery.meta.Attribute) Question2.ACCEPTED).addAttribute((io.requery.meta.Attribute) Question2.SYNCED).addAttribute((io.requery.meta.Attribute) Question2.TIMESTAMP).addAttribute((io.requery.meta.Attribute) Question2.EVENT_ID).addAttribute((io.requery.meta.Attribute) Question2.ID).addAttribute((io.requery.meta.Attribute) Question2.SESSION_ID).addAttribute((io.requery.meta.Attribute) Question2.DEVICE_ID).build();
    /**
     * Value and state fields are private and reached only through the attribute Properties above;
     * the public accessors go through the proxy instead of touching them.
     */
    private PropertyState acceptedState;
    private long id;
    private java.util.Date timestamp;
    private String serverId;
    private boolean synced;
    private boolean anonymous;
    private long eventId;
    private long sessionId;
    /**
     * The only boxed numeric field, matching ATTENDEE_ID's Long.class, so null survives a round
     * trip.
     */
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
     * Each instance owns one proxy bound to itself and TYPE; final, so it is never replaced, and
     * transient, so Java serialization does not write it.
     */
    private final transient io.requery.proxy.EntityProxy<Question2> proxy =
            new io.requery.proxy.EntityProxy<Question2>(this, TYPE);

    /**
     * No-argument constructor used by the TYPE factory; the proxy field initializer has already
     * run by the time the body continues past super().
     */
    public Question2() {
        super();
    }

    @Override
    public long getId() {
        return proxy.get(ID).longValue();
    }

    @Override
    public Date getTimestamp() {
        return proxy.get(TIMESTAMP);
    }

    /**
     * Passes the Date through unchanged; conversion to the stored form happens in
     * MillisDateConverter, not here.
     */
    public void setTimestamp(java.util.Date value) {
        proxy.set(TIMESTAMP, value);
    }

    @Override
    public String getServerId() {
        return proxy.get(SERVER_ID);
    }

    public void setServerId(String value) {
        proxy.set(SERVER_ID, value);
    }

    /**
     * Converts the proxy's Boolean to a primitive with booleanValue.
     */
    @Override
    public boolean isSynced() {
        return proxy.get(SYNCED).booleanValue();
    }

    /**
     * Boxes with Boolean.valueOf because proxy.set takes the attribute's boxed type; the proxy
     * then writes the field through SYNCED and records the change.
     */
    public void setSynced(boolean value) {
        proxy.set(SYNCED, Boolean.valueOf(value));
    }

    @Override
    public boolean isAnonymous() {
        return proxy.get(ANONYMOUS).booleanValue();
    }

    public void setAnonymous(boolean value) {
        proxy.set(ANONYMOUS, Boolean.valueOf(value));
    }

    @Override
    public long getEventId() {
        return proxy.get(EVENT_ID).longValue();
    }

    /**
     * Boxes with Long.valueOf for proxy.set; the attribute's Property then unboxes into the long
     * field, so setEventId(7) followed by getEventId() gives 7.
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

    /**
     * Returns the boxed Long unchanged, so callers must handle null when the column is null.
     */
    @Override
    public Long getAttendeeId() {
        return proxy.get(ATTENDEE_ID);
    }

    public void setAttendeeId(Long value) {
        proxy.set(ATTENDEE_ID, value);
    }

    @Override
    public String getDeviceId() {
        return proxy.get(DEVICE_ID);
    }

    public void setDeviceId(String value) {
        proxy.set(DEVICE_ID, value);
    }

    @Override
    public String getText() {
        return proxy.get(TEXT);
    }

    public void setText(String value) {
        proxy.set(TEXT, value);
    }

    @Override
    public boolean isDeleted() {
        return proxy.get(DELETED).booleanValue();
    }

    public void setDeleted(boolean value) {
        proxy.set(DELETED, Boolean.valueOf(value));
    }

    @Override
    public boolean isRead() {
        return proxy.get(READ).booleanValue();
    }

    public void setRead(boolean value) {
        proxy.set(READ, Boolean.valueOf(value));
    }

    @Override
    public boolean isAccepted() {
        return proxy.get(ACCEPTED).booleanValue();
    }

    public void setAccepted(boolean value) {
        proxy.set(ACCEPTED, Boolean.valueOf(value));
    }

    /**
     * Two Question2 objects are equal when their proxies are equal, so equality follows the proxy
     * rather than a field comparison here; any other type, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Question2 &&
                ((Question2) obj).proxy.equals(proxy);
    }

    /**
     * Delegates to the proxy so that objects equal under equals share a hash code.
     */
    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    /**
     * Delegates to the proxy, so the text form comes from requery.
     */
    @Override
    public String toString() {
        return proxy.toString();
    }
}
