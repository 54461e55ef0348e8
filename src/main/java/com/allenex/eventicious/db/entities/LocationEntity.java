package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.a_2;
import io.requery.meta.b_2;
import io.requery.meta.l;
import io.requery.meta.n;
import io.requery.meta.o;
import io.requery.meta.p;
import io.requery.proxy.PropertyState;
import io.requery.proxy.h;
import io.requery.proxy.v;
import io.requery.util.a.d;

import java.util.Set;

/**
 * Entity class that keeps its column values in the private fields below, while every public getter
 * and setter goes through the proxy. The static attribute descriptors at the bottom are the only
 * code that touches the fields directly.
 */
public class LocationEntity implements Location2 {
    private String id;
    private Set<Advertisement> advertisements;
    private long position;
    private Set<Session> sessions;
    private long serverId;
    private long eventId;
    private String contentLocale;
    private String name;
    private Long mapId;
    private Long pinId;
    private Integer pinType;

    /**
     * Each PropertyState field is read and written only through the descriptor for the matching
     * attribute, so it must stay paired with that attribute's value field.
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

    @Override
    public String getId() {
        // Reads go through the proxy rather than the field, so the proxy's state handling for ID
        // applies before the value is returned.
        return this.proxy.a(ID);
    }

    public void setId(String str) {
        this.proxy.a(ID, str);
    }

    @Override
    public long getPosition() {
        // The proxy returns a boxed Long here. If it ever yielded null, longValue() would throw a
        // NullPointerException rather than return 0.
        return this.proxy.a(POSITION).longValue();
    }

    public void setPosition(long position) {
        // The primitive is boxed so it can pass through the generic proxy setter. The descriptor's
        // setter then unboxes it back into the long field.
        this.proxy.a(POSITION, Long.valueOf(position));
    }

    @Override
    public long getServerId() {
        // This unboxes like getPosition, so a null from the proxy would throw here instead of
        // returning a default.
        return this.proxy.a(SERVER_ID).longValue();
    }

    public void setServerId(long serverId) {
        this.proxy.a(SERVER_ID, Long.valueOf(serverId));
    }

    @Override
    public long getEventId() {
        return this.proxy.a(EVENT_ID).longValue();
    }

    public void setEventId(long eventId) {
        this.proxy.a(EVENT_ID, Long.valueOf(eventId));
    }

    @Override
    public String getContentLocale() {
        return this.proxy.a(CONTENT_LOCALE);
    }

    public void setContentLocale(String str) {
        this.proxy.a(CONTENT_LOCALE, str);
    }

    @Override
    public String getName() {
        return this.proxy.a(NAME);
    }

    public void setName(String str) {
        this.proxy.a(NAME, str);
    }

    @Override
    public Long getMapId() {
        // Unlike the long-typed ids, mapId is a boxed Long, so null passes through unchanged and
        // can mean "no map".
        return this.proxy.a(MAP_ID);
    }

    public void setMapId(Long mapId) {
        this.proxy.a(MAP_ID, mapId);
    }

    @Override
    public Long getPinId() {
        return this.proxy.a(PIN_ID);
    }

    public void setPinId(Long pinId) {
        this.proxy.a(PIN_ID, pinId);
    }

    @Override
    public Integer getPinType() {
        // This is a boxed Integer, so null is a legal value and is returned as is.
        return this.proxy.a(PIN_TYPE);
    }

    public void setPinType(Integer num) {
        this.proxy.a(PIN_TYPE, num);
    }

    // Holds the attribute values and their load states for this entity
    private final transient h<LocationEntity> proxy = new h<>(this, TYPE);

    /**
     * Equality and hashing come entirely from the proxy, so two entities compare equal exactly
     * when their proxies do. These three methods must stay consistent with each other.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LocationEntity) && ((LocationEntity) obj).proxy.equals(this.proxy);
    }

    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    @Override
    public String toString() {
        return this.proxy.toString();
    }

    /**
     * Descriptor for the id column. The two anonymous accessors give the framework direct field
     * access to the value and to its PropertyState, bypassing the proxy-based getter and setter
     * above.
     */
    public static final l<LocationEntity, String> ID = new b_2("id", String.class).a(new v<LocationEntity, String>() {
        @Override
        public String a(LocationEntity locationEntity) {
            return locationEntity.id;
        }

        @Override
        public void a(LocationEntity locationEntity, String str) {
            locationEntity.id = str;
        }
    }).b("getId").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.idState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.idState = propertyState;
        }
    }).e(true).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * This descriptor links locations and advertisements as many-to-many through the
     * LocationEntity_AdvertisementEntity class, with SAVE cascading.
     */
    public static final a_2<LocationEntity, Set<Advertisement>> ADVERTISEMENTS = new n("advertisements", Set.class, Advertisement.class).a(new v<LocationEntity, Set<Advertisement>>() {
        @Override
        public Set<Advertisement> a(LocationEntity locationEntity) {
            return locationEntity.advertisements;
        }

        @Override
        public void a(LocationEntity locationEntity, Set<Advertisement> set) {
            locationEntity.advertisements = set;
        }
    }).b("getAdvertisements").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.advertisementsState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.advertisementsState = propertyState;
        }
    }).b(false).d(true).f(false).g(true).h(false).a(new CascadeAction[]{CascadeAction.SAVE}).a(Cardinality.MANY_TO_MANY).a(LocationEntity_AdvertisementEntity.class).a(new d() {
        @Override
        public Object a() {
            return relation();
        }

        public a_2 relation() {
            return AdvertisementEntity.LOCATIONS;
        }
    }).I();
    /**
     * The position descriptor implements both boxed and primitive accessors, so callers can read
     * and write the long without boxing.
     */
    public static final l<LocationEntity, Long> POSITION = new b_2("position", Long.TYPE).a(new io.requery.proxy.n<LocationEntity>() {
        @Override
        public Long a(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.position);
        }

        @Override
        public void a(LocationEntity locationEntity, Long value) {
            // A null boxed value is ignored and leaves the previous position in place, because a
            // primitive long cannot hold null.
            if (value != null) {
                locationEntity.position = value.longValue();
            }
        }

        @Override
        public long b(LocationEntity locationEntity) {
            return locationEntity.position;
        }

        @Override
        public void a(LocationEntity locationEntity, long value) {
            locationEntity.position = value;
        }
    }).b("getPosition").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.positionState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.positionState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * Sessions are many-to-many through SessionEntity_LocationEntity, with SAVE cascading.
     */
    public static final a_2<LocationEntity, Set<Session>> SESSIONS = new n("sessions", Set.class, Session.class).a(new v<LocationEntity, Set<Session>>() {
        @Override
        public Set<Session> a(LocationEntity locationEntity) {
            return locationEntity.sessions;
        }

        @Override
        public void a(LocationEntity locationEntity, Set<Session> set) {
            locationEntity.sessions = set;
        }
    }).b("getSessions").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.sessionsState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.sessionsState = propertyState;
        }
    }).b(false).d(true).f(false).g(true).h(false).a(new CascadeAction[]{CascadeAction.SAVE}).a(Cardinality.MANY_TO_MANY).a(SessionEntity_LocationEntity.class).a(new d() {
        @Override
        public Object a() {
            return relation();
        }

        public a_2 relation() {
            return SessionEntity.SESSION;
        }
    }).I();
    public static final l<LocationEntity, Long> SERVER_ID = new b_2("serverId", Long.TYPE).a(new io.requery.proxy.n<LocationEntity>() {
        @Override
        public Long a(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.serverId);
        }

        @Override
        public void a(LocationEntity locationEntity, Long value) {
            // Unlike the position setter, this one has no null check. A null boxed value throws a
            // NullPointerException here.
            locationEntity.serverId = value.longValue();
        }

        @Override
        public long b(LocationEntity locationEntity) {
            return locationEntity.serverId;
        }

        @Override
        public void a(LocationEntity locationEntity, long value) {
            locationEntity.serverId = value;
        }
    }).b("getServerId").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.serverIdState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.serverIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    public static final l<LocationEntity, Long> EVENT_ID = new b_2("eventId", Long.TYPE).a(new io.requery.proxy.n<LocationEntity>() {
        @Override
        public Long a(LocationEntity locationEntity) {
            return Long.valueOf(locationEntity.eventId);
        }

        @Override
        public void a(LocationEntity locationEntity, Long value) {
            // This setter has no null guard either, so a null eventId throws when it is unboxed.
            locationEntity.eventId = value.longValue();
        }

        @Override
        public long b(LocationEntity locationEntity) {
            return locationEntity.eventId;
        }

        @Override
        public void a(LocationEntity locationEntity, long value) {
            locationEntity.eventId = value;
        }
    }).b("getEventId").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.eventIdState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.eventIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    public static final l<LocationEntity, String> CONTENT_LOCALE = new b_2("contentLocale", String.class).a(new v<LocationEntity, String>() {
        @Override
        public String a(LocationEntity locationEntity) {
            return locationEntity.contentLocale;
        }

        @Override
        public void a(LocationEntity locationEntity, String str) {
            locationEntity.contentLocale = str;
        }
    }).b("getContentLocale").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.contentLocaleState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.contentLocaleState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<LocationEntity, String> NAME = new b_2("name", String.class).a(new v<LocationEntity, String>() {
        @Override
        public String a(LocationEntity locationEntity) {
            return locationEntity.name;
        }

        @Override
        public void a(LocationEntity locationEntity, String str) {
            locationEntity.name = str;
        }
    }).b("getName").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.nameState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.nameState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * The descriptor is typed as Long.class, not Long.TYPE, so it uses a plain object accessor and
     * can store null.
     */
    public static final l<LocationEntity, Long> MAP_ID = new b_2("mapId", Long.class).a(new v<LocationEntity, Long>() {
        @Override
        public Long a(LocationEntity locationEntity) {
            return locationEntity.mapId;
        }

        @Override
        public void a(LocationEntity locationEntity, Long value) {
            locationEntity.mapId = value;
        }
    }).b("getMapId").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.mapIdState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.mapIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<LocationEntity, Long> PIN_ID = new b_2("pinId", Long.class).a(new v<LocationEntity, Long>() {
        @Override
        public Long a(LocationEntity locationEntity) {
            return locationEntity.pinId;
        }

        @Override
        public void a(LocationEntity locationEntity, Long value) {
            locationEntity.pinId = value;
        }
    }).b("getPinId").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.pinIdState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.pinIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<LocationEntity, Integer> PIN_TYPE = new b_2("pinType", Integer.class).a(new v<LocationEntity, Integer>() {
        @Override
        public Integer a(LocationEntity locationEntity) {
            return locationEntity.pinType;
        }

        @Override
        public void a(LocationEntity locationEntity, Integer num) {
            locationEntity.pinType = num;
        }
    }).b("getPinType").b(new v<LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(LocationEntity locationEntity) {
            return locationEntity.pinTypeState;
        }

        @Override
        public void a(LocationEntity locationEntity, PropertyState propertyState) {
            locationEntity.pinTypeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * TYPE must stay declared after every attribute it registers. Static fields initialise in
     * textual order, so any attribute declared later would still be null when it is passed in
     * here.
     */
    public static final o<LocationEntity> TYPE = new p(LocationEntity.class, "Location").a(Location2.class).a(true).b(false).c(false).d(false).e(false).a(new d() {
        @Override
        public Object a() {
            return create();
        }

        // This factory lets the framework build new instances with the no-argument constructor.
        public LocationEntity create() {
            return new LocationEntity();
        }
    }).a(new io.requery.util.a.b_2<LocationEntity, h<LocationEntity>>() {
        @Override
        public h<LocationEntity> a(LocationEntity locationEntity) {
            // Every shown entity field is registered here; both collections are passed without the
            // cast the scalar attributes need. An attribute left out of this list would not be
            // part of the type.
            return locationEntity.proxy;
        }
    }).a((a_2) MAP_ID).a((a_2) POSITION).a((a_2) SERVER_ID).a((a_2) PIN_TYPE).a((a_2) CONTENT_LOCALE).a(ADVERTISEMENTS).a((a_2) PIN_ID).a((a_2) EVENT_ID).a((a_2) ID).a(SESSIONS).a((a_2) NAME).t();
}
