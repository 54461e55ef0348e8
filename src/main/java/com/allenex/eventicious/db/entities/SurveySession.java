/*
 * Maps rows of the Survey_Session table onto requery under the SurveySessionLink base type; each
 * row pairs a survey id with a session id. Two static attribute descriptors supply the column
 * names and field accessors, and entityType bundles them with a factory and a proxy provider.
 * Every instance writes through its own EntityProxy. The class has setters only; equality, hashing
 * and the text form come from the proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.proxy.PropertyState;

public class SurveySession implements SurveySessionLink {
    /** Implementation for the surveyId property.  */
    public static final io.requery.meta.QueryAttribute<SurveySession, Long> surveyIdField =
        new io.requery.meta.AttributeBuilder("surveyId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<SurveySession>() {
                @Override
                public long getLong(SurveySession obj) {
                    return obj.surveyId;
                }

                @Override
                public void setLong(SurveySession obj, long value) {
                    obj.surveyId = value;
                }

                @Override
                public Long get(SurveySession obj) {
                    return obj.surveyId;
                }

                @Override
                public void set(SurveySession obj, Long value) {
                    obj.surveyId = value;
                }
            })
            .setPropertyName("getSurveyId")
            .setPropertyState(new io.requery.proxy.Property<SurveySession, PropertyState>() {
                @Override
                public PropertyState get(SurveySession obj) {
                    return obj.surveyIdState;
                }

                @Override
                public void set(SurveySession obj, PropertyState value) {
                    obj.surveyIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** Implementation for the sessionId property.  */
    public static final io.requery.meta.QueryAttribute<SurveySession, Long> sessionIdField =
        new io.requery.meta.AttributeBuilder("sessionId", long.class)
            .setProperty(new io.requery.proxy.LongProperty<SurveySession>() {
                @Override
                public long getLong(SurveySession obj) {
                    return obj.sessionId;
                }

                @Override
                public void setLong(SurveySession obj, long value) {
                    obj.sessionId = value;
                }

                @Override
                public Long get(SurveySession obj) {
                    return obj.sessionId;
                }

                @Override
                public void set(SurveySession obj, Long value) {
                    obj.sessionId = value;
                }
            })
            .setPropertyName("getSessionId")
            .setPropertyState(new io.requery.proxy.Property<SurveySession, PropertyState>() {
                @Override
                public PropertyState get(SurveySession obj) {
                    return obj.sessionIdState;
                }

                @Override
                public void set(SurveySession obj, PropertyState value) {
                    obj.sessionIdState = value;
                }
            })
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build();

    /** {@link io.requery.meta.Type} for {@link SurveySessionLink}.  */
    public static final io.requery.meta.Type<SurveySession> entityType =
        new io.requery.meta.TypeBuilder<>(SurveySession.class, "Survey_Session")
            .setBaseType(SurveySessionLink.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new io.requery.util.function.Supplier() {
                public SurveySession create() {
                    return new SurveySession();
                }

                @Override
                public Object get() {
                    return create();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<SurveySession, io.requery.proxy.EntityProxy<SurveySession>>() {
                @Override
                public io.requery.proxy.EntityProxy<SurveySession> apply(SurveySession obj) {
                    return obj.proxy;
                }
            })
            .addAttribute((io.requery.meta.Attribute)surveyIdField)
            .addAttribute((io.requery.meta.Attribute)sessionIdField)
            .build();

    /**
     * Per-instance proxy over entityType. Being transient, it is left out by Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<SurveySession> proxy =
        new io.requery.proxy.EntityProxy<>(this, entityType);

    /**
     * State slots managed by requery through the setPropertyState accessors.
     */
    private PropertyState surveyIdState;

    private PropertyState sessionIdState;

    /**
     * Raw ids, which are 0 until set through the setters below.
     */
    private long surveyId;

    private long sessionId;

    /**
     * Writes surveyId through the proxy so its state is marked as changed for the next save.
     */
    public void setSurveyId(long value) {
        proxy.set(surveyIdField, value);
    }

    /**
     * Writes sessionId through the proxy, in the same way.
     */
    public void setSessionId(long value) {
        proxy.set(sessionIdField, value);
    }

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
