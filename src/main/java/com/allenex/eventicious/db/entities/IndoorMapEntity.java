package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Entity whose columns are declared as static attributes, with all reads and writes of the five
 * fields routed through the proxy so per-column state is tracked alongside each value.
 */
public class IndoorMapEntity implements PinSummary {
    /**
     * Primitive long column: the accessor has both boxed and primitive get/set pairs, and the
     * getter name links it to getServerId.
     */
    public static final io.requery.meta.l<IndoorMapEntity, Long> SERVER_ID =
            new io.requery.meta.b_2<IndoorMapEntity, Long>("serverId", long.class)
            .a(new io.requery.proxy.n<IndoorMapEntity>() {
                @Override
                public Long a(IndoorMapEntity entity) {
                    return entity.serverId;
                }

                @Override
                public void a(IndoorMapEntity entity, Long value) {
                    entity.serverId = value;
                }

                @Override
                public long b(IndoorMapEntity entity) {
                    return entity.serverId;
                }

                @Override
                public void a(IndoorMapEntity entity, long value) {
                    entity.serverId = value;
                }
            }).b("getServerId").b(new io.requery.proxy.v<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState a(IndoorMapEntity entity) {
                    return entity.serverIdState;
                }

                @Override
                public void a(IndoorMapEntity entity, PropertyState state) {
                    entity.serverIdState = state;
                }
            }).b(false).d(false).f(false).g(false).h(false).I();

    /**
     * Same shape as SERVER_ID: a primitive long column with boxed and primitive accessors, plus
     * its own state field.
     */
    public static final io.requery.meta.l<IndoorMapEntity, Long> EVENT_ID =
            new io.requery.meta.b_2<IndoorMapEntity, Long>("eventId", long.class)
            .a(new io.requery.proxy.n<IndoorMapEntity>() {
                @Override
                public Long a(IndoorMapEntity entity) {
                    return entity.eventId;
                }

                @Override
                public void a(IndoorMapEntity entity, Long value) {
                    entity.eventId = value;
                }

                @Override
                public long b(IndoorMapEntity entity) {
                    return entity.eventId;
                }

                @Override
                public void a(IndoorMapEntity entity, long value) {
                    entity.eventId = value;
                }
            }).b("getEventId").b(new io.requery.proxy.v<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState a(IndoorMapEntity entity) {
                    return entity.eventIdState;
                }

                @Override
                public void a(IndoorMapEntity entity, PropertyState state) {
                    entity.eventIdState = state;
                }
            }).b(false).d(false).f(false).g(false).h(false).I();

    /**
     * String column, so a single object get/set pair is enough; the field may hold null.
     */
    public static final io.requery.meta.l<IndoorMapEntity, String> CONTENT_LOCALE =
            new io.requery.meta.b_2<IndoorMapEntity, String>("contentLocale", String.class)
            .a(new io.requery.proxy.v<IndoorMapEntity, String>() {
                @Override
                public String a(IndoorMapEntity entity) {
                    return entity.contentLocale;
                }

                @Override
                public void a(IndoorMapEntity entity, String value) {
                    entity.contentLocale = value;
                }
            }).b("getContentLocale").b(new io.requery.proxy.v<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState a(IndoorMapEntity entity) {
                    return entity.contentLocaleState;
                }

                @Override
                public void a(IndoorMapEntity entity, PropertyState state) {
                    entity.contentLocaleState = state;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    /**
     * Declared as boxed Long rather than long, so no primitive accessor is given and null stays
     * possible.
     */
    public static final io.requery.meta.l<IndoorMapEntity, Long> MAP_ID =
            new io.requery.meta.b_2<IndoorMapEntity, Long>("mapId", Long.class)
            .a(new io.requery.proxy.v<IndoorMapEntity, Long>() {
                @Override
                public Long a(IndoorMapEntity entity) {
                    return entity.mapId;
                }

                @Override
                public void a(IndoorMapEntity entity, Long value) {
                    entity.mapId = value;
                }
            }).b("getMapId").b(new io.requery.proxy.v<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState a(IndoorMapEntity entity) {
                    return entity.mapIdState;
                }

                @Override
                public void a(IndoorMapEntity entity, PropertyState state) {
                    entity.mapIdState = state;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<IndoorMapEntity, String> NAME =
            new io.requery.meta.b_2<IndoorMapEntity, String>("name", String.class)
            .a(new io.requery.proxy.v<IndoorMapEntity, String>() {
                @Override
                public String a(IndoorMapEntity entity) {
                    return entity.name;
                }

                @Override
                public void a(IndoorMapEntity entity, String value) {
                    entity.name = value;
                }
            }).b("getName").b(new io.requery.proxy.v<IndoorMapEntity, PropertyState>() {
                @Override
                public PropertyState a(IndoorMapEntity entity) {
                    return entity.nameState;
                }

                @Override
                public void a(IndoorMapEntity entity, PropertyState state) {
                    entity.nameState = state;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    // Entity type description: factory, proxy accessor and the attributes above
    public static final io.requery.meta.o<IndoorMapEntity> TYPE =
            new io.requery.meta.p<>(IndoorMapEntity.class, "IndoorMap").a(PinSummary.class).a(true)
            .b(false).c(false).d(false).e(false).a(new io.requery.util.a.d<IndoorMapEntity>() {
                @Override
                public IndoorMapEntity a() {
                    return new IndoorMapEntity();
                }
            }).a(new io.requery.util.a.b_2<IndoorMapEntity, io.requery.proxy.h<IndoorMapEntity>>() {
                @Override
                public io.requery.proxy.h<IndoorMapEntity> a(IndoorMapEntity entity) {
                    return entity.proxy;
                }
            }).a((io.requery.meta.a_2) IndoorMapEntity.MAP_ID).a((io.requery.meta.a_2) IndoorMapEntity.SERVER_ID)
            .a((io.requery.meta.a_2) IndoorMapEntity.CONTENT_LOCALE)
            .a((io.requery.meta.a_2) IndoorMapEntity.EVENT_ID).a((io.requery.meta.a_2) IndoorMapEntity.NAME).t();

    private PropertyState serverIdState;
    private PropertyState eventIdState;
    private PropertyState contentLocaleState;
    private PropertyState mapIdState;
    private PropertyState nameState;
    private long serverId;
    private long eventId;
    private String contentLocale;
    private Long mapId;
    private String name;
    /**
     * Built in the field initializer from TYPE, so TYPE must be fully initialised before any
     * instance exists; its static declaration above guarantees that.
     */
    private final transient io.requery.proxy.h<IndoorMapEntity> proxy = new io.requery.proxy.h<>(this, IndoorMapEntity.TYPE);

    /**
     * Returns the serverId column even though the method is named getTimestamp.
     */
    @Override
    public long getTimestamp() {
        // longValue() unboxes, so a null from the proxy would throw NullPointerException.
        return proxy.a(SERVER_ID).longValue();
    }

    public void setServerId(long id) {
        proxy.a(SERVER_ID, Long.valueOf(id));
    }

    /**
     * Reads the eventId column through the PinSummary method getSequence.
     */
    @Override
    public long getSequence() {
        return proxy.a(EVENT_ID).longValue();
    }

    public void setEventId(long eventId) {
        proxy.a(EVENT_ID, Long.valueOf(eventId));
    }

    /**
     * Exposes contentLocale through the PinSummary label method.
     */
    @Override
    public String getLabel() {
        return proxy.a(CONTENT_LOCALE);
    }

    public void setContentLocale(String contentLocale) {
        proxy.a(CONTENT_LOCALE, contentLocale);
    }

    public Long getMapId() {
        return proxy.a(MAP_ID);
    }

    public void setMapId(Long mapId) {
        proxy.a(MAP_ID, mapId);
    }

    public String getName() {
        return proxy.a(NAME);
    }

    public void setName(String name) {
        proxy.a(NAME, name);
    }

    /**
     * Equality and hashing go through the proxy only, so two instances compare by what the proxy
     * compares, not by object identity.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof IndoorMapEntity && ((IndoorMapEntity) obj).proxy.equals(proxy);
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
