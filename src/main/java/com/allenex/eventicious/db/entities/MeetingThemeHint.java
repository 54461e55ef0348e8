/*
 * Describes a cacheable requery entity that stores a text per profile together with when it was
 * last used, and exposes that text through TextHolder. The static block builds attributes for
 * profileId, text and lastUsageAt, each pairing a field accessor with a PropertyState slot, then a
 * Type that registers all three. The public getters and setters never touch the fields; they call
 * the EntityProxy with the matching attribute, so every read and write passes through the
 * library's state tracking.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

public class MeetingThemeHint implements TextHolder {
    public static final io.requery.meta.QueryAttribute<MeetingThemeHint, Long> PROFILE_ID;
    public static final io.requery.meta.QueryAttribute<MeetingThemeHint, String> TEXT;
    public static final io.requery.meta.QueryAttribute<MeetingThemeHint, java.util.Date> LAST_USAGE_AT;
    public static final io.requery.meta.Type<MeetingThemeHint> TYPE;

    private long profileId;
    private String text;
    private java.util.Date lastUsageAt;

    /**
     * The same object the proxy provider below hands to the library, so the library and the
     * accessors see one state.
     */
    private transient final io.requery.proxy.EntityProxy<MeetingThemeHint> proxy;
    private PropertyState profileIdState;
    private PropertyState textState;
    private PropertyState lastUsageAtState;

    public MeetingThemeHint() {
        this.proxy = new io.requery.proxy.EntityProxy<MeetingThemeHint>(this, TYPE);
    }

    public long getProfileId() {
        // The proxy returns a boxed Long, but the property behind it reads a primitive field, so a
        // new instance yields 0 rather than null before longValue unboxes it.
        return proxy.get(PROFILE_ID).longValue();
    }

    public void setProfileId(long profileId) {
        // The long is boxed for the call. Going through the proxy instead of the field lets it
        // record the attribute as changed.
        proxy.set(PROFILE_ID, profileId);
    }

    @Override
    public String getText() {
        // Implements TextHolder by reading the text attribute through the proxy; the result may be
        // null because the attribute is nullable.
        return proxy.get(TEXT);
    }

    public void setText(String text) {
        proxy.set(TEXT, text);
    }

    public void setLastUsageAt(java.util.Date lastUsageAt) {
        proxy.set(LAST_USAGE_AT, lastUsageAt);
    }

    @Override
    public boolean equals(final Object obj) {
        // Equal when the proxies are equal; hashCode and toString below use the same proxy, so
        // they agree with this.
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
        // Together with setKey(true) on TEXT, this gives the type a two-part key: one profile can
        // hold several hints as long as their texts differ.
        PROFILE_ID = new io.requery.meta.AttributeBuilder<MeetingThemeHint, Long>("profileId", long.class)
                .setProperty(new io.requery.proxy.LongProperty<MeetingThemeHint>() {
                    @Override
                    public Long get(MeetingThemeHint obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, Long value) {
                        obj.profileId = value;
                    }

                    @Override
                    public long getLong(MeetingThemeHint obj) {
                        return obj.profileId;
                    }

                    @Override
                    public void setLong(MeetingThemeHint obj, long value) {
                        obj.profileId = value;
                    }
                }).setPropertyName("getProfileId").setPropertyState(new io.requery.proxy.Property<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState get(MeetingThemeHint obj) {
                        return obj.profileIdState;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, PropertyState value) {
                        obj.profileIdState = value;
                    }
                }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false)
                .setNullable(false).setUnique(false).build();

        // A key attribute that is also marked nullable, so the pair (profileId, text) identifies a
        // hint.
        TEXT = new io.requery.meta.AttributeBuilder<MeetingThemeHint, String>("text", String.class)
                .setProperty(new io.requery.proxy.Property<MeetingThemeHint, String>() {
                    @Override
                    public String get(MeetingThemeHint obj) {
                        return obj.text;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, String value) {
                        obj.text = value;
                    }
                }).setPropertyName("getText").setPropertyState(new io.requery.proxy.Property<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState get(MeetingThemeHint obj) {
                        return obj.textState;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, PropertyState value) {
                        obj.textState = value;
                    }
                }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true)
                .setUnique(false).build();

        // Not a key; an ordinary nullable column written through setLastUsageAt.
        LAST_USAGE_AT = new io.requery.meta.AttributeBuilder<MeetingThemeHint, java.util.Date>("lastUsageAt", java.util.Date.class)
                .setProperty(new io.requery.proxy.Property<MeetingThemeHint, java.util.Date>() {
                    @Override
                    public java.util.Date get(MeetingThemeHint obj) {
                        return obj.lastUsageAt;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, java.util.Date value) {
                        obj.lastUsageAt = value;
                    }
                }).setPropertyName("getLastUsageAt").setPropertyState(new io.requery.proxy.Property<MeetingThemeHint, PropertyState>() {
                    @Override
                    public PropertyState get(MeetingThemeHint obj) {
                        return obj.lastUsageAtState;
                    }

                    @Override
                    public void set(MeetingThemeHint obj, PropertyState value) {
                        obj.lastUsageAtState = value;
                    }
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true)
                .setUnique(false).build();

        // Built after all three attributes exist, since addAttribute needs them assigned.
        // setBaseType records TextHolder as the base type, and setCacheable(true) lets the library
        // keep loaded instances in its entity cache.
        TYPE = new io.requery.meta.TypeBuilder<MeetingThemeHint>(MeetingThemeHint.class, "MeetingThemeHint").setBaseType(TextHolder.class)
                .setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false)
                .setView(false).setFactory(new io.requery.util.function.Supplier() {
                    @Override
                    public Object get() {
                        return b();
                    }

                    public MeetingThemeHint b() {
                        return new MeetingThemeHint();
                    }
                }).setProxyProvider(new io.requery.util.function.Function<MeetingThemeHint, io.requery.proxy.EntityProxy<MeetingThemeHint>>() {
                    @Override
                    public io.requery.proxy.EntityProxy<MeetingThemeHint> apply(MeetingThemeHint obj) {
                        // Gives the library the instance's own proxy, the same one the getters and
                        // setters use.
                        return obj.proxy;
                    }
                }).addAttribute(PROFILE_ID).addAttribute(LAST_USAGE_AT).addAttribute(TEXT).build();

    }

}
