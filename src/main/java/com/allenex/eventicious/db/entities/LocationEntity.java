/*
 * Maps a location record for requery. Each getter and setter goes through a per-instance
 * EntityProxy, which reads and writes the private fields through the Property objects held by the
 * static attribute constants, and keeps each attribute's PropertyState in its paired state field.
 * The constants describe nine plain columns and two many-to-many relations. TYPE gathers all
 * eleven, along with a factory and a proxy provider, so requery can create instances and reach
 * their proxies. TYPE must stay below every attribute: Java runs static initializers in source
 * order, and addAttribute would otherwise receive null.
 */
package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.QueryAttribute;
import io.requery.meta.SetAttributeBuilder;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.PropertyState;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.util.function.Supplier;

import java.util.Set;

/**
 * Implements Location2. TYPE registers Location2 as the base type under the entity name Location.
 */
public class LocationEntity implements Location2 {
    /**
     * Holds the string key. It is assigned only by ID's Property; callers use getId and setId so
     * that every access passes through the proxy.
     */
    private String id;
    /**
     * Backs the read-only ADVERTISEMENTS relation and is reached only through that attribute's
     * Property.
     */
    private Set<Advertisement> advertisements;
    /**
     * Primitive, so it holds 0 until set. POSITION's boxed set leaves it unchanged when handed
     * null.
     */
    private long position;
    /**
     * Backs the read-only SESSIONS relation and is reached only through that attribute's Property.
     */
    private Set<Session> sessions;
    /**
     * Primitive and declared non-nullable in SERVER_ID. Its boxed set unboxes without a null
     * check.
     */
    private long serverId;
    private long eventId;
    private String contentLocale;
    private String name;
    /**
     * Boxed, unlike position, serverId and eventId, so an absent map id is stored as null rather
     * than 0.
     */
    private Long mapId;
    private Long pinId;
    private Integer pinType;

    /**
     * Stores the PropertyState for id, which the proxy reads and writes through ID's
     * setPropertyState accessor. Each of the eleven attributes has one such field.
     */
    private PropertyState idState;

    private PropertyState advertisementsState;

    private PropertyState positionState;

    private PropertyState sessionsState;

    private PropertyState serverIdState;

    private PropertyState eventIdState;

    private PropertyState contentLocaleState;
    private PropertyState nameState;
    private PropertyState mapIdState;
    private PropertyState pinIdState;
    private PropertyState pinTypeState;

    /**
     * Reads through the proxy rather than the id field, so callers get the value the proxy tracks
     * for ID.
     */
    @Override
    public String getId() {
        return this.proxy.get(ID);
    }

    /**
     * Sends the write to the proxy, which stores it into id through ID's Property and can record
     * the change in idState.
     */
    public void setId(String str) {
        this.proxy.set(ID, str);
    }

    /**
     * The proxy hands back a boxed Long that is unboxed here; after setPosition(5), this returns
     * 5.
     */
    @Override
    public long getPosition() {
        return this.proxy.get(POSITION).longValue();
    }

    /**
     * Boxes the primitive for the proxy. POSITION's Property unboxes it again into the position
     * field.
     */
    public void setPosition(long position) {
        this.proxy.set(POSITION, Long.valueOf(position));
    }

    @Override
    public long getServerId() {
        return this.proxy.get(SERVER_ID).longValue();
    }

    /**
     * Boxing here means a value always arrives, so SERVER_ID's set never receives null through
     * this path.
     */
    public void setServerId(long serverId) {
        this.proxy.set(SERVER_ID, Long.valueOf(serverId));
    }

    @Override
    public long getEventId() {
        return this.proxy.get(EVENT_ID).longValue();
    }

    public void setEventId(long eventId) {
        this.proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    @Override
    public String getContentLocale() {
        return this.proxy.get(CONTENT_LOCALE);
    }

    public void setContentLocale(String str) {
        this.proxy.set(CONTENT_LOCALE, str);
    }

    @Override
    public String getName() {
        return this.proxy.get(NAME);
    }

    public void setName(String str) {
        this.proxy.set(NAME, str);
    }

    /**
     * Returns null until a map id is set, because mapId is a boxed field.
     */
    @Override
    public Long getMapId() {
        return this.proxy.get(MAP_ID);
    }

    public void setMapId(Long mapId) {
        this.proxy.set(MAP_ID, mapId);
    }

    @Override
    public Long getPinId() {
        return this.proxy.get(PIN_ID);
    }

    public void setPinId(Long pinId) {
        this.proxy.set(PIN_ID, pinId);
    }

    /**
     * Returns null until a pin type is set, because pinType is a boxed Integer.
     */
    @Override
    public Integer getPinType() {
        return this.proxy.get(PIN_TYPE);
    }

    public void setPinType(Integer num) {
        this.proxy.set(PIN_TYPE, num);
    }

    // Holds the attribute values and their load states for this entity
    private final transient EntityProxy<LocationEntity> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Delegates to the proxies, so two entities are equal exactly when their proxies are. A null
     * or non-LocationEntity argument fails instanceof and yields false.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LocationEntity) && ((LocationEntity) obj).proxy.equals(this.proxy);
    }

    /**
     * Hashes the same proxy that equals compares, which keeps hash codes consistent with equality.
     */
    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    /**
     * Returns the proxy's text rather than building one from the fields.
     */
    @Override
    public String toString() {
        return this.proxy.toString();
    }

    /**
     * Defines the string primary key with setKey(true) and setGenerated(false), so its value comes
     * from setId and not from the database. The first Property reaches the value field and the
     * second reaches idState. setPropertyName records the getter name.
     */
    public static final QueryAttribute<LocationEntity, String> ID = new AttributeBuilder("id", String.class).setProperty(new Property<LocationEntity, String>() {
        @Override
        public String get(LocationEntity locationEntity) {
            return locationEntity.id;
        }

        @Override
        public void set(LocationEntity locationEntity, String str) {
            locationEntity.id = str;
        }
    }).setPropertyName("getId").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.idState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.idState = propertyState;
        }
    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Defines a set-valued many-to-many relation to Advertisement, joined through
     * LocationEntity_AdvertisementEntity. It is read-only and cascades only SAVE.
     */
    public static final Attribute<LocationEntity, Set<Advertisement>> ADVERTISEMENTS = new SetAttributeBuilder("advertisements", Set.class, Advertisement.class).setProperty(new Property<LocationEntity, Set<Advertisement>>() {
        @Override
        public Set<Advertisement> get(LocationEntity locationEntity) {
            return locationEntity.advertisements;
        }

        @Override
        public void set(LocationEntity locationEntity, Set<Advertisement> set) {
            locationEntity.advertisements = set;
        }
    }).setPropertyName("getAdvertisements").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.advertisementsState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.advertisementsState = propertyState;
        }
    }).setGenerated(false).setReadOnly(true).setLazy(false).setNullable(true).setUnique(false).setCascadeAction(new CascadeAction[]{CascadeAction.SAVE}).setCardinality(Cardinality.MANY_TO_MANY).setReferencedClass(LocationEntity_AdvertisementEntity.class).setMappedAttribute(new Supplier() {
        @Override
        public Object get() {
            return relation();
        }

        public io.requery.meta.Attribute relation() {
            return AdvertisementEntity.LOCATIONS;
        }
    }).build();
    /**
     * Uses a LongProperty so the proxy can call getLong and setLong on the primitive field without
     * boxing. Long.TYPE marks the attribute as a primitive long.
     */
    public static final QueryAttribute<LocationEntity, Long> POSITION = new AttributeBuilder("position", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<LocationEntity>() {
        @Override
        public Long get(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.position);
        }

        @Override
        public void set(LocationEntity locationEntity, Long value) {
            // A null value is ignored and the previous value kept; a stored 5 stays 5.
            if (value != null) {
                locationEntity.position = value.longValue();
            }
        }

        @Override
        public long getLong(LocationEntity locationEntity) {
            return locationEntity.position;
        }

        @Override
        public void setLong(LocationEntity locationEntity, long value) {
            locationEntity.position = value;
        }
    }).setPropertyName("getPosition").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.positionState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.positionState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Follows the ADVERTISEMENTS pattern for Session, joined through SessionEntity_LocationEntity
     * and mapped back to SessionEntity.LOCATIONS.
     */
    public static final Attribute<LocationEntity, Set<Session>> SESSIONS = new SetAttributeBuilder("sessions", Set.class, Session.class).setProperty(new Property<LocationEntity, Set<Session>>() {
        @Override
        public Set<Session> get(LocationEntity locationEntity) {
            return locationEntity.sessions;
        }

        @Override
        public void set(LocationEntity locationEntity, Set<Session> set) {
            locationEntity.sessions = set;
        }
    }).setPropertyName("getSessions").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.sessionsState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.sessionsState = propertyState;
        }
    }).setGenerated(false).setReadOnly(true).setLazy(false).setNullable(true).setUnique(false).setCascadeAction(new CascadeAction[]{CascadeAction.SAVE}).setCardinality(Cardinality.MANY_TO_MANY).setReferencedClass(SessionEntity_LocationEntity.class).setMappedAttribute(new Supplier() {
        @Override
        public Object get() {
            return relation();
        }

        public io.requery.meta.Attribute relation() {
            return SessionEntity.LOCATIONS;
        }
    }).build();
    /**
     * Declared non-nullable, in line with its primitive field, and uses a LongProperty to avoid
     * boxing on the primitive path.
     */
    public static final QueryAttribute<LocationEntity, Long> SERVER_ID = new AttributeBuilder("serverId", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<LocationEntity>() {
        @Override
        public Long get(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.serverId);
        }

        @Override
        public void set(LocationEntity locationEntity, Long value) {
            // Unlike POSITION's setter, this unboxes directly, so a null value throws
            // NullPointerException.
            locationEntity.serverId = value.longValue();
        }

        @Override
        public long getLong(LocationEntity locationEntity) {
            return locationEntity.serverId;
        }

        @Override
        public void setLong(LocationEntity locationEntity, long value) {
            locationEntity.serverId = value;
        }
    }).setPropertyName("getServerId").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.serverIdState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.serverIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * Same shape as SERVER_ID: a primitive, non-nullable long with a LongProperty.
     */
    public static final QueryAttribute<LocationEntity, Long> EVENT_ID = new AttributeBuilder("eventId", Long.TYPE).setProperty(new io.requery.proxy.LongProperty<LocationEntity>() {
        @Override
        public Long get(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.eventId);
        }

        @Override
        public void set(LocationEntity locationEntity, Long value) {
            // Unboxes directly; a null value throws NullPointerException here.
            locationEntity.eventId = value.longValue();
        }

        @Override
        public long getLong(LocationEntity locationEntity) {
            return locationEntity.eventId;
        }

        @Override
        public void setLong(LocationEntity locationEntity, long value) {
            locationEntity.eventId = value;
        }
    }).setPropertyName("getEventId").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.eventIdState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.eventIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
    /**
     * A plain nullable string column with a direct field Property.
     */
    public static final QueryAttribute<LocationEntity, String> CONTENT_LOCALE = new AttributeBuilder("contentLocale", String.class).setProperty(new Property<LocationEntity, String>() {
        @Override
        public String get(LocationEntity locationEntity) {
            return locationEntity.contentLocale;
        }

        @Override
        public void set(LocationEntity locationEntity, String str) {
            locationEntity.contentLocale = str;
        }
    }).setPropertyName("getContentLocale").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.contentLocaleState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.contentLocaleState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    public static final QueryAttribute<LocationEntity, String> NAME = new AttributeBuilder("name", String.class).setProperty(new Property<LocationEntity, String>() {
        @Override
        public String get(LocationEntity locationEntity) {
            return locationEntity.name;
        }

        @Override
        public void set(LocationEntity locationEntity, String str) {
            locationEntity.name = str;
        }
    }).setPropertyName("getName").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.nameState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.nameState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Registered with Long.class instead of Long.TYPE, so a plain Property is enough and null
     * passes straight through to mapId.
     */
    public static final QueryAttribute<LocationEntity, Long> MAP_ID = new AttributeBuilder("mapId", Long.class).setProperty(new Property<LocationEntity, Long>() {
        @Override
        public Long get(LocationEntity locationEntity) {
            return locationEntity.mapId;
        }

        @Override
        public void set(LocationEntity locationEntity, Long value) {
            locationEntity.mapId = value;
        }
    }).setPropertyName("getMapId").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.mapIdState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.mapIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Also uses Long.class, so pinId can be null.
     */
    public static final QueryAttribute<LocationEntity, Long> PIN_ID = new AttributeBuilder("pinId", Long.class).setProperty(new Property<LocationEntity, Long>() {
        @Override
        public Long get(LocationEntity locationEntity) {
            return locationEntity.pinId;
        }

        @Override
        public void set(LocationEntity locationEntity, Long value) {
            locationEntity.pinId = value;
        }
    }).setPropertyName("getPinId").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.pinIdState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.pinIdState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Uses Integer.class, so pinType accepts and returns null.
     */
    public static final QueryAttribute<LocationEntity, Integer> PIN_TYPE = new AttributeBuilder("pinType", Integer.class).setProperty(new Property<LocationEntity, Integer>() {
        @Override
        public Integer get(LocationEntity locationEntity) {
            return locationEntity.pinType;
        }

        @Override
        public void set(LocationEntity locationEntity, Integer num) {
            locationEntity.pinType = num;
        }
    }).setPropertyName("getPinType").setPropertyState(new Property<LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(LocationEntity locationEntity) {
            return locationEntity.pinTypeState;
        }

        @Override
        public void set(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.pinTypeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Registers the entity as Location with base type Location2, cacheable and mutable. The
     * factory gives requery new instances, and the proxy provider returns each instance's own
     * proxy. The eleven addAttribute calls cover every attribute declared above, in an order
     * unrelated to the declarations; the casts pass each typed constant as a raw Attribute.
     */
    public static final Type<LocationEntity> TYPE = new TypeBuilder(LocationEntity.class, "Location").setBaseType(Location2.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new Supplier() {
        @Override
        public Object get() {
            return create();
        }

        // Returns a fresh instance whose fields hold Java defaults: null references, and 0 for
        // position, serverId and eventId.
        public LocationEntity create() {
            return new LocationEntity();
        }
    }).setProxyProvider(new io.requery.util.function.Function<LocationEntity, EntityProxy<LocationEntity>>() {
        // Returns the instance's existing proxy rather than a new one, so requery and the
        // accessors share the same values and states.
        @Override
        public EntityProxy<LocationEntity> apply(LocationEntity locationEntity) {
            return locationEntity.proxy;
        }
    }).addAttribute((Attribute) MAP_ID).addAttribute((Attribute) POSITION).addAttribute((Attribute) SERVER_ID).addAttribute((Attribute) PIN_TYPE).addAttribute((Attribute) CONTENT_LOCALE).addAttribute(ADVERTISEMENTS).addAttribute((Attribute) PIN_ID).addAttribute((Attribute) EVENT_ID).addAttribute((Attribute) ID).addAttribute(SESSIONS).addAttribute((Attribute) NAME).build();
}
