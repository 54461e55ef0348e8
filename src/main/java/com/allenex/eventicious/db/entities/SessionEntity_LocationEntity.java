package com.allenex.eventicious.db.entities;

import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

/**
 * Join row linking one session to one location, stored in the "Session_Location" table; the pair
 * of foreign keys is its whole identity.
 */
public class SessionEntity_LocationEntity extends AbstractSessionEntity_LocationEntity {
    /**
     * Column "SessionId" refers to SessionEntity.idAttribute; deleting or updating that session
     * cascades to this row.
     */
    public static final io.requery.meta.l<SessionEntity_LocationEntity, String> sessionIdAttribute = new io.requery.meta.b_2<SessionEntity_LocationEntity, String>("SessionId", String.class).a(new io.requery.proxy.v<SessionEntity_LocationEntity, String>() {
        @Override
        public String a(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.SessionId;
        }

        @Override
        public void a(SessionEntity_LocationEntity sessionEntity_locationEntity, String string) {
            sessionEntity_locationEntity.SessionId = string;
        }
    }
    ).b("SessionId").b(new io.requery.proxy.v<SessionEntity_LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.$SessionId_state;
        }

        @Override
        public void a(SessionEntity_LocationEntity sessionEntity_locationEntity, PropertyState propertyState) {
            sessionEntity_locationEntity.$SessionId_state = propertyState;
        }
    }
    ).e(true).b(false).d(false).f(false).g(true).h(false).a(true).a(SessionEntity.class).c(new io.requery.util.a.d() {
        @Override
        public Object a() {
            return referencedAttribute();
        }

        public io.requery.meta.a_2 referencedAttribute() {
            return SessionEntity.idAttribute;
        }
    }
    ).a(ReferentialAction.CASCADE).b(ReferentialAction.CASCADE).I();
    /**
     * Column "LocationId" refers to LocationEntity.idAttribute with the same cascading delete and
     * update as SessionId.
     */
    public static final io.requery.meta.l<SessionEntity_LocationEntity, String> locationIdAttribute = new io.requery.meta.b_2<SessionEntity_LocationEntity, String>("LocationId", String.class).a(new io.requery.proxy.v<SessionEntity_LocationEntity, String>() {
        @Override
        public String a(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.LocationId;
        }

        @Override
        public void a(SessionEntity_LocationEntity sessionEntity_locationEntity, String string) {
            sessionEntity_locationEntity.LocationId = string;
        }
    }
    ).b("LocationId").b(new io.requery.proxy.v<SessionEntity_LocationEntity, PropertyState>() {
        @Override
        public PropertyState a(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.$LocationId_state;
        }

        @Override
        public void a(SessionEntity_LocationEntity sessionEntity_locationEntity, PropertyState propertyState) {
            sessionEntity_locationEntity.$LocationId_state = propertyState;
        }
    }
    ).e(true).b(false).d(false).f(false).g(true).h(false).a(true).a(LocationEntity.class).c(new io.requery.util.a.d() {
        @Override
        public Object a() {
            return referencedAttribute();
        }

        public io.requery.meta.a_2 referencedAttribute() {
            return LocationEntity.idAttribute;
        }
    }
    ).a(ReferentialAction.CASCADE).b(ReferentialAction.CASCADE).I();
    /**
     * Type metadata: the factory builds empty rows for the mapper, and both attributes are
     * registered so queries can address either key.
     */
    public static final io.requery.meta.o<SessionEntity_LocationEntity> sessionLocationType = new io.requery.meta.p<SessionEntity_LocationEntity>(SessionEntity_LocationEntity.class, "Session_Location").a(AbstractSessionEntity_LocationEntity.class).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
        @Override
        public Object a() {
            return newEntity();
        }

        public SessionEntity_LocationEntity newEntity() {
            return new SessionEntity_LocationEntity();
        }
    }
    ).a(new io.requery.util.a.b_2<SessionEntity_LocationEntity, io.requery.proxy.h<SessionEntity_LocationEntity>>() {
        @Override
        public io.requery.proxy.h<SessionEntity_LocationEntity> a(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.entityProxy;
        }
    }
    ).a((io.requery.meta.a_2) locationIdAttribute).a((io.requery.meta.a_2) sessionIdAttribute).t();
    /**
     * All persistence state lives in this proxy; it is transient so it is never serialized with
     * the row.
     */
    private final transient io.requery.proxy.h<SessionEntity_LocationEntity> entityProxy;
    private PropertyState $SessionId_state;
    private PropertyState $LocationId_state;


    public SessionEntity_LocationEntity() {

        // The proxy must exist before any attribute accessor runs, because each accessor reads or
        // writes through it.
        entityProxy = new io.requery.proxy.h<SessionEntity_LocationEntity>(this, sessionLocationType);
    }


    /**
     * Equality and hashing delegate to the proxy, so two rows compare equal by their key values
     * rather than by identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SessionEntity_LocationEntity &&
                ((SessionEntity_LocationEntity) o).entityProxy.equals(entityProxy);

    }

    @Override
    public int hashCode() {
        return entityProxy.hashCode();
    }

    @Override
    public String toString() {
        return entityProxy.toString();
    }
}
