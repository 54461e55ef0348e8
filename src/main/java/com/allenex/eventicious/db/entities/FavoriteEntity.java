/*
 * Requery entity for one favorite kept in the Columns.Row maps and offered as Favorite. A favorite
 * is told apart locally by the generated LOCAL_ID, because the string ID from the server may be
 * missing. ENTITY_TYPE and ENTITY_ID together name what was marked, and getOwnerId hands back the
 * event id.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.MillisDateConverter;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A session or attendee marked as favorite on this device. The server id stays empty until
 * the server has stored the favorite; a removal is kept, marked removed, until the server has
 * deleted it too.
 */
public class FavoriteEntity extends Columns.Row<FavoriteEntity> implements Favorite {
    /**
     * The only key, assigned by the database on insert; getLocalId reads 0 before that.
     */
    public static final QueryAttribute<FavoriteEntity, Long> LOCAL_ID = Columns.<FavoriteEntity>generatedKey("localId").build();
    /**
     * A plain nullable string, not a key, so rows without it can be stored side by side.
     */
    public static final QueryAttribute<FavoriteEntity, String> ID = Columns.<FavoriteEntity, String>column("id", String.class).build();
    public static final QueryAttribute<FavoriteEntity, Long> EVENT_ID = Columns.<FavoriteEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<FavoriteEntity, Favorite.EntityType> ENTITY_TYPE = Columns.<FavoriteEntity, Favorite.EntityType>column("entityType", Favorite.EntityType.class).build();
    public static final QueryAttribute<FavoriteEntity, Long> ENTITY_ID = Columns.<FavoriteEntity, Long>column("entityId", Long.class).build();
    /**
     * Stored as given; nothing in this class fills it in.
     */
    public static final QueryAttribute<FavoriteEntity, String> DEVICE_ID = Columns.<FavoriteEntity, String>column("deviceId", String.class).build();
    /**
     * Boxed column read through Columns.value, so an unset flag counts as not removed.
     */
    public static final QueryAttribute<FavoriteEntity, Boolean> REMOVED = Columns.<FavoriteEntity, Boolean>column("removed", Boolean.class).build();
    /**
     * Converted through MillisDateConverter, like the other date columns.
     */
    public static final QueryAttribute<FavoriteEntity, java.util.Date> UPDATED_AT = Columns.<FavoriteEntity, java.util.Date>column("updatedAt", java.util.Date.class).setConverter(new MillisDateConverter()).build();

    /**
     * Named "Favorite" with Favorite as base type; all eight attributes are added.
     */
    public static final Type<FavoriteEntity> MODEL = Columns.type(FavoriteEntity.class, "Favorite", Favorite.class, FavoriteEntity::new)
            .addAttribute(LOCAL_ID)
            .addAttribute(ID)
            .addAttribute(EVENT_ID)
            .addAttribute(ENTITY_TYPE)
            .addAttribute(ENTITY_ID)
            .addAttribute(DEVICE_ID)
            .addAttribute(REMOVED)
            .addAttribute(UPDATED_AT)
            .build();

    /**
     * Built per instance from MODEL and skipped by Java serialization.
     */
    private final transient EntityProxy<FavoriteEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<FavoriteEntity> proxy() {
        return proxy;
    }

    public long getLocalId() {
        return Columns.value(proxy.get(LOCAL_ID));
    }

    @Override
    public String getId() {
        return proxy.get(ID);
    }

    public void setId(String value) {
        proxy.set(ID, value);
    }

    public long getEventId() {
        // Reads 0 while unset; getOwnerId returns the same value.
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    @Override
    public Favorite.EntityType getEntityType() {
        return proxy.get(ENTITY_TYPE);
    }

    public void setEntityType(Favorite.EntityType value) {
        proxy.set(ENTITY_TYPE, value);
    }

    @Override
    public long getEntityId() {
        return Columns.value(proxy.get(ENTITY_ID));
    }

    public void setEntityId(long value) {
        proxy.set(ENTITY_ID, value);
    }

    public String getDeviceId() {
        return proxy.get(DEVICE_ID);
    }

    public void setDeviceId(String value) {
        proxy.set(DEVICE_ID, value);
    }

    public boolean isRemoved() {
        // A stored true reads true; null and false read false.
        return Columns.value(proxy.get(REMOVED));
    }

    public void setRemoved(boolean value) {
        // Sets the flag only; the row itself stays until deleted.
        proxy.set(REMOVED, value);
    }

    public java.util.Date getUpdatedAt() {
        return proxy.get(UPDATED_AT);
    }

    public void setUpdatedAt(java.util.Date value) {
        proxy.set(UPDATED_AT, value);
    }

    /**
     * The server files a favorite under its event.
     */
    @Override
    public long getOwnerId() {
        return getEventId();
    }
}
