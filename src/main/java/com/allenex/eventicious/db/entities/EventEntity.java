package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;
import com.allenex.eventicious.db.converters.ColorConverter;
import com.allenex.eventicious.db.converters.SecondsDateConverter;

import io.requery.proxy.PropertyState;

import java.util.Date;

/**
 * Each getter required by EventInfo reads the stored attribute named in its body, and that name
 * often differs from the getter's. For example, getTitle reads KEY and getWebsite reads TITLE.
 * Check this mapping before renaming or reusing an attribute, because callers see values by the
 * EventInfo name.
 */
public class EventEntity implements EventInfo {
    public EventEntity() {
    }

    /**
     * The id exposed through EventInfo is the value stored under UUID and written by setUuid.
     */
    @Override
    public String getId() {
        return entityProxy.a(UUID);
    }

    public void setUuid(String uuid) {
        entityProxy.a(UUID, uuid);
    }

    /**
     * The EventInfo title comes from the KEY attribute, not from TITLE. setKey is the writer that
     * changes what this returns.
     */
    @Override
    public String getTitle() {
        return entityProxy.a(KEY);
    }

    /**
     * Writes the same attribute that getTitle reads.
     */
    public void setKey(String key) {
        entityProxy.a(KEY, key);
    }

    @Override
    public Color getThemeColor() {
        return entityProxy.a(COLOR);
    }

    public void setColor(Color color) {
        entityProxy.a(COLOR, color);
    }

    @Override
    public Date getStartDate() {
        return entityProxy.a(START_TIME);
    }

    public void setStartTime(Date startTime) {
        entityProxy.a(START_TIME, startTime);
    }

    @Override
    public Date getEndDate() {
        return entityProxy.a(END_TIME);
    }

    public void setEndTime(Date endTime) {
        entityProxy.a(END_TIME, endTime);
    }

    /**
     * The EventInfo subtitle is whatever setIcon stored under ICON.
     */
    @Override
    public String getSubtitle() {
        return entityProxy.a(ICON);
    }

    public void setIcon(String icon) {
        entityProxy.a(ICON, icon);
    }

    /**
     * The EventInfo code is whatever setBackground stored under BACKGROUND.
     */
    @Override
    public String getCode() {
        return entityProxy.a(BACKGROUND);
    }

    public void setBackground(String background) {
        entityProxy.a(BACKGROUND, background);
    }

    /**
     * The EventInfo logo is whatever setThumbnail stored under THUMBNAIL.
     */
    @Override
    public String getLogo() {
        return entityProxy.a(THUMBNAIL);
    }

    public void setThumbnail(String thumbnail) {
        entityProxy.a(THUMBNAIL, thumbnail);
    }

    @Override
    public Theme getTheme() {
        return entityProxy.a(THEME);
    }

    public void setTheme(Theme theme) {
        entityProxy.a(THEME, theme);
    }

    /**
     * The EventInfo time zone is whatever setPlace stored under PLACE.
     */
    @Override
    public String getTimeZone() {
        return entityProxy.a(PLACE);
    }

    public void setPlace(String place) {
        entityProxy.a(PLACE, place);
    }

    /**
     * The EventInfo website is the TITLE attribute, which setTitle writes. setTitle therefore does
     * not change getTitle.
     */
    @Override
    public String getWebsite() {
        return entityProxy.a(TITLE);
    }

    public void setTitle(String title) {
        entityProxy.a(TITLE, title);
    }

    /**
     * The EventInfo venue is the HTML_DESCRIPTION attribute.
     */
    @Override
    public String getVenue() {
        return entityProxy.a(HTML_DESCRIPTION);
    }

    public void setHtmlDescription(String htmlDescription) {
        entityProxy.a(HTML_DESCRIPTION, htmlDescription);
    }

    /**
     * The EventInfo city is the PLAIN_TEXT_DESCRIPTION attribute.
     */
    @Override
    public String getCity() {
        return entityProxy.a(PLAIN_TEXT_DESCRIPTION);
    }

    public void setPlainTextDescription(String plainTextDescription) {
        entityProxy.a(PLAIN_TEXT_DESCRIPTION, plainTextDescription);
    }

    /**
     * The EventInfo country is the STATUS attribute.
     */
    @Override
    public String getCountry() {
        return entityProxy.a(STATUS);
    }

    public void setStatus(String status) {
        entityProxy.a(STATUS, status);
    }

    /**
     * The EventInfo contact email is the REGISTRATION_LINK attribute.
     */
    @Override
    public String getContactEmail() {
        return entityProxy.a(REGISTRATION_LINK);
    }

    public void setRegistrationLink(String registrationLink) {
        entityProxy.a(REGISTRATION_LINK, registrationLink);
    }

    @Override
    public RegistrationState getRegistrationState() {
        return entityProxy.a(REGISTRATION_STATE);
    }

    public void setRegistrationState(RegistrationState is) {
        entityProxy.a(REGISTRATION_STATE, is);
    }

    @Override
    public ReadyState getReadyState() {
        return entityProxy.a(READY_STATE);
    }

    public void setReadyState(ReadyState rs) {
        entityProxy.a(READY_STATE, rs);
    }

    @Override
    public Visibility getVisibility() {
        return entityProxy.a(VISIBILITY);
    }

    public void setVisibility(Visibility v) {
        entityProxy.a(VISIBILITY, v);
    }

    /**
     * The EventInfo hashtag is the OPEN_BUTTON_TITLE attribute.
     */
    @Override
    public String getHashtag() {
        return entityProxy.a(OPEN_BUTTON_TITLE);
    }

    public void setOpenButtonTitle(String openButtonTitle) {
        entityProxy.a(OPEN_BUTTON_TITLE, openButtonTitle);
    }

    /**
     * The EventInfo organizer is the REGISTER_BUTTON_TITLE attribute.
     */
    @Override
    public String getOrganizer() {
        return entityProxy.a(REGISTER_BUTTON_TITLE);
    }

    public void setRegisterButtonTitle(String registerButtonTitle) {
        entityProxy.a(REGISTER_BUTTON_TITLE, registerButtonTitle);
    }

    /**
     * Backing fields are reached through entityProxy and the attribute accessors below, not read
     * directly by the getters. Each one pairs with a PropertyState field further down.
     */
    private String uuid;

    private String key;

    private Color color;

    private Date startTime;

    private Date endTime;

    /**
     * This class has no getter or setter for locale. It is reachable through the LOCALE attribute.
     */
    private String locale;

    private String icon;

    private String background;

    private String thumbnail;

    private Theme theme;

    private String place;

    private String title;

    private String htmlDescription;

    private String plainTextDescription;

    private String status;

    private String registrationLink;

    /**
     * This class has no getter or setter for url. It is reachable through the URL attribute.
     */
    private String url;

    private RegistrationState registrationState;

    private ReadyState readyState;

    private Visibility visibility;

    private String openButtonTitle;

    private String registerButtonTitle;

    /**
     * Every getter and setter goes through this field, and equals, hashCode and toString delegate
     * to it. It is transient, so it is not part of Java serialization of the entity. It reads
     * ENTITY_TYPE when an instance is built, which happens after the static block has assigned it.
     */
    private final transient io.requery.proxy.h<EventEntity> entityProxy = new io.requery.proxy.h<>(this, ENTITY_TYPE);
    /**
     * Each attribute constant pairs two accessor objects. The first gets and sets the value field.
     * The second gets and sets the matching PropertyState field. Both must name the same property,
     * or values and their states drift apart.
     */
    public static final io.requery.meta.l<EventEntity, String> UUID = new io.requery.meta.b_2<EventEntity, String>("uuid", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.uuid;
        }

        @Override
        public void a(EventEntity entity, String uui) {
            entity.uuid = uui;
        }
    }).b("getUuid").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.uuidState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.uuidState = propertyState;
        }
    }).e(true).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * KEY's chain alone adds c(true) and a one-element string array. Copy these along if KEY is
     * rebuilt.
     */
    public static final io.requery.meta.l<EventEntity, String> KEY = new io.requery.meta.b_2<EventEntity, String>("key", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.key;
        }

        @Override
        public void a(EventEntity entity, String key) {
            entity.key = key;
        }
    }).b("getKey").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.keyState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.keyState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).c(true).a(new String[]{""}).I();
    /**
     * Color values pass through ColorConverter on their way to and from storage.
     */
    public static final io.requery.meta.l<EventEntity, Color> COLOR = new io.requery.meta.b_2<EventEntity, Color>("color", Color.class).a(new io.requery.proxy.v<EventEntity, Color>() {
        @Override
        public Color a(EventEntity entity) {
            return entity.color;
        }

        @Override
        public void a(EventEntity entity, Color color) {
            entity.color = color;
        }
    }).b("getColor").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.colorState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.colorState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new ColorConverter()).I();
    /**
     * Start and end dates both pass through SecondsDateConverter. Keep the two converters the same
     * so the two times compare consistently.
     */
    public static final io.requery.meta.l<EventEntity, Date> START_TIME = new io.requery.meta.b_2<EventEntity, Date>("startTime", Date.class).a(new io.requery.proxy.v<EventEntity, Date>() {
        @Override
        public Date a(EventEntity entity) {
            return entity.startTime;
        }

        @Override
        public void a(EventEntity entity, Date startTime) {
            entity.startTime = startTime;
        }
    }).b("getStartTime").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.startTimeState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.startTimeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new SecondsDateConverter()).I();
    /**
     * Same converter as START_TIME.
     */
    public static final io.requery.meta.l<EventEntity, Date> END_TIME = new io.requery.meta.b_2<EventEntity, Date>("endTime", Date.class).a(new io.requery.proxy.v<EventEntity, Date>() {
        @Override
        public Date a(EventEntity entity) {
            return entity.endTime;
        }

        @Override
        public void a(EventEntity entity, Date endTime) {
            entity.endTime = endTime;
        }
    }).b("getEndTime").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.endTimeState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.endTimeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new SecondsDateConverter()).I();
    public static final io.requery.meta.l<EventEntity, String> LOCALE = new io.requery.meta.b_2<EventEntity, String>("locale", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.locale;
        }

        @Override
        public void a(EventEntity entity, String locale) {
            entity.locale = locale;
        }
    }).b("getLocale").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.localeState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.localeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> ICON = new io.requery.meta.b_2<EventEntity, String>("icon", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.icon;
        }

        @Override
        public void a(EventEntity entity, String icon) {
            entity.icon = icon;
        }
    }).b("getIcon").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.iconState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.iconState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> BACKGROUND = new io.requery.meta.b_2<EventEntity, String>("background", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.background;
        }

        @Override
        public void a(EventEntity entity, String background) {
            entity.background = background;
        }
    }).b("getBackground").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.backgroundState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.backgroundState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> THUMBNAIL = new io.requery.meta.b_2<EventEntity, String>("thumbnail", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.thumbnail;
        }

        @Override
        public void a(EventEntity entity, String thumbnail) {
            entity.thumbnail = thumbnail;
        }
    }).b("getThumbnail").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.thumbnailState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.thumbnailState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, Theme> THEME = new io.requery.meta.b_2<EventEntity, Theme>("theme", Theme.class).a(new io.requery.proxy.v<EventEntity, Theme>() {
        @Override
        public Theme a(EventEntity entity) {
            return entity.theme;
        }

        @Override
        public void a(EventEntity entity, Theme theme) {
            entity.theme = theme;
        }
    }).b("getTheme").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.themeState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.themeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> PLACE = new io.requery.meta.b_2<EventEntity, String>("place", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.place;
        }

        @Override
        public void a(EventEntity entity, String place) {
            entity.place = place;
        }
    }).b("getPlace").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.placeState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.placeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> TITLE = new io.requery.meta.b_2<EventEntity, String>("title", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.title;
        }

        @Override
        public void a(EventEntity entity, String title) {
            entity.title = title;
        }
    }).b("getTitle").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.titleState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.titleState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> HTML_DESCRIPTION = new io.requery.meta.b_2<EventEntity, String>("htmlDescription", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.htmlDescription;
        }

        @Override
        public void a(EventEntity entity, String htmlDescription) {
            entity.htmlDescription = htmlDescription;
        }
    }).b("getHtmlDescription").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.htmlDescriptionState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.htmlDescriptionState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> PLAIN_TEXT_DESCRIPTION = new io.requery.meta.b_2<EventEntity, String>("plainTextDescription", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.plainTextDescription;
        }

        @Override
        public void a(EventEntity entity, String plainTextDescription) {
            entity.plainTextDescription = plainTextDescription;
        }
    }).b("getPlainTextDescription").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.plainTextDescriptionState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.plainTextDescriptionState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> STATUS = new io.requery.meta.b_2<EventEntity, String>("status", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.status;
        }

        @Override
        public void a(EventEntity entity, String status) {
            entity.status = status;
        }
    }).b("getStatus").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.statusState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.statusState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> REGISTRATION_LINK = new io.requery.meta.b_2<EventEntity, String>("registrationLink", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.registrationLink;
        }

        @Override
        public void a(EventEntity entity, String registrationLink) {
            entity.registrationLink = registrationLink;
        }
    }).b("getRegistrationLink").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.registrationLinkState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.registrationLinkState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> URL = new io.requery.meta.b_2<EventEntity, String>("url", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.url;
        }

        @Override
        public void a(EventEntity entity, String url) {
            entity.url = url;
        }
    }).b("getUrl").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.urlState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.urlState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * The enum-typed attributes (registration state, ready state, visibility) have no converter in
     * their chain.
     */
    public static final io.requery.meta.l<EventEntity, RegistrationState> REGISTRATION_STATE = new io.requery.meta.b_2<EventEntity, RegistrationState>("registrationState", RegistrationState.class).a(new io.requery.proxy.v<EventEntity, RegistrationState>() {
        @Override
        public RegistrationState a(EventEntity entity) {
            return entity.registrationState;
        }

        @Override
        public void a(EventEntity entity, RegistrationState registrationState) {
            entity.registrationState = registrationState;
        }
    }).b("getRegistrationState").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.registrationStateState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.registrationStateState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, ReadyState> READY_STATE = new io.requery.meta.b_2<EventEntity, ReadyState>("readyState", ReadyState.class).a(new io.requery.proxy.v<EventEntity, ReadyState>() {
        @Override
        public ReadyState a(EventEntity entity) {
            return entity.readyState;
        }

        @Override
        public void a(EventEntity entity, ReadyState readyState) {
            entity.readyState = readyState;
        }
    }).b("getReadyState").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.readyStateState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.readyStateState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, Visibility> VISIBILITY = new io.requery.meta.b_2<EventEntity, Visibility>("visibility", Visibility.class).a(new io.requery.proxy.v<EventEntity, Visibility>() {
        @Override
        public Visibility a(EventEntity entity) {
            return entity.visibility;
        }

        @Override
        public void a(EventEntity entity, Visibility visibility) {
            entity.visibility = visibility;
        }
    }).b("getVisibility").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.visibilityState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.visibilityState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> OPEN_BUTTON_TITLE = new io.requery.meta.b_2<EventEntity, String>("openButtonTitle", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.openButtonTitle;
        }

        @Override
        public void a(EventEntity entity, String openButtonTitle) {
            entity.openButtonTitle = openButtonTitle;
        }
    }).b("getOpenButtonTitle").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.openButtonTitleState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.openButtonTitleState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final io.requery.meta.l<EventEntity, String> REGISTER_BUTTON_TITLE = new io.requery.meta.b_2<EventEntity, String>("registerButtonTitle", String.class).a(new io.requery.proxy.v<EventEntity, String>() {
        @Override
        public String a(EventEntity entity) {
            return entity.registerButtonTitle;
        }

        @Override
        public void a(EventEntity entity, String registerButtonTitle) {
            entity.registerButtonTitle = registerButtonTitle;
        }
    }).b("getRegisterButtonTitle").b(new io.requery.proxy.v<EventEntity, PropertyState>() {
        @Override
        public PropertyState a(EventEntity entity) {
            return entity.registerButtonTitleState;
        }

        @Override
        public void a(EventEntity entity, PropertyState propertyState) {
            entity.registerButtonTitleState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * Assigned in the static block below, which runs after all attribute constants above. Static
     * initializers run in text order, so every attribute must be declared before that block or it
     * is still null when registered.
     */
    public static final io.requery.meta.o<EventEntity> ENTITY_TYPE;

    /**
     * Two entities are equal exactly when their entityProxy objects are equal, so equality follows
     * whatever entityProxy compares, not the backing fields directly.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EventEntity && ((EventEntity) o).entityProxy.equals(this.entityProxy);
    }

    /**
     * Kept consistent with equals by hashing the same entityProxy.
     */
    @Override
    public int hashCode() {
        return this.entityProxy.hashCode();
    }

    @Override
    public String toString() {
        return this.entityProxy.toString();
    }

    static {
        // Builds the entity type named "EventInfo" for the EventInfo interface. The factory gives
        // the framework a way to create fresh instances, and the second callback hands back an
        // instance's entityProxy. Every attribute constant is registered in the chain; the order
        // differs from declaration order. A new attribute must be both declared above and added
        // here, or it is not registered.
        ENTITY_TYPE = ((new io.requery.meta.p<>(EventEntity.class, "EventInfo")).a(EventInfo.class)).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
            @Override
            public Object a() {
                // Returns a new, empty instance through the public no-argument constructor. That
                // constructor must stay.
                return create();
            }

            public EventEntity create() {
                return new EventEntity();
            }
        }).a((new io.requery.util.a.b_2<EventEntity, io.requery.proxy.h<EventEntity>>() {
            @Override
            public io.requery.proxy.h<EventEntity> a(EventEntity entity) {
                // Lets the framework reach the per-instance entityProxy without a public accessor.
                return entity.entityProxy;
            }
        })).a((io.requery.meta.a_2) START_TIME).a((io.requery.meta.a_2) OPEN_BUTTON_TITLE).a((io.requery.meta.a_2) REGISTER_BUTTON_TITLE).a((io.requery.meta.a_2) THEME).a((io.requery.meta.a_2) READY_STATE).a((io.requery.meta.a_2) THUMBNAIL).a((io.requery.meta.a_2) BACKGROUND).a((io.requery.meta.a_2) PLACE).a((io.requery.meta.a_2) REGISTRATION_LINK).a((io.requery.meta.a_2) URL).a((io.requery.meta.a_2) PLAIN_TEXT_DESCRIPTION).a((io.requery.meta.a_2) STATUS).a((io.requery.meta.a_2) VISIBILITY).a((io.requery.meta.a_2) END_TIME).a((io.requery.meta.a_2) LOCALE).a((io.requery.meta.a_2) COLOR).a((io.requery.meta.a_2) REGISTRATION_STATE).a((io.requery.meta.a_2) TITLE).a((io.requery.meta.a_2) ICON).a((io.requery.meta.a_2) UUID).a((io.requery.meta.a_2) KEY).a((io.requery.meta.a_2) HTML_DESCRIPTION).t();
    }

    /**
     * One state field per attribute, read and written by that attribute's second accessor. Keep
     * one here for every attribute, including locale and url.
     */
    private PropertyState startTimeState;

    private PropertyState endTimeState;

    private PropertyState localeState;

    private PropertyState iconState;

    private PropertyState backgroundState;

    private PropertyState thumbnailState;

    private PropertyState themeState;

    private PropertyState placeState;

    private PropertyState titleState;

    private PropertyState htmlDescriptionState;

    private PropertyState plainTextDescriptionState;

    private PropertyState statusState;

    private PropertyState registrationLinkState;

    private PropertyState urlState;

    private PropertyState registrationStateState;

    private PropertyState visibilityState;

    private PropertyState uuidState;

    private PropertyState keyState;

    private PropertyState colorState;

    private PropertyState readyStateState;

    private PropertyState openButtonTitleState;

    private PropertyState registerButtonTitleState;
}
