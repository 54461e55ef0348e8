package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Stored hint text for a profile, with the time it was last used; it is registered with the model
 * under the TextHolder interface.
 */
public class MeetingThemeHint implements TextHolder {
    public static final io.requery.meta.l<MeetingThemeHint, Long> PROFILE_ID;
    public static final io.requery.meta.l<MeetingThemeHint, String> TEXT;
    public static final io.requery.meta.l<MeetingThemeHint, java.util.Date> LAST_USAGE_AT;
    public static final io.requery.meta.o<MeetingThemeHint> TYPE;

    private long profileId;
    private String text;
    private java.util.Date lastUsageAt;

    /**
     * Each getter and setter goes through this proxy rather than the fields, so the proxy sees
     * every read and write and can record state changes.
     */
    private transient final io.requery.proxy.h<MeetingThemeHint> proxy;
    private PropertyState profileIdState;
    private PropertyState textState;
    private PropertyState lastUsageAtState;

    public MeetingThemeHint() {
        // TYPE is already set by the static initializer by the time any instance is built, so the
        // proxy always receives a non-null type.
        this.proxy = new io.requery.proxy.h<MeetingThemeHint>(this, TYPE);
    }

    public long getProfileId() {
        // The boxed value is unwrapped here; if the proxy ever returns null for this attribute,
        // longValue throws.
        return proxy.a(PROFILE_ID).longValue();
    }

    public void setProfileId(long profileId) {
        // The long argument is boxed for the call; the attribute's primitive accessor writes it
        // back as a long.
        proxy.a(PROFILE_ID, profileId);
    }

    @Override
    public String getText() {
        return proxy.a(TEXT);
    }

    public void setText(String text) {
        proxy.a(TEXT, text);
    }

    /**
     * There is no matching getter, so lastUsageAt can be written through this class but read only
     * through the attribute.
     */
    public void setLastUsageAt(java.util.Date lastUsageAt) {
        proxy.a(LAST_USAGE_AT, lastUsageAt);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality is delegated to the proxies, so two distinct instances can compare equal; a
        // null argument returns false.
        return (obj instanceof MeetingThemeHint) && ((MeetingThemeHint) obj).proxy.equals(this.proxy);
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
        // Both profileId and text are marked with e(true), unlike lastUsageAt, so the two
        // attributes share the same setting.
        PROFILE_ID = new io.requery.meta.b_2<MeetingThemeHint, Long>("profileId", long.class)
                .a(new io.requery.proxy.n<MeetingThemeHint>() {
                    @Override
                    public Long a(MeetingThemeHint obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, Long value) {
                        // A null Long throws on unboxing here because the field is a primitive
                        // long.
                        obj.profileId = value;
                    }

                    @Override
                    public long b(MeetingThemeHint obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, long value) {
                        obj.profileId = value;
                    }
                }).b("getProfileId").b(new io.requery.proxy.v<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState a(MeetingThemeHint obj) {
                        return obj.profileIdState;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, PropertyState value) {
                        obj.profileIdState = value;
                    }
                }).e(true).b(false).d(false).f(false)
                .g(false).h(false).I();

        TEXT = new io.requery.meta.b_2<MeetingThemeHint, String>("text", String.class)
                .a(new io.requery.proxy.v<MeetingThemeHint, String>() {
                    @Override
                    public String a(MeetingThemeHint obj) {
                        return obj.text;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, String value) {
                        obj.text = value;
                    }
                }).b("getText").b(new io.requery.proxy.v<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState a(MeetingThemeHint obj) {
                        return obj.textState;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, PropertyState value) {
                        obj.textState = value;
                    }
                }).e(true).b(false).d(false).f(false).g(true)
                .h(false).I();

        // The Date is stored as it is handed in, and later changes to that Date object are visible
        // through this field.
        LAST_USAGE_AT = new io.requery.meta.b_2<MeetingThemeHint, java.util.Date>("lastUsageAt", java.util.Date.class)
                .a(new io.requery.proxy.v<MeetingThemeHint, java.util.Date>() {
                    @Override
                    public java.util.Date a(MeetingThemeHint obj) {
                        return obj.lastUsageAt;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, java.util.Date value) {
                        obj.lastUsageAt = value;
                    }
                }).b("getLastUsageAt").b(new io.requery.proxy.v<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState a(MeetingThemeHint obj) {
                        return obj.lastUsageAtState;
                    }

                    @Override
                    public void a(MeetingThemeHint obj, PropertyState value) {
                        obj.lastUsageAtState = value;
                    }
                }).b(false).d(false).f(false).g(true)
                .h(false).I();

        // Unlike MeetingLocationLocal, this type passes true to the first flag, which is the only
        // type-level setting that differs between the two.
        TYPE = new io.requery.meta.p<MeetingThemeHint>(MeetingThemeHint.class, "MeetingThemeHint").a(TextHolder.class)
                .a(true).b(false).c(false).d(false)
                .e(false).a(new io.requery.util.a.d() {
                    @Override
                    public Object a() {
                        return b();
                    }

                    public MeetingThemeHint b() {
                        return new MeetingThemeHint();
                    }
                }).a(new io.requery.util.a.b_2<MeetingThemeHint, io.requery.proxy.h<MeetingThemeHint>>() {
                    @Override
                    public io.requery.proxy.h<MeetingThemeHint> a(MeetingThemeHint obj) {
                        return obj.proxy;
                    }
                }).a(PROFILE_ID).a(LAST_USAGE_AT).a(TEXT).t();

    }

}
