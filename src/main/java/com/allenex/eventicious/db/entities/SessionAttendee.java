package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.ReferentialAction;
import io.requery.proxy.PropertyState;

/**
 * Requery join entity for "Session_Attendee", linking one Session to one Attendee with a speaker
 * order.
 */
public class SessionAttendee implements SessionAttendeeLink {
    /** Implementation for {@link SessionAttendeeLink#getSession session}.  */
    public static final io.requery.meta.l<SessionAttendee, Session> sessionField =
        new io.requery.meta.b_2<>("SessionId", Session.class)
            .a(new io.requery.proxy.v<SessionAttendee, Session>() {
                @Override
                public Session a(SessionAttendee obj) {
                    return obj.session;
                }

                @Override
                public void a(SessionAttendee obj, Session value) {
                    obj.session = value;
                }
            })
            .b("getSession")
            .b(new io.requery.proxy.v<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState a(SessionAttendee obj) {
                    return obj.sessionState;
                }

                @Override
                public void a(SessionAttendee obj, PropertyState value) {
                    obj.sessionState = value;
                }
            })
            .e(true)
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .a(true)
            .a(SessionEntity.class)
            .c(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return SessionEntity.idAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(ReferentialAction.CASCADE)
            .b(ReferentialAction.CASCADE)
            .a(new CascadeAction[] {CascadeAction.SAVE})
            .a(io.requery.meta.Cardinality.MANY_TO_ONE)
            .a(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return SessionEntity.speakersAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .I();

    /** Implementation for join property "SessionId" of {@link SessionAttendeeLink#getSession session}.  */
    public static final io.requery.meta.m<String> sessionIdField =
        new io.requery.meta.b_2<>("SessionId", String.class)
            .e(true)
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .a(true)
            .a(SessionEntity.class)
            .c(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return SessionEntity.idAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(ReferentialAction.CASCADE)
            .b(ReferentialAction.CASCADE)
            .a(new CascadeAction[] {CascadeAction.SAVE})
            .a(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return SessionEntity.speakersAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .I();

    /** Implementation for {@link SessionAttendeeLink#getSpeaker speaker}.  */
    public static final io.requery.meta.l<SessionAttendee, Attendee> attendeeField =
        new io.requery.meta.b_2<>("AttendeeId", Attendee.class)
            .a(new io.requery.proxy.v<SessionAttendee, Attendee>() {
                @Override
                public Attendee a(SessionAttendee obj) {
                    return obj.attendee;
                }

                @Override
                public void a(SessionAttendee obj, Attendee value) {
                    obj.attendee = value;
                }
            })
            .b("getSpeaker")
            .b(new io.requery.proxy.v<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState a(SessionAttendee obj) {
                    return obj.speakerState;
                }

                @Override
                public void a(SessionAttendee obj, PropertyState value) {
                    obj.speakerState = value;
                }
            })
            .e(true)
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .a(true)
            .a(AttendeeEntity.class)
            .c(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return AttendeeEntity.uuidAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(ReferentialAction.CASCADE)
            .b(ReferentialAction.CASCADE)
            .a(new CascadeAction[] {CascadeAction.SAVE})
            .a(io.requery.meta.Cardinality.MANY_TO_ONE)
            .a(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return AttendeeEntity.sessionsAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .I();

    /** Implementation for join property "AttendeeId" of {@link SessionAttendeeLink#getSpeaker speaker}.  */
    public static final io.requery.meta.m<String> attendeeIdField =
        new io.requery.meta.b_2<>("AttendeeId", String.class)
            .e(true)
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .a(true)
            .a(AttendeeEntity.class)
            .c(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return AttendeeEntity.uuidAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(ReferentialAction.CASCADE)
            .b(ReferentialAction.CASCADE)
            .a(new CascadeAction[] {CascadeAction.SAVE})
            .a(new io.requery.util.a.d() {
                public io.requery.meta.a_2 create() {
                    return AttendeeEntity.sessionsAttribute;
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .I();

    /** Implementation for the order property.  */
    public static final io.requery.meta.l<SessionAttendee, Integer> speakerOrderField =
        new io.requery.meta.b_2<>("speaker_order", int.class)
            .a(new io.requery.proxy.m<SessionAttendee>() {
                @Override
                public int b(SessionAttendee obj) {
                    return obj.speakerOrder;
                }

                @Override
                public void a(SessionAttendee obj, int value) {
                    obj.speakerOrder = value;
                }

                @Override
                public Integer a(SessionAttendee obj) {
                    return obj.speakerOrder;
                }

                // A null boxed order is ignored, leaving the previous int value.
                @Override
                public void a(SessionAttendee obj, Integer value) {
                    if (value != null) {
                        obj.speakerOrder = value;
                    }
                }
            })
            .b("getOrder")
            .b(new io.requery.proxy.v<SessionAttendee, PropertyState>() {
                @Override
                public PropertyState a(SessionAttendee obj) {
                    return obj.speakerOrderState;
                }

                @Override
                public void a(SessionAttendee obj, PropertyState value) {
                    obj.speakerOrderState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(true)
            .h(false)
            .I();

    /** {@link io.requery.meta.o} for {@link SessionAttendeeLink}.  */
    public static final io.requery.meta.o<SessionAttendee> entityType =
        new io.requery.meta.p<>(SessionAttendee.class, "Session_Attendee")
            .a(SessionAttendeeLink.class)
            .a(true)
            .b(false)
            .c(false)
            .d(false)
            .e(false)
            .a(new io.requery.util.a.d() {
                public SessionAttendee create() {
                    return new SessionAttendee();
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(new io.requery.util.a.b_2<SessionAttendee, io.requery.proxy.h<SessionAttendee>>() {
                @Override
                public io.requery.proxy.h<SessionAttendee> a(SessionAttendee obj) {
                    return obj.proxy;
                }
            })
            .a((io.requery.meta.a_2)speakerOrderField)
            .a((io.requery.meta.a_2)sessionField)
            .a((io.requery.meta.a_2)attendeeField)
            .a(sessionIdField)
            .a(attendeeIdField)
            .t();

    /**
     * Per-instance proxy holding state for every attribute registered above; transient, so it is
     * not serialized.
     */
    private final transient io.requery.proxy.h<SessionAttendee> proxy =
        new io.requery.proxy.h<>(this, entityType);

    private PropertyState sessionState;

    private PropertyState speakerState;

    private PropertyState speakerOrderState;

    private Session session;

    private Attendee attendee;

    private int speakerOrder;

    @Override
    public Session getSession() {
        // Read goes through the proxy, so it follows the state tracking rather than reading the
        // field directly.
        return proxy.a(sessionField);
    }

    public void setSession(Session value) {
        proxy.a(sessionField, value);
    }

    @Override
    public Attendee getSpeaker() {
        return proxy.a(attendeeField);
    }

    /**
     * Sets the same attribute that getSpeaker reads.
     */
    public void setAttendee(Attendee value) {
        proxy.a(attendeeField, value);
    }

    public void setSpeakerOrder(int value) {
        proxy.a(speakerOrderField, value);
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
