/*
 * Maps an indoor-map record for the requery ORM. Five static attributes describe the serverId,
 * eventId, contentLocale, mapId and name columns, and each has two property objects: one reads and
 * writes the private field directly, and one holds that column's PropertyState. TYPE gathers the
 * attributes together with a factory and a proxy accessor, and every instance owns an EntityProxy
 * built from TYPE. The public getters and setters never touch the fields themselves. They call the
 * proxy, which reaches the fields through the attribute properties. Equality, hashing and the text
 * form are delegated to the same proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

public class IndoorMapEntity implements PinSummary {
    /**
     * Static fields initialize from top to bottom, so all five attributes must stay above TYPE,
     * which adds them while it is built; moved below it, TYPE would receive nulls. This attribute
     * is declared with long.class and a LongProperty, so the proxy can use getLong and setLong on
     * the primitive field, and setNullable(false) matches a field that cannot hold null.
     */
    public static final io.requery.meta.QueryAttribute<IndoorMapEntity, Long> SERVER_ID =
            new io.requery.meta.AttributeBuilder<IndoorMapEntity, Long>("serverId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<IndoorMapEntity>() {
                @Override
                public Long get(IndoorMapEntity entity) {
                    return entity.serverId;
                }

                @Override
                public void set(IndoorMapEntity entity, Long value) {
                    entity.serverId = value;
                }

                @Override
                public long getLong(IndoorMapEntity entity) {
                    return entity.serverId;
                }

                @Override
                public void setLong(IndoorMapEntity entity, long value) {
                    entity.serverId = value;
                }
            }).setPropertyName("getServerId").setPropertyState(new io.requery.proxy.Property<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState get(IndoorMapEntity entity) {
                    // The proxy stores and reads this column's PropertyState through this pair, in
                    // serverIdState.
                    return entity.serverIdState;
                }

                @Override
                public void set(IndoorMapEntity entity, PropertyState state) {
                    entity.serverIdState = state;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * Built the same way as SERVER_ID: a primitive long field, LongProperty accessors, and not
     * nullable.
     */
    public static final io.requery.meta.QueryAttribute<IndoorMapEntity, Long> EVENT_ID =
            new io.requery.meta.AttributeBuilder<IndoorMapEntity, Long>("eventId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<IndoorMapEntity>() {
                @Override
                public Long get(IndoorMapEntity entity) {
                    return entity.eventId;
                }

                @Override
                public void set(IndoorMapEntity entity, Long value) {
                    entity.eventId = value;
                }

                @Override
                public long getLong(IndoorMapEntity entity) {
                    return entity.eventId;
                }

                @Override
                public void setLong(IndoorMapEntity entity, long value) {
                    entity.eventId = value;
                }
            }).setPropertyName("getEventId").setPropertyState(new io.requery.proxy.Property<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState get(IndoorMapEntity entity) {
                    return entity.eventIdState;
                }

                @Override
                public void set(IndoorMapEntity entity, PropertyState state) {
                    entity.eventIdState = state;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * Uses a plain Property rather than a LongProperty because the value is an object, and it is
     * marked nullable, so a null locale is a legal column value.
     */
    public static final io.requery.meta.QueryAttribute<IndoorMapEntity, String> CONTENT_LOCALE =
            new io.requery.meta.AttributeBuilder<IndoorMapEntity, String>("contentLocale", String.class)
            .setProperty(new io.requery.proxy.Property<IndoorMapEntity, String>() {
                @Override
                public String get(IndoorMapEntity entity) {
                    return entity.contentLocale;
                }

                @Override
                public void set(IndoorMapEntity entity, String value) {
                    entity.contentLocale = value;
                }
            }).setPropertyName("getContentLocale").setPropertyState(new io.requery.proxy.Property<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState get(IndoorMapEntity entity) {
                    return entity.contentLocaleState;
                }

                @Override
                public void set(IndoorMapEntity entity, PropertyState state) {
                    entity.contentLocaleState = state;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Typed with Long.class, not long.class, and backed by a boxed Long field, so unlike SERVER_ID
     * and EVENT_ID it can hold null and is marked nullable.
     */
    public static final io.requery.meta.QueryAttribute<IndoorMapEntity, Long> MAP_ID =
            new io.requery.meta.AttributeBuilder<IndoorMapEntity, Long>("mapId", Long.class)
            .setProperty(new io.requery.proxy.Property<IndoorMapEntity, Long>() {
                @Override
                public Long get(IndoorMapEntity entity) {
                    return entity.mapId;
                }

                @Override
                public void set(IndoorMapEntity entity, Long value) {
                    entity.mapId = value;
                }
            }).setPropertyName("getMapId").setPropertyState(new io.requery.proxy.Property<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState get(IndoorMapEntity entity) {
                    return entity.mapIdState;
                }

                @Override
                public void set(IndoorMapEntity entity, PropertyState state) {
                    entity.mapIdState = state;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * A nullable String column handled like CONTENT_LOCALE.
     */
    public static final io.requery.meta.QueryAttribute<IndoorMapEntity, String> NAME =
            new io.requery.meta.AttributeBuilder<IndoorMapEntity, String>("name", String.class)
            .setProperty(new io.requery.proxy.Property<IndoorMapEntity, String>() {
                @Override
                public String get(IndoorMapEntity entity) {
                    return entity.name;
                }

                @Override
                public void set(IndoorMapEntity entity, String value) {
                    entity.name = value;
                }
            }).setPropertyName("getName").setPropertyState(new io.requery.proxy.Property<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState get(IndoorMapEntity entity) {
                    return entity.nameState;
                }

                @Override
                public void set(IndoorMapEntity entity, PropertyState state) {
                    entity.nameState = state;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    // Entity type description: factory, proxy accessor and the attributes above
    public static final io.requery.meta.Type<IndoorMapEntity> TYPE =
            new io.requery.meta.TypeBuilder<>(IndoorMapEntity.class, "IndoorMap").setBaseType(PinSummary.class).setCacheable(true)
            .setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier<IndoorMapEntity>() {
                // The factory requery calls when it needs a new, empty instance; the proxy field
                // initializer has already run for that object.
                @Override
                public IndoorMapEntity get() {
                    return new IndoorMapEntity();
                }
            }).setProxyProvider(new io.requery.util.function.Function<IndoorMapEntity, io.requery.proxy.EntityProxy<IndoorMapEntity>>() {
                // Gives requery access to the private proxy of any instance, which is the same
                // object the getters and setters use.
                @Override
                public io.requery.proxy.EntityProxy<IndoorMapEntity> apply(IndoorMapEntity entity) {
                    return entity.proxy;
                }
            }).addAttribute((io.requery.meta.Attribute) IndoorMapEntity.MAP_ID).addAttribute((io.requery.meta.Attribute) IndoorMapEntity.SERVER_ID)
            .addAttribute((io.requery.meta.Attribute) IndoorMapEntity.CONTENT_LOCALE)
            .addAttribute((io.requery.meta.Attribute) IndoorMapEntity.EVENT_ID).addAttribute((io.requery.meta.Attribute) IndoorMapEntity.NAME).build();

    /**
     * One PropertyState per column. These are read and written only through the state properties
     * of the attributes above.
     */
    private PropertyState serverIdState;
    private PropertyState eventIdState;
    private PropertyState contentLocaleState;
    private PropertyState mapIdState;
    private PropertyState nameState;
    /**
     * Backing values. The attribute properties access them directly, while other callers go
     * through the proxy-based getters and setters.
     */
    private long serverId;
    private long eventId;
    private String contentLocale;
    private Long mapId;
    private String name;
    /**
     * Built from TYPE, which already exists because static initialization finishes before any
     * instance is made; transient keeps it out of Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<IndoorMapEntity> proxy = new io.requery.proxy.EntityProxy<>(this, IndoorMapEntity.TYPE);

    /**
     * Returns the serverId column.
     */
    @Override
    public long getServerId() {
        // Reads through the proxy, which reaches the field via SERVER_ID's property, and
        // longValue() unboxes the result to the long that PinSummary declares.
        return proxy.get(SERVER_ID).longValue();
    }

    public void setServerId(long id) {
        // Boxes the id and passes it to the proxy, which writes the field through SERVER_ID and
        // can update serverIdState; assigning the field directly would bypass the proxy.
        proxy.set(SERVER_ID, Long.valueOf(id));
    }

    /**
     * Reads the eventId column.
     */
    @Override
    public long getEventId() {
        return proxy.get(EVENT_ID).longValue();
    }

    public void setEventId(long eventId) {
        // Same path as setServerId, through EVENT_ID.
        proxy.set(EVENT_ID, Long.valueOf(eventId));
    }

    /**
     * Exposes contentLocale.
     */
    @Override
    public String getContentLocale() {
        // May return null, since CONTENT_LOCALE is nullable.
        return proxy.get(CONTENT_LOCALE);
    }

    public void setContentLocale(String contentLocale) {
        proxy.set(CONTENT_LOCALE, contentLocale);
    }

    public Long getMapId() {
        // Returned boxed and never unboxed here, so a null mapId reaches the caller as null
        // instead of throwing.
        return proxy.get(MAP_ID);
    }

    public void setMapId(Long mapId) {
        // Accepts null, matching the nullable MAP_ID attribute.
        proxy.set(MAP_ID, mapId);
    }

    public String getName() {
        // May be null, since NAME is nullable.
        return proxy.get(NAME);
    }

    public void setName(String name) {
        proxy.set(NAME, name);
    }

    @Override
    public boolean equals(Object obj) {
        // Two entities are equal when their proxies are equal, so the comparison is whatever the
        // proxy compares. An object of any other class is never equal.
        return obj instanceof IndoorMapEntity && ((IndoorMapEntity) obj).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        // Hashes the same proxy that equals compares, which keeps the two consistent.
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        // The text form comes from the proxy as well.
        return proxy.toString();
    }
}
