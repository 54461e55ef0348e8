/*
 * Requery entity for a schedule session. Scalar columns, three relation lists and the MODEL built
 * from them are declared statically, and each instance keeps its values in its own EntityProxy
 * that every accessor reads or writes. Speakers and attached files are saved and deleted with the
 * session. Locations are only saved with it, through a link entity. The derived accessors (first
 * location name, speaker ids, UTC start) recompute their results from the stored values on each
 * call. The favorite flag and tags are plain fields outside MODEL, and they start as false and an
 * empty list.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.AdvancedSettingsConverter;
import com.allenex.eventicious.db.converters.LongListConverter;
import com.allenex.eventicious.db.converters.SecondsDateConverter;
import io.requery.CascadeAction;
import io.requery.meta.Attribute;
import io.requery.meta.Cardinality;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * A session of an event's schedule in one content locale; its id joins event, locale and server
 * id. Whether it is a favorite and its tags are set by the queries that read it, not stored.
 */
public class SessionEntity extends Columns.Row<SessionEntity> implements Session {
    /**
     * The key is a non-null String rather than a generated number, so setId must be given a value
     * before the row is first saved.
     */
    public static final QueryAttribute<SessionEntity, String> ID = Columns.<SessionEntity, String>column("id", String.class).setKey(true).setNullable(false).build();
    public static final QueryAttribute<SessionEntity, Long> SERVER_ID = Columns.<SessionEntity, Long>column("serverId", Long.class).build();
    public static final QueryAttribute<SessionEntity, Long> EVENT_ID = Columns.<SessionEntity, Long>column("eventId", Long.class).build();
    public static final QueryAttribute<SessionEntity, String> CONTENT_LOCALE = Columns.<SessionEntity, String>column("contentLocale", String.class).build();
    public static final QueryAttribute<SessionEntity, String> TITLE = Columns.<SessionEntity, String>column("title", String.class).build();
    public static final QueryAttribute<SessionEntity, String> DESCRIPTION = Columns.<SessionEntity, String>column("description", String.class).build();
    /**
     * All four dates pass through SecondsDateConverter to and from their columns; the local and
     * UTC values are stored separately and never derived from each other here.
     */
    public static final QueryAttribute<SessionEntity, Date> START_DATE = Columns.<SessionEntity, Date>column("startDate", Date.class).setConverter(new SecondsDateConverter()).build();
    public static final QueryAttribute<SessionEntity, Date> START_DATE_UTC = Columns.<SessionEntity, Date>column("startDateUtc", Date.class).setConverter(new SecondsDateConverter()).build();
    public static final QueryAttribute<SessionEntity, Date> END_DATE = Columns.<SessionEntity, Date>column("endDate", Date.class).setConverter(new SecondsDateConverter()).build();
    public static final QueryAttribute<SessionEntity, Date> END_DATE_UTC = Columns.<SessionEntity, Date>column("endDateUtc", Date.class).setConverter(new SecondsDateConverter()).build();
    public static final QueryAttribute<SessionEntity, Style> STYLE = Columns.<SessionEntity, Style>column("style", Style.class).build();
    public static final QueryAttribute<SessionEntity, String> IMAGE = Columns.<SessionEntity, String>column("image", String.class).build();
    public static final QueryAttribute<SessionEntity, String> ICON = Columns.<SessionEntity, String>column("icon", String.class).build();
    public static final QueryAttribute<SessionEntity, String> THUMBNAIL = Columns.<SessionEntity, String>column("thumbnail", String.class).build();
    /**
     * The raw (Class) cast is needed because a class literal cannot carry type arguments such as
     * EnumSet<AdvancedSetting>; the converter handles the stored form.
     */
    public static final QueryAttribute<SessionEntity, EnumSet<AdvancedSetting>> ADVANCED_SETTINGS = Columns.<SessionEntity, EnumSet<AdvancedSetting>>column("advancedSettings", (Class) EnumSet.class).setConverter(new AdvancedSettingsConverter()).build();
    /**
     * Same raw cast, this time for List<Long>; LongListConverter packs the whole list into one
     * column value and unpacks it again.
     */
    public static final QueryAttribute<SessionEntity, List<Long>> GROUP_IDS = Columns.<SessionEntity, List<Long>>column("groupIds", (Class) List.class).setConverter(new LongListConverter()).build();

    /**
     * Speaker links, in speaker order; saved with the session.
     */
    public static final Attribute<SessionEntity, List<SessionAttendeeLink>> SPEAKERS = Columns.<SessionEntity, SessionAttendeeLink>list("speakers", SessionAttendeeLink.class)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_MANY)
            .setMappedAttribute(() -> (Attribute) SessionAttendee.sessionField)
            .build();

    /**
     * Locations, through the Session_Location link table.
     */
    public static final Attribute<SessionEntity, List<Location2>> LOCATIONS = Columns.<SessionEntity, Location2>list("locations", Location2.class)
            .setCascadeAction(CascadeAction.SAVE)
            .setCardinality(Cardinality.MANY_TO_MANY)
            .setReferencedClass(SessionEntity_LocationEntity.class)
            .setMappedAttribute(() -> (Attribute) LocationEntity.SESSIONS)
            .build();

    /**
     * Attached files; saved with the session.
     */
    public static final Attribute<SessionEntity, List<SurveyDetails>> RESOURCES = Columns.<SessionEntity, SurveyDetails>list("resources", SurveyDetails.class)
            .setCascadeAction(CascadeAction.SAVE, CascadeAction.DELETE)
            .setCardinality(Cardinality.ONE_TO_MANY)
            .setMappedAttribute(() -> (Attribute) Attachment.SESSION)
            .build();

    /**
     * MODEL comes after the relation attributes too. Their mapped attributes are given as
     * suppliers, so the other side of each relation is read only when requery asks for it, not
     * while this class initializes.
     */
    public static final Type<SessionEntity> MODEL = Columns.type(SessionEntity.class, "Session", Session.class, SessionEntity::new)
            .addAttribute(ID)
            .addAttribute(SERVER_ID)
            .addAttribute(EVENT_ID)
            .addAttribute(CONTENT_LOCALE)
            .addAttribute(TITLE)
            .addAttribute(DESCRIPTION)
            .addAttribute(START_DATE)
            .addAttribute(START_DATE_UTC)
            .addAttribute(END_DATE)
            .addAttribute(END_DATE_UTC)
            .addAttribute(STYLE)
            .addAttribute(IMAGE)
            .addAttribute(ICON)
            .addAttribute(THUMBNAIL)
            .addAttribute(ADVANCED_SETTINGS)
            .addAttribute(GROUP_IDS)
            .addAttribute(SPEAKERS)
            .addAttribute(LOCATIONS)
            .addAttribute(RESOURCES)
            .build();

    /**
     * Per-instance value holder; like favorite and tags, it is transient and skipped by Java
     * serialization.
     */
    private final transient EntityProxy<SessionEntity> proxy = new EntityProxy<>(this, MODEL);

    @Override
    EntityProxy<SessionEntity> proxy() {
        return proxy;
    }

    @Override
    public String getId() {
        return proxy.get(ID);
    }

    /**
     * Must run before the first save, because this key has no generated value.
     */
    public void setId(String value) {
        proxy.set(ID, value);
    }

    @Override
    public long getServerId() {
        return Columns.value(proxy.get(SERVER_ID));
    }

    public void setServerId(long value) {
        proxy.set(SERVER_ID, value);
    }

    @Override
    public long getEventId() {
        return Columns.value(proxy.get(EVENT_ID));
    }

    public void setEventId(long value) {
        proxy.set(EVENT_ID, value);
    }

    @Override
    public String getContentLocale() {
        return proxy.get(CONTENT_LOCALE);
    }

    public void setContentLocale(String value) {
        proxy.set(CONTENT_LOCALE, value);
    }

    @Override
    public String getTitle() {
        return proxy.get(TITLE);
    }

    public void setTitle(String value) {
        proxy.set(TITLE, value);
    }

    @Override
    public String getDescription() {
        return proxy.get(DESCRIPTION);
    }

    public void setDescription(String value) {
        proxy.set(DESCRIPTION, value);
    }

    @Override
    public Date getStartDate() {
        return proxy.get(START_DATE);
    }

    public void setStartDate(Date value) {
        proxy.set(START_DATE, value);
    }

    public Date getStartDateUtc() {
        return proxy.get(START_DATE_UTC);
    }

    public void setStartDateUtc(Date value) {
        proxy.set(START_DATE_UTC, value);
    }

    @Override
    public Date getEndDate() {
        return proxy.get(END_DATE);
    }

    public void setEndDate(Date value) {
        proxy.set(END_DATE, value);
    }

    public Date getEndDateUtc() {
        return proxy.get(END_DATE_UTC);
    }

    public void setEndDateUtc(Date value) {
        proxy.set(END_DATE_UTC, value);
    }

    @Override
    public Style getStyle() {
        return proxy.get(STYLE);
    }

    public void setStyle(Style value) {
        proxy.set(STYLE, value);
    }

    public String getImage() {
        return proxy.get(IMAGE);
    }

    public void setImage(String value) {
        proxy.set(IMAGE, value);
    }

    public String getIcon() {
        return proxy.get(ICON);
    }

    public void setIcon(String value) {
        proxy.set(ICON, value);
    }

    public String getThumbnail() {
        return proxy.get(THUMBNAIL);
    }

    public void setThumbnail(String value) {
        proxy.set(THUMBNAIL, value);
    }

    @Override
    public EnumSet<AdvancedSetting> getAdvancedSettings() {
        return proxy.get(ADVANCED_SETTINGS);
    }

    public void setAdvancedSettings(EnumSet<AdvancedSetting> value) {
        proxy.set(ADVANCED_SETTINGS, value);
    }

    public List<Long> getGroupIds() {
        return proxy.get(GROUP_IDS);
    }

    public void setGroupIds(List<Long> value) {
        proxy.set(GROUP_IDS, value);
    }

    /**
     * Not an attribute of MODEL, so saving or loading the row leaves it untouched; it stays false
     * until setFavorite runs.
     */
    private transient boolean favorite;

    /**
     * Starts as the shared immutable empty list, so a fresh instance never returns null here, but
     * adding to that list throws UnsupportedOperationException.
     */
    private transient List<Tag2> tags = java.util.Collections.emptyList();

    @Override
    public List<SessionAttendeeLink> getSpeakers() {
        return proxy.get(SPEAKERS);
    }

    @Override
    public List<Location2> getSessions() {
        // Reads the same LOCATIONS attribute as getLocations, so both names reach one and the same
        // relation.
        return proxy.get(LOCATIONS);
    }

    public List<Location2> getLocations() {
        return proxy.get(LOCATIONS);
    }

    @Override
    public List<SurveyDetails> getResources() {
        return proxy.get(RESOURCES);
    }

    /**
     * The start in UTC.
     */
    @Override
    public Date getStartDate2() {
        // Reads START_DATE_UTC, whereas getStartDate returns the local START_DATE.
        return getStartDateUtc();
    }

    /**
     * The icon name shown for EVENT and FILLER sessions.
     */
    @Override
    public String getIconName() {
        // Returns the stored ICON column as it is; this method never checks the session's style.
        return getIcon();
    }

    /**
     * The name of the session's first location, null when it has none.
     */
    @Override
    public String getLocation() {
        // Only the first entry counts: with locations Hall A then Room 2 the result is Hall A, and
        // the rest are ignored.
        final List<Location2> locations = getLocations();
        return locations.isEmpty() ? null : locations.get(0).getName();
    }

    @Override
    public List<Long> getSpeakerIds() {
        // Builds a new list on every call, so changes to it never reach the entity. Order and
        // duplicates follow getSpeakers: links to attendees 7, 12 and 7 give [7, 12, 7], and no
        // speakers give an empty list.
        final List<Long> ids = new java.util.ArrayList<>();
        for (SessionAttendeeLink link : getSpeakers()) {
            // Every link must return a speaker here, because the attendee id is taken from that
            // speaker and not from the link.
            ids.add(link.getSpeaker().getAttendeeId());
        }
        return ids;
    }

    /**
     * Whether this device marked the session as favorite.
     */
    @Override
    public boolean isFeatured() {
        // Reflects only what setFavorite last set on this instance, never a stored value.
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public List<Tag2> getTags() {
        return tags;
    }

    public void setTags(List<Tag2> tags) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // through getTags, and passing null makes getTags return null.
        this.tags = tags;
    }
}
