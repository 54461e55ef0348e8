/*
 * Describes a requery entity keyed by a profile id with an optional name, with no getters or
 * setters of its own. The static block builds one attribute per field. Each attribute pairs a
 * property that reads and writes the private field with a second property that holds that field's
 * PropertyState. It then builds a Type listing both attributes, a factory and a proxy provider.
 * Every instance wraps itself in an EntityProxy over that Type, and the library reaches the fields
 * only through these attributes.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

public class MeetingLocationLocal implements EntityMarker {
    public static final io.requery.meta.QueryAttribute<MeetingLocationLocal, Long> PROFILE_ID;
    public static final io.requery.meta.QueryAttribute<MeetingLocationLocal, String> NAME;
    public static final io.requery.meta.Type<MeetingLocationLocal> TYPE;

    private long profileId;
    private String name;

    /**
     * Transient, so Java serialization leaves it out. The proxy provider in TYPE returns this
     * exact object, so the library and the instance share one state holder.
     */
    private transient final io.requery.proxy.EntityProxy<MeetingLocationLocal> proxy;
    /**
     * State slots the library reads and writes through each attribute's state property; this class
     * never touches them directly.
     */
    private PropertyState profileIdState;
    private PropertyState nameState;


    public MeetingLocationLocal() {
        // TYPE is assigned in the static block, which completes before any constructor can run, so
        // the proxy is always given a built Type.
        this.proxy = new io.requery.proxy.EntityProxy<MeetingLocationLocal>(this, TYPE);

    }


    @Override
    public boolean equals(final Object obj) {
        // Equality is delegated to the proxies rather than object identity, and hashCode and
        // toString below use the same proxy so the three stay consistent.
        return (obj instanceof MeetingLocationLocal) && ((MeetingLocationLocal) obj).proxy.equals(this.proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }


    static {
        // LongProperty adds getLong and setLong beside the boxed get and set, so the library can
        // move the value without boxing. A null passed to the boxed set fails on unboxing, in line
        // with setNullable(false). setKey(true) makes profileId the only key of this type.
        PROFILE_ID = new io.requery.meta.AttributeBuilder<MeetingLocationLocal, Long>("profileId", long.class)
                .setProperty(new io.requery.proxy.LongProperty<MeetingLocationLocal>() {
                    @Override
                    public Long get(MeetingLocationLocal obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void set(MeetingLocationLocal obj, Long value) {
                        obj.profileId = value;
                    }

                    @Override
                    public long getLong(MeetingLocationLocal obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void setLong(MeetingLocationLocal obj, long value) {
                        obj.profileId = value;
                    }
                }).setPropertyName("getProfileId").setPropertyState(new io.requery.proxy.Property<MeetingLocationLocal, PropertyState>() {
                    @Override
                    public PropertyState get(MeetingLocationLocal obj) {
                        return obj.profileIdState;
                    }

                    @Override
                    public void set(MeetingLocationLocal obj, PropertyState value) {
                        obj.profileIdState = value;
                    }
                }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false)
                .setUnique(false).build();

        // There is no setKey call, so name is an ordinary column, and setNullable(true) lets it
        // stay null.
        NAME = new io.requery.meta.AttributeBuilder<MeetingLocationLocal, String>("name", String.class)
                .setProperty(new io.requery.proxy.Property<MeetingLocationLocal, String>() {
                    @Override
                    public String get(MeetingLocationLocal obj) {
                        return obj.name;
                    }

                    @Override
                    public void set(MeetingLocationLocal obj, String value) {
                        obj.name = value;
                    }
                }).setPropertyName("getName").setPropertyState(new io.requery.proxy.Property<MeetingLocationLocal, PropertyState>() {
                    @Override
                    public PropertyState get(MeetingLocationLocal obj) {
                        return obj.nameState;
                    }

                    @Override
                    public void set(MeetingLocationLocal obj, PropertyState value) {
                        obj.nameState = value;
                    }
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true)
                .setUnique(false).build();


        // Built last because addAttribute needs PROFILE_ID and NAME already assigned. The factory
        // hands the library a fresh instance to fill, and setCacheable(false) keeps this type out
        // of the entity cache.
        TYPE = new io.requery.meta.TypeBuilder<MeetingLocationLocal>(MeetingLocationLocal.class, "MeetingLocationLocal").setBaseType(EntityMarker.class)
                .setCacheable(false).setImmutable(false).setReadOnly(false).setStateless(false)
                .setView(false).setFactory(new io.requery.util.function.Supplier() {
                    @Override
                    public Object get() {
                        return b();
                    }

                    public MeetingLocationLocal b() {
                        return new MeetingLocationLocal();
                    }
                }).setProxyProvider(new io.requery.util.function.Function<MeetingLocationLocal, io.requery.proxy.EntityProxy<MeetingLocationLocal>>() {
                    @Override
                    public io.requery.proxy.EntityProxy<MeetingLocationLocal> apply(MeetingLocationLocal obj) {
                        return obj.proxy;
                    }
                }).addAttribute(PROFILE_ID).addAttribute(NAME).build();

    }

}
