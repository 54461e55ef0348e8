/*
 * Persists an event as a requery entity. Each private field is paired with a static
 * QueryAttribute, and that attribute's Property callbacks read and write both the field and a
 * PropertyState companion field. The public getters and setters never touch the fields themselves;
 * they call entityProxy with an attribute, and the proxy reaches the field through that
 * attribute's Property. The static block gathers all twenty-two attributes into ENTITY_TYPE,
 * together with a factory that builds fresh instances and a function that hands back each
 * instance's proxy. Several EventInfo getters read an attribute whose name differs from the
 * getter's, so find the setter for a getter by the attribute they share, not by name.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.db.converters.ColorConverter;
import com.allenex.eventicious.db.converters.SecondsDateConverter;

import io.requery.proxy.PropertyState;

import java.util.Date;

/**
 * Implements EventInfo by routing every accessor through entityProxy, so each value read or
 * written here passes through the requery metadata declared further down rather than a plain field
 * access.
 */
public class EventEntity implements EventInfo {
    /**
     * Nothing to set up here; every value and state field starts null, and entityProxy is built by
     * its field initializer during construction, which is also what the ENTITY_TYPE factory relies
     * on when it calls this constructor.
     */
    public EventEntity() {
    }

    /**
     * Returns whatever is stored under the UUID attribute, which setUuid writes; since UUID is
     * declared nullable, this can be null on an instance whose id was never set.
     */
    @Override
    public String getId() {
        return entityProxy.get(UUID);
    }

    /**
     * Writes through the proxy rather than the field, so the proxy handles the change for the
     * primary-key attribute; this is the value getId later returns.
     */
    public void setUuid(String uuid) {
        entityProxy.set(UUID, uuid);
    }

    /**
     * Reads the KEY attribute, so what getTitle reports is whatever setKey last stored, not the
     * value passed to setTitle.
     */
    @Override
    public String getTitle() {
        return entityProxy.get(KEY);
    }

    /**
     * Sets the indexed KEY attribute, which is the value getTitle returns.
     */
    public void setKey(String key) {
        entityProxy.set(KEY, key);
    }

    /**
     * Reads COLOR, whose stored form passes through ColorConverter on its way to and from the
     * store; setColor supplies the in-memory value.
     */
    @Override
    public Color getThemeColor() {
        return entityProxy.get(COLOR);
    }

    public void setColor(Color color) {
        entityProxy.set(COLOR, color);
    }

    /**
     * Reads START_TIME, filled by setStartTime; values are converted by SecondsDateConverter when
     * stored and loaded.
     */
    @Override
    public Date getStartDate() {
        return entityProxy.get(START_TIME);
    }

    public void setStartTime(Date startTime) {
        entityProxy.set(START_TIME, startTime);
    }

    /**
     * Reads END_TIME, filled by setEndTime and converted the same way as the start time.
     */
    @Override
    public Date getEndDate() {
        return entityProxy.get(END_TIME);
    }

    public void setEndTime(Date endTime) {
        entityProxy.set(END_TIME, endTime);
    }

    /**
     * Returns the ICON attribute, so getSubtitle reports whatever setIcon stored.
     */
    @Override
    public String getSubtitle() {
        return entityProxy.get(ICON);
    }

    public void setIcon(String icon) {
        entityProxy.set(ICON, icon);
    }

    /**
     * Returns the BACKGROUND attribute, written by setBackground.
     */
    @Override
    public String getCode() {
        return entityProxy.get(BACKGROUND);
    }

    public void setBackground(String background) {
        entityProxy.set(BACKGROUND, background);
    }

    /**
     * Returns the THUMBNAIL attribute, written by setThumbnail.
     */
    @Override
    public String getLogo() {
        return entityProxy.get(THUMBNAIL);
    }

    public void setThumbnail(String thumbnail) {
        entityProxy.set(THUMBNAIL, thumbnail);
    }

    /**
     * Reads THEME, which setTheme writes; the attribute has no converter, so Theme values go to
     * the store as they are.
     */
    @Override
    public Theme getTheme() {
        return entityProxy.get(THEME);
    }

    public void setTheme(Theme theme) {
        entityProxy.set(THEME, theme);
    }

    /**
     * Returns the PLACE attribute, so getTimeZone reports the string given to setPlace.
     */
    @Override
    public String getTimeZone() {
        return entityProxy.get(PLACE);
    }

    public void setPlace(String place) {
        entityProxy.set(PLACE, place);
    }

    /**
     * Returns the TITLE attribute, so the value passed to setTitle surfaces here rather than
     * through getTitle.
     */
    @Override
    public String getWebsite() {
        return entityProxy.get(TITLE);
    }

    public void setTitle(String title) {
        entityProxy.set(TITLE, title);
    }

    /**
     * Returns the HTML_DESCRIPTION attribute written by setHtmlDescription.
     */
    @Override
    public String getVenue() {
        return entityProxy.get(HTML_DESCRIPTION);
    }

    public void setHtmlDescription(String htmlDescription) {
        entityProxy.set(HTML_DESCRIPTION, htmlDescription);
    }

    /**
     * Returns the PLAIN_TEXT_DESCRIPTION attribute written by setPlainTextDescription.
     */
    @Override
    public String getCity() {
        return entityProxy.get(PLAIN_TEXT_DESCRIPTION);
    }

    public void setPlainTextDescription(String plainTextDescription) {
        entityProxy.set(PLAIN_TEXT_DESCRIPTION, plainTextDescription);
    }

    /**
     * Returns the STATUS attribute written by setStatus.
     */
    @Override
    public String getCountry() {
        return entityProxy.get(STATUS);
    }

    public void setStatus(String status) {
        entityProxy.set(STATUS, status);
    }

    /**
     * Returns the REGISTRATION_LINK attribute written by setRegistrationLink.
     */
    @Override
    public String getContactEmail() {
        return entityProxy.get(REGISTRATION_LINK);
    }

    public void setRegistrationLink(String registrationLink) {
        entityProxy.set(REGISTRATION_LINK, registrationLink);
    }

    /**
     * Reads REGISTRATION_STATE, set by setRegistrationState; like every attribute here it is
     * nullable, so callers should expect null before it is assigned.
     */
    @Override
    public RegistrationState getRegistrationState() {
        return entityProxy.get(REGISTRATION_STATE);
    }

    public void setRegistrationState(RegistrationState is) {
        entityProxy.set(REGISTRATION_STATE, is);
    }

    /**
     * Reads READY_STATE, set by setReadyState; may be null until assigned.
     */
    @Override
    public ReadyState getReadyState() {
        return entityProxy.get(READY_STATE);
    }

    public void setReadyState(ReadyState rs) {
        entityProxy.set(READY_STATE, rs);
    }

    /**
     * Reads VISIBILITY, set by setVisibility; may be null until assigned.
     */
    @Override
    public Visibility getVisibility() {
        return entityProxy.get(VISIBILITY);
    }

    public void setVisibility(Visibility v) {
        entityProxy.set(VISIBILITY, v);
    }

    /**
     * Returns the OPEN_BUTTON_TITLE attribute, so getHashtag reports what setOpenButtonTitle
     * stored.
     */
    @Override
    public String getHashtag() {
        return entityProxy.get(OPEN_BUTTON_TITLE);
    }

    public void setOpenButtonTitle(String openButtonTitle) {
        entityProxy.set(OPEN_BUTTON_TITLE, openButtonTitle);
    }

    /**
     * Returns the REGISTER_BUTTON_TITLE attribute, so getOrganizer reports what
     * setRegisterButtonTitle stored.
     */
    @Override
    public String getOrganizer() {
        return entityProxy.get(REGISTER_BUTTON_TITLE);
    }

    public void setRegisterButtonTitle(String registerButtonTitle) {
        entityProxy.set(REGISTER_BUTTON_TITLE, registerButtonTitle);
    }

    /**
     * Raw storage for the UUID attribute; only the UUID Property below touches it directly, and
     * all public access goes through entityProxy.
     */
    private String uuid;

    /**
     * Raw storage for KEY, reached by getTitle and setKey through the proxy.
     */
    private String key;

    /**
     * Raw storage for COLOR; it holds the in-memory Color, while ColorConverter handles the stored
     * form.
     */
    private Color color;

    /**
     * Raw storage for START_TIME as a Date; conversion happens only when the store reads or writes
     * it.
     */
    private Date startTime;

    private Date endTime;

    private String locale;

    private String icon;

    private String background;

    private String thumbnail;

    private Theme theme;

    /**
     * Raw storage for PLACE, surfaced by getTimeZone.
     */
    private String place;

    /**
     * Raw storage for TITLE, surfaced by getWebsite, not by getTitle.
     */
    private String title;

    private String htmlDescription;

    private String plainTextDescription;

    private String status;

    private String registrationLink;

    private String url;

    private RegistrationState registrationState;

    private ReadyState readyState;

    private Visibility visibility;

    private String openButtonTitle;

    private String registerButtonTitle;

    /**
     * Each instance owns one proxy bound to ENTITY_TYPE; transient keeps it out of Java
     * serialization. ENTITY_TYPE is already assigned here because class initialization, including
     * the static block, finishes before the first constructor call from outside the class.
     */
    private final transient io.requery.proxy.EntityProxy<EventEntity> entityProxy = new io.requery.proxy.EntityProxy<>(this, ENTITY_TYPE);
    /**
     * Primary-key attribute for the uuid field, not marked generated, so its value must come from
     * setUuid rather than from the store. The first Property lets the proxy read and write the raw
     * field without reflection.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> UUID = new io.requery.meta.AttributeBuilder<EventEntity, String>("uuid", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.uuid;
        }

        @Override
        public void set(EventEntity entity, String uui) {
            entity.uuid = uui;
        }
    }).setPropertyName("getUuid").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        // State half of the UUID attribute: it reads and writes uuidState, the slot where the
        // PropertyState tracked for this attribute is kept.
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.uuidState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.uuidState = propertyState;
        }
    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for the key field, marked indexed but not unique, so several rows may share one
     * key value.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> KEY = new io.requery.meta.AttributeBuilder<EventEntity, String>("key", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.key;
        }

        @Override
        public void set(EventEntity entity, String key) {
            entity.key = key;
        }
    }).setPropertyName("getKey").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        // Reads and writes keyState, the PropertyState slot for KEY.
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.keyState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.keyState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setIndexed(true).setIndexNames(new String[]{""}).build();
    /**
     * Attribute for the color field; its converter translates between the Color held in memory and
     * whatever ColorConverter writes to the store.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, Color> COLOR = new io.requery.meta.AttributeBuilder<EventEntity, Color>("color", Color.class).setProperty(new io.requery.proxy.Property<EventEntity, Color>() {
        @Override
        public Color get(EventEntity entity) {
            return entity.color;
        }

        @Override
        public void set(EventEntity entity, Color color) {
            entity.color = color;
        }
    }).setPropertyName("getColor").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        // Reads and writes colorState, the PropertyState slot for COLOR.
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.colorState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.colorState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new ColorConverter()).build();
    /**
     * Attribute for startTime; SecondsDateConverter stands between the Date in memory and the
     * stored value, so any change to that converter alters how existing rows are read.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, Date> START_TIME = new io.requery.meta.AttributeBuilder<EventEntity, Date>("startTime", Date.class).setProperty(new io.requery.proxy.Property<EventEntity, Date>() {
        @Override
        public Date get(EventEntity entity) {
            return entity.startTime;
        }

        @Override
        public void set(EventEntity entity, Date startTime) {
            entity.startTime = startTime;
        }
    }).setPropertyName("getStartTime").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.startTimeState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.startTimeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new SecondsDateConverter()).build();
    /**
     * Attribute for endTime, using the same converter as START_TIME so both dates share one stored
     * representation.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, Date> END_TIME = new io.requery.meta.AttributeBuilder<EventEntity, Date>("endTime", Date.class).setProperty(new io.requery.proxy.Property<EventEntity, Date>() {
        @Override
        public Date get(EventEntity entity) {
            return entity.endTime;
        }

        @Override
        public void set(EventEntity entity, Date endTime) {
            entity.endTime = endTime;
        }
    }).setPropertyName("getEndTime").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.endTimeState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.endTimeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new SecondsDateConverter()).build();
    /**
     * Attribute for the locale field with no converter or index; it is registered in ENTITY_TYPE
     * like the others.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> LOCALE = new io.requery.meta.AttributeBuilder<EventEntity, String>("locale", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.locale;
        }

        @Override
        public void set(EventEntity entity, String locale) {
            entity.locale = locale;
        }
    }).setPropertyName("getLocale").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.localeState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.localeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for icon, the value behind getSubtitle.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> ICON = new io.requery.meta.AttributeBuilder<EventEntity, String>("icon", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.icon;
        }

        @Override
        public void set(EventEntity entity, String icon) {
            entity.icon = icon;
        }
    }).setPropertyName("getIcon").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.iconState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.iconState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for background, the value behind getCode.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> BACKGROUND = new io.requery.meta.AttributeBuilder<EventEntity, String>("background", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.background;
        }

        @Override
        public void set(EventEntity entity, String background) {
            entity.background = background;
        }
    }).setPropertyName("getBackground").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.backgroundState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.backgroundState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for thumbnail, the value behind getLogo.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> THUMBNAIL = new io.requery.meta.AttributeBuilder<EventEntity, String>("thumbnail", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.thumbnail;
        }

        @Override
        public void set(EventEntity entity, String thumbnail) {
            entity.thumbnail = thumbnail;
        }
    }).setPropertyName("getThumbnail").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.thumbnailState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.thumbnailState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for theme, stored without a converter.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, Theme> THEME = new io.requery.meta.AttributeBuilder<EventEntity, Theme>("theme", Theme.class).setProperty(new io.requery.proxy.Property<EventEntity, Theme>() {
        @Override
        public Theme get(EventEntity entity) {
            return entity.theme;
        }

        @Override
        public void set(EventEntity entity, Theme theme) {
            entity.theme = theme;
        }
    }).setPropertyName("getTheme").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.themeState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.themeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for place, the value behind getTimeZone.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> PLACE = new io.requery.meta.AttributeBuilder<EventEntity, String>("place", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.place;
        }

        @Override
        public void set(EventEntity entity, String place) {
            entity.place = place;
        }
    }).setPropertyName("getPlace").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.placeState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.placeState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for title, the value behind getWebsite.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> TITLE = new io.requery.meta.AttributeBuilder<EventEntity, String>("title", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.title;
        }

        @Override
        public void set(EventEntity entity, String title) {
            entity.title = title;
        }
    }).setPropertyName("getTitle").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.titleState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.titleState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for htmlDescription, the value behind getVenue.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> HTML_DESCRIPTION = new io.requery.meta.AttributeBuilder<EventEntity, String>("htmlDescription", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.htmlDescription;
        }

        @Override
        public void set(EventEntity entity, String htmlDescription) {
            entity.htmlDescription = htmlDescription;
        }
    }).setPropertyName("getHtmlDescription").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.htmlDescriptionState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.htmlDescriptionState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for plainTextDescription, the value behind getCity.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> PLAIN_TEXT_DESCRIPTION = new io.requery.meta.AttributeBuilder<EventEntity, String>("plainTextDescription", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.plainTextDescription;
        }

        @Override
        public void set(EventEntity entity, String plainTextDescription) {
            entity.plainTextDescription = plainTextDescription;
        }
    }).setPropertyName("getPlainTextDescription").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.plainTextDescriptionState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.plainTextDescriptionState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for status, the value behind getCountry.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> STATUS = new io.requery.meta.AttributeBuilder<EventEntity, String>("status", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.status;
        }

        @Override
        public void set(EventEntity entity, String status) {
            entity.status = status;
        }
    }).setPropertyName("getStatus").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.statusState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.statusState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for registrationLink, the value behind getContactEmail.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> REGISTRATION_LINK = new io.requery.meta.AttributeBuilder<EventEntity, String>("registrationLink", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.registrationLink;
        }

        @Override
        public void set(EventEntity entity, String registrationLink) {
            entity.registrationLink = registrationLink;
        }
    }).setPropertyName("getRegistrationLink").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.registrationLinkState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.registrationLinkState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for the url field, with no converter; like LOCALE it is part of ENTITY_TYPE.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> URL = new io.requery.meta.AttributeBuilder<EventEntity, String>("url", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.url;
        }

        @Override
        public void set(EventEntity entity, String url) {
            entity.url = url;
        }
    }).setPropertyName("getUrl").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.urlState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.urlState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for registrationState, stored without a converter.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, RegistrationState> REGISTRATION_STATE = new io.requery.meta.AttributeBuilder<EventEntity, RegistrationState>("registrationState", RegistrationState.class).setProperty(new io.requery.proxy.Property<EventEntity, RegistrationState>() {
        @Override
        public RegistrationState get(EventEntity entity) {
            return entity.registrationState;
        }

        @Override
        public void set(EventEntity entity, RegistrationState registrationState) {
            entity.registrationState = registrationState;
        }
    }).setPropertyName("getRegistrationState").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.registrationStateState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.registrationStateState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for readyState, stored without a converter.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, ReadyState> READY_STATE = new io.requery.meta.AttributeBuilder<EventEntity, ReadyState>("readyState", ReadyState.class).setProperty(new io.requery.proxy.Property<EventEntity, ReadyState>() {
        @Override
        public ReadyState get(EventEntity entity) {
            return entity.readyState;
        }

        @Override
        public void set(EventEntity entity, ReadyState readyState) {
            entity.readyState = readyState;
        }
    }).setPropertyName("getReadyState").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.readyStateState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.readyStateState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Attribute for visibility, stored without a converter.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, Visibility> VISIBILITY = new io.requery.meta.AttributeBuilder<EventEntity, Visibility>("visibility", Visibility.class).setProperty(new io.requery.proxy.Property<EventEntity, Visibility>() {
        @Override
        public Visibility get(EventEntity entity) {
            return entity.visibility;
        }

        @Override
        public void set(EventEntity entity, Visibility visibility) {
            entity.visibility = visibility;
        }
    }).setPropertyName("getVisibility").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.visibilityState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.visibilityState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for openButtonTitle, the value behind getHashtag.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> OPEN_BUTTON_TITLE = new io.requery.meta.AttributeBuilder<EventEntity, String>("openButtonTitle", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.openButtonTitle;
        }

        @Override
        public void set(EventEntity entity, String openButtonTitle) {
            entity.openButtonTitle = openButtonTitle;
        }
    }).setPropertyName("getOpenButtonTitle").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.openButtonTitleState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.openButtonTitleState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Plain string attribute for registerButtonTitle, the value behind getOrganizer.
     */
    public static final io.requery.meta.QueryAttribute<EventEntity, String> REGISTER_BUTTON_TITLE = new io.requery.meta.AttributeBuilder<EventEntity, String>("registerButtonTitle", String.class).setProperty(new io.requery.proxy.Property<EventEntity, String>() {
        @Override
        public String get(EventEntity entity) {
            return entity.registerButtonTitle;
        }

        @Override
        public void set(EventEntity entity, String registerButtonTitle) {
            entity.registerButtonTitle = registerButtonTitle;
        }
    }).setPropertyName("getRegisterButtonTitle").setPropertyState(new io.requery.proxy.Property<EventEntity, PropertyState>() {
        @Override
        public PropertyState get(EventEntity entity) {
            return entity.registerButtonTitleState;
        }

        @Override
        public void set(EventEntity entity, PropertyState propertyState) {
            entity.registerButtonTitleState = propertyState;
        }
    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
    /**
     * Assigned in the static block below, not inline. Static initializers run in textual order, so
     * that block sees every attribute constant above already built; moving it above them would
     * register null attributes.
     */
    public static final io.requery.meta.Type<EventEntity> ENTITY_TYPE;

    /**
     * Two entities are equal exactly when their proxies compare equal, and a non-EventEntity
     * argument, null included, fails the instanceof check and yields false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EventEntity && ((EventEntity) o).entityProxy.equals(this.entityProxy);
    }

    /**
     * Delegates to the proxy so hash codes agree with equals, which also compares proxies.
     */
    @Override
    public int hashCode() {
        return this.entityProxy.hashCode();
    }

    /**
     * Delegates to the proxy, so the printed form comes from requery rather than from the fields
     * here.
     */
    @Override
    public String toString() {
        return this.entityProxy.toString();
    }

    static {
        // Builds the type under the name EventInfo with EventInfo as its base type, marked
        // cacheable, mutable and not a view. The factory and proxy provider below are how the
        // store creates instances and reaches their attribute values.
        ENTITY_TYPE = ((new io.requery.meta.TypeBuilder<>(EventEntity.class, "EventInfo")).setBaseType(EventInfo.class)).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
            @Override
            public Object get() {
                // Factory entry point: the store calls get, which forwards to create and so to the
                // no-argument constructor.
                return create();
            }

            public EventEntity create() {
                return new EventEntity();
            }
        }).setProxyProvider((new io.requery.util.function.Function<EventEntity, io.requery.proxy.EntityProxy<EventEntity>>() {
            @Override
            public io.requery.proxy.EntityProxy<EventEntity> apply(EventEntity entity) {
                // Hands the store the instance's own proxy, so values the store loads land in the
                // same proxy the getters read from.
                return entity.entityProxy;
            }
        })).addAttribute((io.requery.meta.Attribute) START_TIME).addAttribute((io.requery.meta.Attribute) OPEN_BUTTON_TITLE).addAttribute((io.requery.meta.Attribute) REGISTER_BUTTON_TITLE).addAttribute((io.requery.meta.Attribute) THEME).addAttribute((io.requery.meta.Attribute) READY_STATE).addAttribute((io.requery.meta.Attribute) THUMBNAIL).addAttribute((io.requery.meta.Attribute) BACKGROUND).addAttribute((io.requery.meta.Attribute) PLACE).addAttribute((io.requery.meta.Attribute) REGISTRATION_LINK).addAttribute((io.requery.meta.Attribute) URL).addAttribute((io.requery.meta.Attribute) PLAIN_TEXT_DESCRIPTION).addAttribute((io.requery.meta.Attribute) STATUS).addAttribute((io.requery.meta.Attribute) VISIBILITY).addAttribute((io.requery.meta.Attribute) END_TIME).addAttribute((io.requery.meta.Attribute) LOCALE).addAttribute((io.requery.meta.Attribute) COLOR).addAttribute((io.requery.meta.Attribute) REGISTRATION_STATE).addAttribute((io.requery.meta.Attribute) TITLE).addAttribute((io.requery.meta.Attribute) ICON).addAttribute((io.requery.meta.Attribute) UUID).addAttribute((io.requery.meta.Attribute) KEY).addAttribute((io.requery.meta.Attribute) HTML_DESCRIPTION).build();
    }

    /**
     * PropertyState slots, one per attribute, each written only through the state Property of its
     * matching attribute; all start null on a new instance.
     */
    private PropertyState startTimeState;

    private PropertyState endTimeState;

    private PropertyState localeState;

    private PropertyState iconState;

    private PropertyState backgroundState;

    private PropertyState thumbnailState;

    private PropertyState themeState;

    private PropertyState placeState;

    /**
     * State slot for TITLE, not for the KEY attribute that getTitle reads.
     */
    private PropertyState titleState;

    private PropertyState htmlDescriptionState;

    private PropertyState plainTextDescriptionState;

    private PropertyState statusState;

    private PropertyState registrationLinkState;

    private PropertyState urlState;

    private PropertyState registrationStateState;

    private PropertyState visibilityState;

    /**
     * State slot for the UUID primary-key attribute.
     */
    private PropertyState uuidState;

    /**
     * State slot for KEY.
     */
    private PropertyState keyState;

    private PropertyState colorState;

    private PropertyState readyStateState;

    private PropertyState openButtonTitleState;

    /**
     * State slot for REGISTER_BUTTON_TITLE, the last of the twenty-two companions to the value
     * fields above.
     */
    private PropertyState registerButtonTitleState;
}
