/*
 * Maps each session-to-location link row of the "Session_Location" table onto requery's metadata
 * model. Two static attributes describe the SessionId and LocationId columns, each pairing field
 * accessors with a PropertyState accessor, and both are marked as keys, so the pair identifies a
 * row. The type metadata gathers both attributes and supplies a factory that builds blank
 * instances and a provider that hands back each instance's own proxy. Every constructor call binds
 * a fresh EntityProxy to that type, and equals, hashCode and toString all delegate to it.
 */
package com.allenex.eventicious.db.entities;

import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

public class SessionEntity_LocationEntity extends AbstractSessionEntity_LocationEntity {
    /**
     * Column "SessionId" refers to SessionEntity.ID; deleting or updating that session
     * cascades to this row.
     */
    public static final io.requery.meta.QueryAttribute<SessionEntity_LocationEntity, String> sessionIdAttribute = new io.requery.meta.AttributeBuilder<SessionEntity_LocationEntity, String>("SessionId", String.class).setProperty(new io.requery.proxy.Property<SessionEntity_LocationEntity, String>() {
        // Reads and writes the SessionId field directly, so requery can move the column value in
        // and out of an instance through the attribute.
        @Override
        public String get(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.SessionId;
        }

        @Override
        public void set(SessionEntity_LocationEntity sessionEntity_locationEntity, String string) {
            sessionEntity_locationEntity.SessionId = string;
        }
    }
    ).setPropertyName("SessionId").setPropertyState(new io.requery.proxy.Property<SessionEntity_LocationEntity, PropertyState>() {
        // Tracks SessionId's PropertyState separately from its value, letting requery tell whether
        // that column was loaded or changed.
        @Override
        public PropertyState get(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.$SessionId_state;
        }

        @Override
        public void set(SessionEntity_LocationEntity sessionEntity_locationEntity, PropertyState propertyState) {
            sessionEntity_locationEntity.$SessionId_state = propertyState;
        }
    }
    ).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(SessionEntity.class).setReferencedAttribute(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
            return referencedAttribute();
        }

        // Wrapping SessionEntity.ID in a Supplier defers the lookup until requery asks for it,
        // rather than touching SessionEntity during this class's static initialisation.
        public io.requery.meta.Attribute referencedAttribute() {
            return SessionEntity.ID;
        }
    }
    ).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).build();
    /**
     * Column "LocationId" refers to LocationEntity.ID with the same cascading delete and
     * update as SessionId.
     */
    public static final io.requery.meta.QueryAttribute<SessionEntity_LocationEntity, String> locationIdAttribute = new io.requery.meta.AttributeBuilder<SessionEntity_LocationEntity, String>("LocationId", String.class).setProperty(new io.requery.proxy.Property<SessionEntity_LocationEntity, String>() {
        @Override
        public String get(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.LocationId;
        }

        @Override
        public void set(SessionEntity_LocationEntity sessionEntity_locationEntity, String string) {
            sessionEntity_locationEntity.LocationId = string;
        }
    }
    ).setPropertyName("LocationId").setPropertyState(new io.requery.proxy.Property<SessionEntity_LocationEntity, PropertyState>() {
        @Override
        public PropertyState get(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            return sessionEntity_locationEntity.$LocationId_state;
        }

        @Override
        public void set(SessionEntity_LocationEntity sessionEntity_locationEntity, PropertyState propertyState) {
            sessionEntity_locationEntity.$LocationId_state = propertyState;
        }
    }
    ).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(LocationEntity.class).setReferencedAttribute(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
            return referencedAttribute();
        }

        // Deferred for the same reason as the SessionId reference, here resolving
        // LocationEntity.ID on demand.
        public io.requery.meta.Attribute referencedAttribute() {
            return LocationEntity.ID;
        }
    }
    ).setDeleteAction(ReferentialAction.CASCADE).setUpdateAction(ReferentialAction.CASCADE).build();
    /**
     * Declared after both attributes because static fields initialise in order and addAttribute
     * needs them; placed earlier, it would receive nulls.
     */
    public static final io.requery.meta.Type<SessionEntity_LocationEntity> sessionLocationType = new io.requery.meta.TypeBuilder<SessionEntity_LocationEntity>(SessionEntity_LocationEntity.class, "Session_Location").setBaseType(AbstractSessionEntity_LocationEntity.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
        @Override
        public Object get() {
            return newEntity();
        }

        // Factory requery uses when it needs an empty instance, for example before filling one
        // from a query result row.
        public SessionEntity_LocationEntity newEntity() {
            return new SessionEntity_LocationEntity();
        }
    }
    ).setProxyProvider(new io.requery.util.function.Function<SessionEntity_LocationEntity, io.requery.proxy.EntityProxy<SessionEntity_LocationEntity>>() {
        @Override
        public io.requery.proxy.EntityProxy<SessionEntity_LocationEntity> apply(SessionEntity_LocationEntity sessionEntity_locationEntity) {
            // Returns the instance's existing proxy instead of creating one, so requery always
            // works with the proxy made in the constructor.
            return sessionEntity_locationEntity.entityProxy;
        }
    }
    ).addAttribute((io.requery.meta.Attribute) locationIdAttribute).addAttribute((io.requery.meta.Attribute) sessionIdAttribute).build();
    /**
     * Transient, so Java serialisation skips the proxy; final, so each instance keeps the one
     * proxy made at construction.
     */
    private final transient io.requery.proxy.EntityProxy<SessionEntity_LocationEntity> entityProxy;
    private PropertyState $SessionId_state;
    private PropertyState $LocationId_state;


    public SessionEntity_LocationEntity() {

        // Safe to reference sessionLocationType here because static initialisation finishes before
        // any constructor runs.
        entityProxy = new io.requery.proxy.EntityProxy<SessionEntity_LocationEntity>(this, sessionLocationType);
    }


    @Override
    public boolean equals(Object o) {
        // Equality is decided by the two proxies, so a row counts as equal only to another
        // SessionEntity_LocationEntity whose proxy compares equal.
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
