package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

/**
 * Requery join entity for "Survey_Session" pairing a survey id with a session id as plain long
 * columns.
 */
public class SurveySession implements SurveySessionLink {
    /** Implementation for the surveyId property.  */
    public static final io.requery.meta.l<SurveySession, Long> surveyIdField =
        new io.requery.meta.b_2<>("surveyId", long.class)
            .a(new io.requery.proxy.n<SurveySession>() {
                @Override
                public long b(SurveySession obj) {
                    return obj.surveyId;
                }

                @Override
                public void a(SurveySession obj, long value) {
                    obj.surveyId = value;
                }

                @Override
                public Long a(SurveySession obj) {
                    return obj.surveyId;
                }

                // A null boxed value throws on unboxing here, since no null check is made.
                @Override
                public void a(SurveySession obj, Long value) {
                    obj.surveyId = value;
                }
            })
            .b("getSurveyId")
            .b(new io.requery.proxy.v<SurveySession, PropertyState>() {
                @Override
                public PropertyState a(SurveySession obj) {
                    return obj.surveyIdState;
                }

                @Override
                public void a(SurveySession obj, PropertyState value) {
                    obj.surveyIdState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** Implementation for the sessionId property.  */
    public static final io.requery.meta.l<SurveySession, Long> sessionIdField =
        new io.requery.meta.b_2<>("sessionId", long.class)
            .a(new io.requery.proxy.n<SurveySession>() {
                @Override
                public long b(SurveySession obj) {
                    return obj.sessionId;
                }

                @Override
                public void a(SurveySession obj, long value) {
                    obj.sessionId = value;
                }

                @Override
                public Long a(SurveySession obj) {
                    return obj.sessionId;
                }

                // Same as surveyId: a null Long cannot be stored and throws.
                @Override
                public void a(SurveySession obj, Long value) {
                    obj.sessionId = value;
                }
            })
            .b("getSessionId")
            .b(new io.requery.proxy.v<SurveySession, PropertyState>() {
                @Override
                public PropertyState a(SurveySession obj) {
                    return obj.sessionIdState;
                }

                @Override
                public void a(SurveySession obj, PropertyState value) {
                    obj.sessionIdState = value;
                }
            })
            .b(false)
            .d(false)
            .f(false)
            .g(false)
            .h(false)
            .I();

    /** {@link io.requery.meta.o} for {@link SurveySessionLink}.  */
    public static final io.requery.meta.o<SurveySession> entityType =
        new io.requery.meta.p<>(SurveySession.class, "Survey_Session")
            .a(SurveySessionLink.class)
            .a(true)
            .b(false)
            .c(false)
            .d(false)
            .e(false)
            .a(new io.requery.util.a.d() {
                public SurveySession create() {
                    return new SurveySession();
                }

                @Override
                public Object a() {
                    return create();
                }
            })
            .a(new io.requery.util.a.b_2<SurveySession, io.requery.proxy.h<SurveySession>>() {
                @Override
                public io.requery.proxy.h<SurveySession> a(SurveySession obj) {
                    return obj.proxy;
                }
            })
            .a((io.requery.meta.a_2)surveyIdField)
            .a((io.requery.meta.a_2)sessionIdField)
            .t();

    /**
     * Per-instance state holder bound to entityType; transient, so it is not serialized.
     */
    private final transient io.requery.proxy.h<SurveySession> proxy =
        new io.requery.proxy.h<>(this, entityType);

    private PropertyState surveyIdState;

    private PropertyState sessionIdState;

    private long surveyId;

    private long sessionId;

    /**
     * Writes through the proxy so surveyIdState records the change; no getter is declared.
     */
    public void setSurveyId(long value) {
        proxy.a(surveyIdField, value);
    }

    public void setSessionId(long value) {
        proxy.a(sessionIdField, value);
    }

    /**
     * Two links are equal when their proxies are equal, and hashCode follows the same proxy.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof SurveySession &&
            ((SurveySession)other).proxy.equals(proxy);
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
