package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Row holding a profile id and a name, with no getters or setters of its own; its fields are
 * reached only through the attribute accessors built in the static block.
 */
public class MeetingLocationLocal implements EntityMarker {
    public static final io.requery.meta.l<MeetingLocationLocal, Long> PROFILE_ID;
    public static final io.requery.meta.l<MeetingLocationLocal, String> NAME;
    public static final io.requery.meta.o<MeetingLocationLocal> TYPE;

    private long profileId;
    private String name;

    /**
     * Every equals, hashCode and toString call goes through this proxy, so two instances compare
     * equal by the proxy's view of their state rather than by object identity.
     */
    private transient final io.requery.proxy.h<MeetingLocationLocal> proxy;
    private PropertyState profileIdState;
    private PropertyState nameState;


    public MeetingLocationLocal() {
        // TYPE is assigned in the static initializer, which has already run before any
        // constructor, so the proxy never sees a null type.
        this.proxy = new io.requery.proxy.h<MeetingLocationLocal>(this, TYPE);

    }


    @Override
    public boolean equals(final Object obj) {
        // A null or a different class fails the instanceof check and yields false without touching
        // the proxy.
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
        // The long-typed accessor lets the proxy read and write profileId without boxing; the
        // boxed setter unboxes its argument, so passing a null Long throws.
        PROFILE_ID = new io.requery.meta.b_2<MeetingLocationLocal, Long>("profileId", long.class)
                .a(new io.requery.proxy.n<MeetingLocationLocal>() {
                    @Override
                    public Long a(MeetingLocationLocal obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void a(MeetingLocationLocal obj, Long value) {
                        obj.profileId = value;
                    }

                    @Override
                    public long b(MeetingLocationLocal obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void a(MeetingLocationLocal obj, long value) {
                        obj.profileId = value;
                    }
                }).b("getProfileId").b(new io.requery.proxy.v<MeetingLocationLocal, PropertyState>() {
                    @Override
                    public PropertyState a(MeetingLocationLocal obj) {
                        return obj.profileIdState;
                    }

                    @Override
                    public void a(MeetingLocationLocal obj, PropertyState value) {
                        obj.profileIdState = value;
                    }
                }).e(true).b(false).d(false).f(false).g(false)
                .h(false).I();

        // The name attribute has no primitive accessor, so it is read and written through the
        // plain object accessor and may hold null.
        NAME = new io.requery.meta.b_2<MeetingLocationLocal, String>("name", String.class)
                .a(new io.requery.proxy.v<MeetingLocationLocal, String>() {
                    @Override
                    public String a(MeetingLocationLocal obj) {
                        return obj.name;
                    }

                    @Override
                    public void a(MeetingLocationLocal obj, String value) {
                        obj.name = value;
                    }
                }).b("getName").b(new io.requery.proxy.v<MeetingLocationLocal, PropertyState>() {
                    @Override
                    public PropertyState a(MeetingLocationLocal obj) {
                        return obj.nameState;
                    }

                    @Override
                    public void a(MeetingLocationLocal obj, PropertyState value) {
                        obj.nameState = value;
                    }
                }).b(false).d(false).f(false).g(true)
                .h(false).I();


        // PROFILE_ID and NAME must be built before this line because their references are passed
        // in below; reordering these statics would register null attributes.
        TYPE = new io.requery.meta.p<MeetingLocationLocal>(MeetingLocationLocal.class, "MeetingLocationLocal").a(EntityMarker.class)
                .a(false).b(false).c(false).d(false)
                .e(false).a(new io.requery.util.a.d() {
                    @Override
                    public Object a() {
                        // Hands back a fresh instance, giving the framework a way to create
                        // objects without reflection.
                        return b();
                    }

                    public MeetingLocationLocal b() {
                        return new MeetingLocationLocal();
                    }
                }).a(new io.requery.util.a.b_2<MeetingLocationLocal, io.requery.proxy.h<MeetingLocationLocal>>() {
                    @Override
                    public io.requery.proxy.h<MeetingLocationLocal> a(MeetingLocationLocal obj) {
                        return obj.proxy;
                    }
                }).a(PROFILE_ID).a(NAME).t();

    }

}
