/*
 * Requery entity for a session attachment whose column values live in the maps of Columns.Row
 * rather than in fields. Each QueryAttribute below serves both as the query handle and as the key
 * that the proxy reads and writes through. It also stands in for SurveyDetails by mapping name,
 * url and status onto title, uri and mime.
 */
package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.ReferentialAction;
import io.requery.meta.Attribute;
import io.requery.meta.Cardinality;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

/**
 * A file attached to a session: its title, MIME type and address.
 */
public class Attachment extends Columns.Row<Attachment> implements SurveyDetails {
    /**
     * Assigned by the database on insert; getId reads 0 until then.
     */
    public static final QueryAttribute<Attachment, Long> ID = Columns.<Attachment>generatedKey("id").build();
    public static final QueryAttribute<Attachment, String> TITLE = Columns.<Attachment, String>column("title", String.class).build();
    public static final QueryAttribute<Attachment, String> MIME = Columns.<Attachment, String>column("mime", String.class).build();
    public static final QueryAttribute<Attachment, String> URI = Columns.<Attachment, String>column("uri", String.class).build();

    /**
     * The session the file belongs to; deleting the session deletes its attachments.
     */
    public static final QueryAttribute<Attachment, Session> SESSION = Columns.<Attachment, Session>column("sessionId", Session.class)
            .setForeignKey(true)
            .setReferencedClass(SessionEntity.class)
            .setReferencedAttribute(() -> (Attribute) SessionEntity.ID)
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .setCascadeAction(CascadeAction.SAVE)
            .setCardinality(Cardinality.MANY_TO_ONE)
            .setMappedAttribute(() -> (Attribute) SessionEntity.RESOURCES)
            .build();

    /**
     * requery knows only the attributes added here, so a new column needs both its constant and an
     * addAttribute call; SurveyDetails is set as the base type.
     */
    public static final Type<Attachment> TYPE = Columns.type(Attachment.class, "Attachment", SurveyDetails.class, Attachment::new)
            .addAttribute(ID)
            .addAttribute(TITLE)
            .addAttribute(MIME)
            .addAttribute(URI)
            .addAttribute(SESSION)
            .build();

    /**
     * One proxy per instance, built from TYPE and skipped by Java serialization.
     */
    private final transient EntityProxy<Attachment> proxy = new EntityProxy<>(this, TYPE);

    @Override
    EntityProxy<Attachment> proxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return Columns.value(proxy.get(ID));
    }

    public String getTitle() {
        return proxy.get(TITLE);
    }

    public void setTitle(String value) {
        proxy.set(TITLE, value);
    }

    public String getMime() {
        return proxy.get(MIME);
    }

    public void setMime(String value) {
        proxy.set(MIME, value);
    }

    public String getUri() {
        return proxy.get(URI);
    }

    public void setUri(String value) {
        proxy.set(URI, value);
    }

    public Session getSession() {
        return proxy.get(SESSION);
    }

    /**
     * With the SAVE cascade, saving this attachment also saves the session set here.
     */
    public void setSession(Session session) {
        proxy.set(SESSION, session);
    }

    /**
     * SurveyDetails callers see the title here and the uri through getUrl.
     */
    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public String getUrl() {
        return getUri();
    }

    /**
     * The MIME type of the file.
     */
    @Override
    public String getStatus() {
        return getMime();
    }
}
