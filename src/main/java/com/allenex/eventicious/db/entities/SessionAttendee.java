/*
 * Maps rows of the Session_Attendee table onto requery; each row joins a session to an attendee
 * and stores a speaker order. Static attribute descriptors give requery the column names, key and
 * foreign-key rules, and accessors for each private field, and entityType bundles them with a
 * factory and a proxy provider. Every instance owns an EntityProxy, and the public getters and
 * setters go through it, so requery sees each change and keeps per-property state in the matching
 * PropertyState fields. Equality, hashing and the text form are also delegated to that proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

public class SessionAttendee implements SessionAttendeeLink {
    /** Implementation for {@link SessionAttendeeLink#getSession session}.  */
    public static final io.requery.meta.QueryAttribute<SessionAttendee, Session> sessionField =
        new io.requery.meta.AttributeBuilder("SessionId", Session.class)
            .setProperty(new io.requery.proxy.Property<SessionAttendee, Session>() {
                @Override
                public Session get(SessionAttendee obj) {
                    return obj.session;
                }

                @Override
                public void set(SessionAttendee obj, Session value) {
                    obj.session = value;
                }
            })
            .setPropertyName("getSession")
            .setPropertyState(new io.requery.proxy.Property<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState get(SessionAttendee obj) {
                    return obj.sessionState;
                }

                @Override
                public void set(SessionAttendee obj, PropertyState value) {
                    obj.sessionState = value;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(SessionEntity.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return SessionEntity.ID;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(new CascadeAction[] {CascadeAction.SAVE})
            .setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE)
            .setMappedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return SessionEntity.SPEAKERS;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .build();

    /** Implementation for join property "SessionId" of {@link SessionAttendeeLink#getSession session}.  */
    public static final io.requery.meta.QueryExpression<String> sessionIdField =
        new io.requery.meta.AttributeBuilder("SessionId", String.class)
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(SessionEntity.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return SessionEntity.ID;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(new CascadeAction[] {CascadeAction.SAVE})
            .setMappedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return SessionEntity.SPEAKERS;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .build();

    /** Implementation for {@link SessionAttendeeLink#getSpeaker speaker}.  */
    public static final io.requery.meta.QueryAttribute<SessionAttendee, Attendee> attendeeField =
        new io.requery.meta.AttributeBuilder("AttendeeId", Attendee.class)
            .setProperty(new io.requery.proxy.Property<SessionAttendee, Attendee>() {
                @Override
                public Attendee get(SessionAttendee obj) {
                    return obj.attendee;
                }

                @Override
                public void set(SessionAttendee obj, Attendee value) {
                    obj.attendee = value;
                }
            })
            .setPropertyName("getSpeaker")
            .setPropertyState(new io.requery.proxy.Property<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState get(SessionAttendee obj) {
                    return obj.speakerState;
                }

                @Override
                public void set(SessionAttendee obj, PropertyState value) {
                    obj.speakerState = value;
                }
            })
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(AttendeeEntity.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return AttendeeEntity.uuidAttribute;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(new CascadeAction[] {CascadeAction.SAVE})
            .setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE)
            .setMappedAttribute(new io.requery.util.function.Supplier() {
                // Inverse attribute on the attendee side is AttendeeEntity.sessionsAttribute.
                public io.requery.meta.Attribute create() {
                    return AttendeeEntity.sessionsAttribute;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .build();

    /** Implementation for join property "AttendeeId" of {@link SessionAttendeeLink#getSpeaker speaker}.  */
    public static final io.requery.meta.QueryExpression<String> attendeeIdField =
        new io.requery.meta.AttributeBuilder("AttendeeId", String.class)
            .setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(AttendeeEntity.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return AttendeeEntity.uuidAttribute;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(new CascadeAction[] {CascadeAction.SAVE})
            .setMappedAttribute(new io.requery.util.function.Supplier() {
                public io.requery.meta.Attribute create() {
                    return AttendeeEntity.sessionsAttribute;
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .build();

    /** Implementation for the order property.  */
    public static final io.requery.meta.QueryAttribute<SessionAttendee, Integer> speakerOrderField =
        new io.requery.meta.AttributeBuilder("speaker_order", int.class)
            .setProperty(new io.requery.proxy.IntProperty<SessionAttendee>() {
                @Override
                public int getInt(SessionAttendee obj) {
                    return obj.speakerOrder;
                }

                @Override
                public void setInt(SessionAttendee obj, int value) {
                    obj.speakerOrder = value;
                }

                @Override
                public Integer get(SessionAttendee obj) {
                    return obj.speakerOrder;
                }

                @Override
                public void set(SessionAttendee obj, Integer value) {
                    if (value != null) {
                        obj.speakerOrder = value;
                    }
                }
            })
            .setPropertyName("getOrder")
            .setPropertyState(new io.requery.proxy.Property<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState get(SessionAttendee obj) {
                    return obj.speakerOrderState;
                }

                @Override
                public void set(SessionAttendee obj, PropertyState value) {
                    obj.speakerOrderState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build();

    /** {@link io.requery.meta.Type} for {@link SessionAttendeeLink}.  */
    public static final io.requery.meta.Type<SessionAttendee> entityType =
        new io.requery.meta.TypeBuilder<>(SessionAttendee.class, "Session_Attendee")
            .setBaseType(SessionAttendeeLink.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new io.requery.util.function.Supplier() {
                // Blank instance that requery fills from a row.
                public SessionAttendee create() {
                    return new SessionAttendee();
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<SessionAttendee, io.requery.proxy.EntityProxy<SessionAttendee>>() {
                // Hands requery each instance's own proxy so it can reach the entity's state.
                @Override
                public io.requery.proxy.EntityProxy<SessionAttendee> apply(SessionAttendee obj) {
                    return obj.proxy;
                }
            })
            .addAttribute((io.requery.meta.Attribute)speakerOrderField)
            .addAttribute((io.requery.meta.Attribute)sessionField)
            .addAttribute((io.requery.meta.Attribute)attendeeField)
            .addExpression(sessionIdField)
            .addExpression(attendeeIdField)
            .build();

    /**
     * Per-instance state holder over entityType, which is already set because static
     * initialization finishes before any instance is built. Being transient, it is skipped by Java
     * serialization.
     */
    private final transient io.requery.proxy.EntityProxy<SessionAttendee> proxy =
        new io.requery.proxy.EntityProxy<>(this, entityType);

    /**
     * State slots that only requery reads and writes, through the setPropertyState accessors
     * above.
     */
    private PropertyState sessionState;

    private PropertyState speakerState;

    private PropertyState speakerOrderState;

    /**
     * Backing values. Change them only through the proxy methods so requery's state stays in step.
     */
    private Session session;

    private Attendee attendee;

    private int speakerOrder;

    @Override
    public Session getSession() {
        return proxy.get(sessionField);
    }

    /**
     * Sets the session through the proxy, which records the change in sessionState so a later save
     * writes it.
     */
    public void setSession(Session value) {
        proxy.set(sessionField, value);
    }

    @Override
    public Attendee getSpeaker() {
        return proxy.get(attendeeField);
    }

    /**
     * Counterpart of getSpeaker; writes attendeeField through the proxy.
     */
    public void setAttendee(Attendee value) {
        proxy.set(attendeeField, value);
    }

    /**
     * Stores the order through the proxy. This class has no getter for it.
     */
    public void setSpeakerOrder(int value) {
        proxy.set(speakerOrderField, value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SessionAttendee &&
            ((SessionAttendee)other).proxy.equals(proxy);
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
