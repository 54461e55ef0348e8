/*
 * Maps a meeting record for requery. Accessors go through a per-instance EntityProxy, which
 * reaches the private value and PropertyState fields through the Property objects in the static
 * attribute constants. All ten attributes are plain columns: locationId, locationTableName and
 * locationName are stored as values, with no relation to another entity. The two Date attributes
 * are stored through SecondsDateConverter. TYPE must stay below every attribute so that its
 * addAttribute calls see initialized constants, since static fields initialize in source order.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.SecondsDateConverter;

import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.PropertyState;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.util.function.Supplier;

import java.util.Date;

/**
 * Implements Meeting. TYPE registers Meeting as the base type under the entity name Meeting.
 */
public class MeetingEntity implements Meeting {
    /**
     * Stored through UPDATED_AT's converter rather than as a raw Date.
     */
    private Date updatedAt;
    /**
     * Primitive and declared non-nullable in ATTENDEE_ID, so it holds 0 until set.
     */
    private long attendeeId;
    /**
     * Primitive and non-nullable like attendeeId.
     */
    private long profileId;
    /**
     * Holds the Meeting.Status enum value; null until set.
     */
    private Meeting.Status status;
    private String locationName;

    /**
     * Stores the PropertyState for id, reached by the proxy through ID's state accessor. Each of
     * the ten attributes has one such field.
     */
    private PropertyState idState;

    private PropertyState subjectState;

    private PropertyState startTimeState;

    private PropertyState locationIdState;

    private PropertyState locationTableNameState;

    private PropertyState updatedAtState;

    private PropertyState attendeeIdState;

    private PropertyState profileIdState;
    private PropertyState statusState;
    private PropertyState locationNameState;

    /**
     * Primitive key field, so a new entity reports 0 until an id is assigned.
     */
    private long id;
    private String subject;
    private Date startTime;
    /**
     * A boxed Long holding a raw location id, not a reference to a location entity; null when no
     * location is set.
     */
    private Long locationId;
    private String locationTableName;

    /**
     * Unboxes the Long the proxy returns; after setId(42), this returns 42.
     */
    @Override
    public long getId() {
        return this.proxy.get(ID).longValue();
    }

    /**
     * Boxes the id for the proxy, which stores it into id through ID's Property.
     */
    public void setId(long id) {
        this.proxy.set(ID, Long.valueOf(id));
    }

    @Override
    public String getSubject() {
        return this.proxy.get(SUBJECT);
    }

    public void setSubject(String str) {
        this.proxy.set(SUBJECT, str);
    }

    /**
     * Returns the Date held in startTime; conversion happens only when requery stores or loads the
     * column.
     */
    @Override
    public Date getStartTime() {
        return this.proxy.get(START_TIME);
    }

    public void setStartTime(Date date) {
        this.proxy.set(START_TIME, date);
    }

    /**
     * Returns null when no location id is set, because the field is boxed.
     */
    @Override
    public Long getLocationId() {
        return this.proxy.get(LOCATION_ID);
    }

    public void setLocationId(Long locationId) {
        this.proxy.set(LOCATION_ID, locationId);
    }

    @Override
    public String getLocationTableName() {
        return this.proxy.get(LOCATION_TABLE_NAME);
    }

    public void setLocationTableName(String str) {
        this.proxy.set(LOCATION_TABLE_NAME, str);
    }

    @Override
    public Date getUpdatedAt() {
        return this.proxy.get(UPDATED_AT);
    }

    public void setUpdatedAt(Date date) {
        this.proxy.set(UPDATED_AT, date);
    }

    /**
     * Unboxes the Long returned through ATTENDEE_ID's Property, which never yields null because it
     * boxes a primitive.
     */
    @Override
    public long getAttendeeId() {
        return this.proxy.get(ATTENDEE_ID).longValue();
    }

    /**
     * Boxes the value, so ATTENDEE_ID's unboxing set always receives a non-null Long from here.
     */
    public void setAttendeeId(long attendeeId) {
        this.proxy.set(ATTENDEE_ID, Long.valueOf(attendeeId));
    }

    @Override
    public long getProfileId() {
        return this.proxy.get(PROFILE_ID).longValue();
    }

    public void setProfileId(long profileId) {
        this.proxy.set(PROFILE_ID, Long.valueOf(profileId));
    }

    /**
     * Returns null until a status is set.
     */
    @Override
    public Meeting.Status getStatus() {
        return this.proxy.get(STATUS);
    }

    public void setStatus(Meeting.Status status) {
        this.proxy.set(STATUS, status);
    }

    @Override
    public String getLocationName() {
        return this.proxy.get(LOCATION_NAME);
    }

    public void setLocationName(String str) {
        this.proxy.set(LOCATION_NAME, str);
    }

    // Holds the attribute values and their load states for this entity
    private final transient EntityProxy<MeetingEntity> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Equality is decided by the proxies; null or any other class fails instanceof and gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MeetingEntity) && ((MeetingEntity) obj).proxy.equals(this.proxy);
    }

    /**
     * Hashes the proxy that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    /**
     * Returns the proxy's text form.
     */
    @Override
    public String toString() {
        return this.proxy.toString();
    }

    /**
     * Defines the long primary key with setKey(true) and setGenerated(false), so its value comes
     * from setId. It uses a LongProperty for unboxed access to the primitive field.
     */
    public static final QueryAttribute<MeetingEntity, Long> ID = new AttributeBuilder("id", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<MeetingEntity>() {
        @Override
        public Long get(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.id);
        }

        @Override
        public void set(MeetingEntity meetingEntity, Long value) {
            // A null value is ignored and id keeps its previous value, 0 for a new entity.
            if (value != null) {
                meetingEntity.id = value.longValue();
            }
        }

        @Override
        public long getLong(MeetingEntity meetingEntity) {
            return meetingEntity.id;
        }

        @Override
        public void setLong(MeetingEntity meetingEntity, long value) {
            meetingEntity.id = value;
        }
    }).setPropertyName("getId").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.idState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.idState = propertyState;
        }
    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * A plain nullable string column.
     */
    public static final QueryAttribute<MeetingEntity, String> SUBJECT = new AttributeBuilder("subject", String.class).setProperty(new Property<MeetingEntity, String>() {
        @Override
        public String get(MeetingEntity meetingEntity) {
            return meetingEntity.subject;
        }

        @Override
        public void set(MeetingEntity meetingEntity, String str) {
            meetingEntity.subject = str;
        }
    }).setPropertyName("getSubject").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.subjectState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.subjectState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Stored through SecondsDateConverter, which sits between the Date field and the column. The
     * field itself keeps the Date object as set.
     */
    public static final QueryAttribute<MeetingEntity, Date> START_TIME = new AttributeBuilder("startTime", Date.class).setProperty(new Property<MeetingEntity, Date>() {
        @Override
        public Date get(MeetingEntity meetingEntity) {
            return meetingEntity.startTime;
        }

        @Override
        public void set(MeetingEntity meetingEntity, Date date) {
            meetingEntity.startTime = date;
        }
    }).setPropertyName("getStartTime").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.startTimeState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.startTimeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new SecondsDateConverter()).build();
    /**
     * Registered with Long.class, so null passes straight through to locationId.
     */
    public static final QueryAttribute<MeetingEntity, Long> LOCATION_ID = new AttributeBuilder("locationId", Long.class).setProperty(new Property<MeetingEntity, Long>() {
        @Override
        public Long get(MeetingEntity meetingEntity) {
            return meetingEntity.locationId;
        }

        @Override
        public void set(MeetingEntity meetingEntity, Long value) {
            meetingEntity.locationId = value;
        }
    }).setPropertyName("getLocationId").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.locationIdState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * A plain nullable string alongside locationId.
     */
    public static final QueryAttribute<MeetingEntity, String> LOCATION_TABLE_NAME = new AttributeBuilder("locationTableName", String.class).setProperty(new Property<MeetingEntity, String>() {
        @Override
        public String get(MeetingEntity meetingEntity) {
            return meetingEntity.locationTableName;
        }

        @Override
        public void set(MeetingEntity meetingEntity, String str) {
            meetingEntity.locationTableName = str;
        }
    }).setPropertyName("getLocationTableName").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.locationTableNameState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationTableNameState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Converted with a separate SecondsDateConverter instance, the same way as START_TIME.
     */
    public static final QueryAttribute<MeetingEntity, Date> UPDATED_AT = new AttributeBuilder("updatedAt", Date.class).setProperty(new Property<MeetingEntity, Date>() {
        @Override
        public Date get(MeetingEntity meetingEntity) {
            return meetingEntity.updatedAt;
        }

        @Override
        public void set(MeetingEntity meetingEntity, Date date) {
            meetingEntity.updatedAt = date;
        }
    }).setPropertyName("getUpdatedAt").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.updatedAtState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.updatedAtState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new SecondsDateConverter()).build();
    /**
     * Non-nullable primitive long with a LongProperty for unboxed access.
     */
    public static final QueryAttribute<MeetingEntity, Long> ATTENDEE_ID = new AttributeBuilder("attendeeId", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<MeetingEntity>() {
        @Override
        public Long get(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.attendeeId);
        }

        @Override
        public void set(MeetingEntity meetingEntity, Long value) {
            // Unboxes directly; a null value throws NullPointerException.
            meetingEntity.attendeeId = value.longValue();
        }

        @Override
        public long getLong(MeetingEntity meetingEntity) {
            return meetingEntity.attendeeId;
        }

        @Override
        public void setLong(MeetingEntity meetingEntity, long value) {
            meetingEntity.attendeeId = value;
        }
    }).setPropertyName("getAttendeeId").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.attendeeIdState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.attendeeIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Same shape as ATTENDEE_ID: a primitive, non-nullable long.
     */
    public static final QueryAttribute<MeetingEntity, Long> PROFILE_ID = new AttributeBuilder("profileId", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<MeetingEntity>() {
        @Override
        public Long get(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.profileId);
        }

        @Override
        public void set(MeetingEntity meetingEntity, Long value) {
            // Unboxes directly; a null value throws NullPointerException.
            meetingEntity.profileId = value.longValue();
        }

        @Override
        public long getLong(MeetingEntity meetingEntity) {
            return meetingEntity.profileId;
        }

        @Override
        public void setLong(MeetingEntity meetingEntity, long value) {
            meetingEntity.profileId = value;
        }
    }).setPropertyName("getProfileId").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.profileIdState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.profileIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Stores the Meeting.Status enum with no converter set.
     */
    public static final QueryAttribute<MeetingEntity, Meeting.Status> STATUS = new AttributeBuilder("status", Meeting.Status.class).setProperty(new Property<MeetingEntity, Meeting.Status>() {
        @Override
        public Meeting.Status get(MeetingEntity meetingEntity) {
            return meetingEntity.status;
        }

        @Override
        public void set(MeetingEntity meetingEntity, Meeting.Status status) {
            meetingEntity.status = status;
        }
    }).setPropertyName("getStatus").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.statusState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.statusState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * A plain nullable string column.
     */
    public static final QueryAttribute<MeetingEntity, String> LOCATION_NAME = new AttributeBuilder("locationName", String.class).setProperty(new Property<MeetingEntity, String>() {
        @Override
        public String get(MeetingEntity meetingEntity) {
            return meetingEntity.locationName;
        }

        @Override
        public void set(MeetingEntity meetingEntity, String str) {
            meetingEntity.locationName = str;
        }
    }).setPropertyName("getLocationName").setPropertyState(new Property<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState get(MeetingEntity meetingEntity) {
            return meetingEntity.locationNameState;
        }

        @Override
        public void set(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationNameState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Registers the entity as Meeting with base type Meeting, cacheable and mutable. The factory
     * creates new instances, and the proxy provider returns each instance's own proxy. The ten
     * addAttribute calls cover every attribute declared above, in an order unrelated to the
     * declarations.
     */
    public static final Type<MeetingEntity> TYPE = new TypeBuilder(MeetingEntity.class, "Meeting").setBaseType(Meeting.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new Supplier() {
        @Override
        public Object get() {
            return create();
        }

        // Returns a fresh instance whose fields hold Java defaults: null references, and 0 for id,
        // attendeeId and profileId.
        public MeetingEntity create() {
            return new MeetingEntity();
        }
    }).setProxyProvider(new io.requery.util.function.Function<MeetingEntity, EntityProxy<MeetingEntity>>() {
        // Hands requery the instance's existing proxy, so the accessors and requery work on one
        // set of values and states.
        @Override
        public EntityProxy<MeetingEntity> apply(MeetingEntity meetingEntity) {
            return meetingEntity.proxy;
        }
    }).addAttribute((Attribute) PROFILE_ID).addAttribute((Attribute) START_TIME).addAttribute((Attribute) STATUS).addAttribute((Attribute) LOCATION_TABLE_NAME).addAttribute((Attribute) SUBJECT).addAttribute((Attribute) LOCATION_ID).addAttribute((Attribute) UPDATED_AT).addAttribute((Attribute) ID).addAttribute((Attribute) ATTENDEE_ID).addAttribute((Attribute) LOCATION_NAME).build();
}
