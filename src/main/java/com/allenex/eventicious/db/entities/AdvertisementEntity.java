package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.a_2;
import io.requery.meta.b_2;
import io.requery.meta.k;
import io.requery.meta.l;
import io.requery.meta.o;
import io.requery.meta.p;
import io.requery.proxy.PropertyState;
import io.requery.proxy.h;
import io.requery.proxy.n;
import io.requery.proxy.v;

import java.util.Date;
import java.util.List;

/**
 * Persistent advertisement row for the requery ORM. Each column has a private field, a
 * PropertyState field and a static attribute; the attribute's accessors read and write those
 * fields directly. Public getters and setters go through the proxy.
 */
public class AdvertisementEntity
        implements Advertisement {

    /**
     * Each PropertyState field is read and written only by its attribute's state accessor below.
     * Renaming a field means updating that accessor too.
     */
    private PropertyState titleColorState; public static final l<AdvertisementEntity, com.allenex.eventicious.Color> TITLE_COLOR;
    private PropertyState startColorState; public static final l<AdvertisementEntity, com.allenex.eventicious.Color> START_COLOR;
    private PropertyState endColorState; public static final l<AdvertisementEntity, com.allenex.eventicious.Color> END_COLOR;
    private PropertyState groupsState; public static final l<AdvertisementEntity, List<Long>> GROUPS;
    private PropertyState startDateState; public static final l<AdvertisementEntity, Date> START_DATE;
    private PropertyState endDateState; public static final l<AdvertisementEntity, Date> END_DATE;

    /**
     * The only relation attribute. It is a many-to-many link to Location2 rather than a plain
     * column.
     */
    private PropertyState locationsState; public static final a_2<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>> LOCATIONS;
    private PropertyState titleState; public static final l<AdvertisementEntity, String> TITLE;
    private PropertyState serverIdState; public static final l<AdvertisementEntity, Long> SERVER_ID;
    private PropertyState eventIdState; public static final l<AdvertisementEntity, Long> EVENT_ID;
    private PropertyState contentLocaleState; public static final l<AdvertisementEntity, String> CONTENT_LOCALE;
    private PropertyState descriptionState; public static final l<AdvertisementEntity, String> DESCRIPTION;
    private PropertyState imageState; public static final l<AdvertisementEntity, String> IMAGE;
    private PropertyState thumbnailState; public static final l<AdvertisementEntity, String> THUMBNAIL;
    private PropertyState showTitleState; public static final l<AdvertisementEntity, Boolean> SHOW_TITLE;
    private PropertyState actionOnTapState; public static final l<AdvertisementEntity, Advertisement.ActionOnTap> ACTION_ON_TAP;
    private PropertyState logoState; public static final l<AdvertisementEntity, String> LOGO;
    private PropertyState addressState; public static final l<AdvertisementEntity, String> ADDRESS;
    private PropertyState phoneState; public static final l<AdvertisementEntity, String> PHONE;
    private PropertyState faxState; public static final l<AdvertisementEntity, String> FAX;
    private PropertyState siteState; public static final l<AdvertisementEntity, String> SITE;
    private PropertyState emailState; public static final l<AdvertisementEntity, String> EMAIL;
    private PropertyState backgroundStyleState; public static final l<AdvertisementEntity, Advertisement.BackgroundStyle> BACKGROUND_STYLE;
    private PropertyState idState; public static final l<AdvertisementEntity, String> ID;

    public static final o<AdvertisementEntity> ENTITY_TYPE;

    static {
        // The three Color columns are stored through ColorConverter. Removing the converter leaves
        // the Color type without a column mapping.
        TITLE_COLOR = new b_2<AdvertisementEntity, com.allenex.eventicious.Color>("titleColor", com.allenex.eventicious.Color.class).
                a(new v<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color a(AdvertisementEntity entity) {return entity.titleColor; }
                    @Override
                    public void a(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.titleColor = value; }
                }).b("getTitleColor").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.titleColorState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.titleColorState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.ColorConverter()).
                        I();
        START_COLOR = new b_2<AdvertisementEntity, com.allenex.eventicious.Color>("startColor", com.allenex.eventicious.Color.class).
                a(new v<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color a(AdvertisementEntity entity) {return entity.startColor; }
                    @Override
                    public void a(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.startColor = value; }
                }).b("getStartColor").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.startColorState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.startColorState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.ColorConverter()).
                        I();
        END_COLOR = new b_2<AdvertisementEntity, com.allenex.eventicious.Color>("endColor", com.allenex.eventicious.Color.class).
                a(new v<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color a(AdvertisementEntity entity) {return entity.endColor; }
                    @Override
                    public void a(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.endColor = value; }
                }).b("getEndColor").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.endColorState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.endColorState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.ColorConverter()).
                        I();
        // The cast through Class<?> is the only way to get a Class<List<Long>> token, since
        // generic class literals do not exist. LongListConverter stores the list in a single
        // column.
        GROUPS = new b_2<AdvertisementEntity, List<Long>>("groups", (Class<List<Long>>)(Class<?>)List.class).
                a(new v<AdvertisementEntity, List<Long>>() {
                    @Override
                    public List<Long> a(AdvertisementEntity entity) {return entity.groups; }
                    @Override
                    public void a(AdvertisementEntity entity, List<Long> value) { entity.groups = value; }
                }).b("getGroups").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.groupsState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.groupsState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.LongListConverter()).
                        I();
        // Both date columns go through SecondsDateConverter, so their stored form is decided
        // there, not by Date itself.
        START_DATE = new b_2<AdvertisementEntity, Date>("startDate", Date.class).
                a(new v<AdvertisementEntity, Date>() {
                    @Override
                    public Date a(AdvertisementEntity entity) {return entity.startDate; }
                    @Override
                    public void a(AdvertisementEntity entity, Date value) { entity.startDate = value; }
                }).b("getStartDate").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.startDateState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.startDateState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.SecondsDateConverter()).
                        I();
        END_DATE = new b_2<AdvertisementEntity, Date>("endDate", Date.class).
                a(new v<AdvertisementEntity, Date>() {
                    @Override
                    public Date a(AdvertisementEntity entity) {return entity.endDate; }
                    @Override
                    public void a(AdvertisementEntity entity, Date value) { entity.endDate = value; }
                }).b("getEndDate").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.endDateState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.endDateState = value;}
                }).b(false).d(false).f(false).g(true).h(false).a(new com.allenex.eventicious.db.converters.SecondsDateConverter()).
                        I();

        // The link table LocationEntity_AdvertisementEntity holds the pairs. Cascade SAVE means
        // saving an advertisement also saves the locations in this list.
        LOCATIONS = new k<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>>("locations", (Class<List<com.allenex.eventicious.db.entities.Location2>>)(Class<?>)List.class, com.allenex.eventicious.db.entities.Location2.class).
                a(new v<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>>(){
                        public List<com.allenex.eventicious.db.entities.Location2> a(AdvertisementEntity entity){return entity.locations;}
                        public void a(AdvertisementEntity entity, List<com.allenex.eventicious.db.entities.Location2> value){entity.locations= value;}
                    }).
                b("getLocations").b(new v<AdvertisementEntity, PropertyState>(){
                        public PropertyState a(AdvertisementEntity entity) {return entity.locationsState; }
                        public void a(AdvertisementEntity entity, PropertyState value) {entity.locationsState = value;}
                    }).b(false).d(true).f(false).g(true).h(false).
                a(new CascadeAction[]{CascadeAction.SAVE}).a(Cardinality.MANY_TO_MANY).a(LocationEntity_AdvertisementEntity.class).a(new io.requery.util.a.d() {
                    // Resolved lazily: the attribute on the other side of the many-to-many link.
                    @Override
                    public Object a() {
                        // This reads LocationEntity.ADVERTISEMENTS only when the supplier is
                        // called, not while this class is still being initialized. A direct read
                        // here could see null if LocationEntity's static block is itself in
                        // progress.
                        return advertisementsMeta();
                    }

                    public a_2 advertisementsMeta() {
                        return LocationEntity.ADVERTISEMENTS;
                    }
                }).
                I();
        TITLE = new b_2<AdvertisementEntity, String>("title", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.title; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.title = value; }
                }).b("getTitle").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.titleState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.titleState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        // serverId is a primitive long, so this uses a primitive accessor (n) with both boxed and
        // unboxed forms and the Long.TYPE class. The boxed setter unboxes, so passing null throws
        // NullPointerException.
        SERVER_ID = new b_2<AdvertisementEntity, Long>("serverId", Long.TYPE).
                a(new n<AdvertisementEntity>() {
                    @Override
                    public Long a(AdvertisementEntity entity) {return entity.serverId; }
                    @Override
                    public void a(AdvertisementEntity entity, Long value) { entity.serverId = value; }
                    public long b(AdvertisementEntity entity) {return entity.serverId; }
                    public void a(AdvertisementEntity entity, long value) {entity.serverId = value;}
                }).b("getServerId").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.serverIdState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.serverIdState = value;}
                }).b(false).d(false).f(false).g(false).h(false).I();
        // eventId is a primitive long, handled the same way as serverId: a boxed null passed to
        // the setter throws when unboxed.
        EVENT_ID = new b_2<AdvertisementEntity, Long>("eventId", Long.TYPE).
                a(new n<AdvertisementEntity>() {
                    @Override
                    public Long a(AdvertisementEntity entity) {return entity.eventId; }
                    @Override
                    public void a(AdvertisementEntity entity, Long value) { entity.eventId = value; }
                    public long b(AdvertisementEntity entity) {return entity.eventId; }
                    public void a(AdvertisementEntity entity, long value) {entity.eventId = value;}
                }).b("getEventId").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.eventIdState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.eventIdState = value;}
                }).b(false).d(false).f(false).g(false).h(false).I();
        CONTENT_LOCALE = new b_2<AdvertisementEntity, String>("contentLocale", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.contentLocale; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.contentLocale = value; }
                }).b("getContentLocale").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.contentLocaleState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.contentLocaleState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        DESCRIPTION = new b_2<AdvertisementEntity, String>("description", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.description; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.description = value; }
                }).b("getDescription").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.descriptionState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.descriptionState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        IMAGE = new b_2<AdvertisementEntity, String>("image", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.image; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.image = value; }
                }).b("getImage").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.imageState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.imageState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        THUMBNAIL = new b_2<AdvertisementEntity, String>("thumbnail", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.thumbnail; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.thumbnail = value; }
                }).b("getThumbnail").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.thumbnailState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.thumbnailState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        // showTitle is a primitive boolean, so it uses the boolean accessor variant with
        // Boolean.TYPE. Its getter name is registered as "isShowTitle" rather than a get-prefixed
        // name.
        SHOW_TITLE = new b_2<AdvertisementEntity, Boolean>("showTitle", Boolean.TYPE).
                a(new io.requery.proxy.a_2<AdvertisementEntity>() {
                    @Override
                    public Boolean a(AdvertisementEntity entity) {return entity.showTitle; }
                    @Override
                    public void a(AdvertisementEntity entity, Boolean value) { entity.showTitle = value; }
                    public boolean b(AdvertisementEntity entity) {return entity.showTitle; }
                    public void a(AdvertisementEntity entity, boolean value) {entity.showTitle = value;}
                }).b("isShowTitle").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.showTitleState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.showTitleState = value;}
                }).b(false).d(false).f(false).g(false).h(false).I();
        ACTION_ON_TAP = new b_2<AdvertisementEntity, Advertisement.ActionOnTap>("actionOnTap", Advertisement.ActionOnTap.class).
                a(new v<AdvertisementEntity, Advertisement.ActionOnTap>() {
                    @Override
                    public Advertisement.ActionOnTap a(AdvertisementEntity entity) {return entity.actionOnTap; }
                    @Override
                    public void a(AdvertisementEntity entity, Advertisement.ActionOnTap value) { entity.actionOnTap = value; }
                }).b("getActionOnTap").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.actionOnTapState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.actionOnTapState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        LOGO = new b_2<AdvertisementEntity, String>("logo", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.logo; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.logo = value; }
                }).b("getLogo").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.logoState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.logoState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        ADDRESS = new b_2<AdvertisementEntity, String>("address", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.address; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.address = value; }
                }).b("getAddress").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.addressState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.addressState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        PHONE = new b_2<AdvertisementEntity, String>("phone", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.phone; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.phone = value; }
                }).b("getPhone").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.phoneState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.phoneState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        FAX = new b_2<AdvertisementEntity, String>("fax", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.fax; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.fax = value; }
                }).b("getFax").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.faxState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.faxState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        SITE = new b_2<AdvertisementEntity, String>("site", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.site; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.site = value; }
                }).b("getSite").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.siteState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.siteState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        EMAIL = new b_2<AdvertisementEntity, String>("email", String.class).
                a(new v<AdvertisementEntity, String>() {
                    @Override
                    public String a(AdvertisementEntity entity) {return entity.email; }
                    @Override
                    public void a(AdvertisementEntity entity, String value) { entity.email = value; }
                }).b("getEmail").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.emailState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.emailState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        BACKGROUND_STYLE = new b_2<AdvertisementEntity, Advertisement.BackgroundStyle>("backgroundStyle", Advertisement.BackgroundStyle.class).
                a(new v<AdvertisementEntity, Advertisement.BackgroundStyle>() {
                    @Override
                    public Advertisement.BackgroundStyle a(AdvertisementEntity entity) {return entity.backgroundStyle; }
                    @Override
                    public void a(AdvertisementEntity entity, Advertisement.BackgroundStyle value) { entity.backgroundStyle = value; }
                }).b("getBackgroundStyle").b(new v<AdvertisementEntity, PropertyState>(){
                    public PropertyState a(AdvertisementEntity entity) {return entity.backgroundStyleState; }
                    public void a(AdvertisementEntity entity, PropertyState value) {entity.backgroundStyleState = value;}
                }).b(false).d(false).f(false).g(true).h(false).I();
        // Only this attribute adds e(true) to its builder chain. It is the String id returned by
        // getId.
        ID = new b_2<AdvertisementEntity, String>("id", String.class).
                                a(new v<AdvertisementEntity, String>() {
            @Override
            public String a(AdvertisementEntity entity) {return entity.id; }
            @Override
            public void a(AdvertisementEntity entity, String value) { entity.id = value; }
        }).b("getId").b(new v<AdvertisementEntity, PropertyState>(){
                        public PropertyState a(AdvertisementEntity entity) {return entity.idState; }
                        public void a(AdvertisementEntity entity, PropertyState value) {entity.idState = value;}
                    }).e(true).b(false).d(false).f(false).g(true).h(false).I();

        // This must run after every attribute above is assigned, because each a(...) call stores
        // the current value of that static field. Moving this block earlier would register nulls.
        // The type is registered under the name "Advertisement" for the Advertisement interface.
        ENTITY_TYPE = new p<AdvertisementEntity>(AdvertisementEntity.class, "Advertisement").
                a(Advertisement.class).a(true).b(false).c(false).d(false).e(false).a(new io.requery.util.a.d() {
                    @Override
                    public Object a() {
                        // Factory the framework uses to create empty instances, for example when
                        // loading rows.
                        return create();
                    }

                    public AdvertisementEntity create() {
                        return new AdvertisementEntity();
                    }
                }).a(new io.requery.util.a.b_2<AdvertisementEntity, h<AdvertisementEntity>>() {
                    @Override
                    public h<AdvertisementEntity> a(AdvertisementEntity advertisementEntity) {
                        // Gives the framework each instance's proxy, which holds that instance's
                        // property state.
                        return advertisementEntity.proxy;
                    }
                }).
                a(SITE).a(BACKGROUND_STYLE).a(LOCATIONS).a(ACTION_ON_TAP).a(GROUPS).a(SERVER_ID).a(CONTENT_LOCALE).a(PHONE).a(LOGO).a(END_DATE).a(START_DATE).
                a(THUMBNAIL).a(EMAIL).a(IMAGE).a(TITLE_COLOR).a(DESCRIPTION).a(ADDRESS).a(END_COLOR).a(START_COLOR).a(TITLE).a(EVENT_ID).
                a(ID).a(FAX).a(SHOW_TITLE).
                t();
    }

    /**
     * The remaining getters and setters all delegate to the proxy. Values set here are written
     * into the backing fields by the attribute accessors above, not by direct assignment.
     */
    @Override
    public String getId() {
        return proxy.a(ID);
    }

    public void setId(String value){
        proxy.a(ID, value);
    }

    private String id;

    /**
     * getTextColor reads the titleColor column.
     */
    @Override
    public Color getTextColor() {
        return proxy.a(TITLE_COLOR);
    }

    public void setTitleColor(com.allenex.eventicious.Color value){
        proxy.a(TITLE_COLOR, value);
    }

    private com.allenex.eventicious.Color titleColor;

    /**
     * getBackgroundColor reads the startColor column.
     */
    @Override
    public Color getBackgroundColor() {
        return proxy.a(START_COLOR);
    }

    public void setStartColor(com.allenex.eventicious.Color value){
        proxy.a(START_COLOR, value);
    }

    private com.allenex.eventicious.Color startColor;

    /**
     * getButtonColor reads the endColor column.
     */
    @Override
    public Color getButtonColor() {
        return proxy.a(END_COLOR);
    }

    public void setEndColor(com.allenex.eventicious.Color value){
        proxy.a(END_COLOR, value);
    }

    private com.allenex.eventicious.Color endColor;

    /**
     * getCategoryIds reads the groups column, which is stored via LongListConverter.
     */
    @Override
    public List<Long> getCategoryIds(){
        return proxy.a(GROUPS);
    }

    public void setGroups(List<Long> value){
        proxy.a(GROUPS,value);
    }

    private List<Long> groups;


    @Override
    public Date getStartDate(){
        return proxy.a(START_DATE);
    }

    public void setStartDate(Date value){
        proxy.a(START_DATE,value);
    }

    private Date startDate;

    @Override
    public Date getEndDate() {
        return proxy.a(END_DATE);
    }

    public void setEndDate(Date value){
        proxy.a(END_DATE,value);
    }

    private Date endDate;

    /**
     * getSessions returns the locations relation. There is no setter, so the list can be changed
     * only through the returned object or the attribute.
     */
    @Override
    public List<Location2> getSessions(){
        return proxy.a(LOCATIONS);
    }

    /**
     * Written only by the LOCATIONS attribute accessor.
     */
    private List<Location2> locations;

    @Override
    public String getTitle() {
        return proxy.a(TITLE);
    }

    public void setTitle(String value){
        proxy.a(TITLE, value);
    }

    private String title;

    /**
     * getTimestamp returns the serverId column, unboxed to a primitive long.
     */
    @Override
    public long getTimestamp() {
        return proxy.a(SERVER_ID);
    }

    public void setServerId(long value){
        proxy.a(SERVER_ID, value);
    }

    private long serverId;

    /**
     * getSequence returns the eventId column, unboxed to a primitive long.
     */
    @Override
    public long getSequence() {
        return proxy.a(EVENT_ID);
    }

    public void setEventId(long value){
        proxy.a(EVENT_ID, value);
    }

    private long eventId;

    /**
     * getLabel returns the contentLocale column.
     */
    @Override
    public String getLabel() {
        return proxy.a(CONTENT_LOCALE);
    }

    public void setContentLocale(String value){
        proxy.a(CONTENT_LOCALE, value);
    }

    private String contentLocale;

    /**
     * The description column has a setter but no getter in this class. It is read only through the
     * DESCRIPTION attribute.
     */
    public void setDescription(String value){
        proxy.a(DESCRIPTION, value);
    }

    private String description;

    /**
     * getName returns the image column.
     */
    @Override
    public String getName() {
        return proxy.a(IMAGE);
    }

    public void setImage(String value){
        proxy.a(IMAGE, value);
    }

    private String image;


    /**
     * The thumbnail column has a setter but no getter here.
     */
    public void setThumbnail(String value){
        proxy.a(THUMBNAIL, value);
    }

    private String thumbnail;

    /**
     * isEnabled returns the showTitle column.
     */
    @Override
    public boolean isEnabled() {
        return proxy.a(SHOW_TITLE);
    }

    public void setShowTitle(boolean value){
        proxy.a(SHOW_TITLE, value);
    }

    private boolean showTitle;

    @Override
    public ActionOnTap getActionOnTap() {
        return proxy.a(ACTION_ON_TAP);
    }

    public void setActionOnTap(ActionOnTap value){
        proxy.a(ACTION_ON_TAP, value);
    }

    private ActionOnTap actionOnTap;

    /**
     * getUrl returns the logo column.
     */
    @Override
    public String getUrl() {
        return proxy.a(LOGO);
    }

    public void setLogo(String value){
        proxy.a(LOGO, value);
    }

    private String logo;

    /**
     * Address, phone, fax and email each have only a setter here. They are read through their
     * attributes.
     */
    public void setAddress(String value){
        proxy.a(ADDRESS, value);
    }

    private String address;

    public void setPhone(String value){
        proxy.a(PHONE, value);
    }

    private String phone;

    public void setFax(String value){
        proxy.a(FAX, value);
    }

    private String fax;

    /**
     * getImageUrl returns the site column.
     */
    @Override
    public String getImageUrl() {
        return proxy.a(SITE);
    }

    public void setSite(String value){
        proxy.a(SITE, value);
    }

    private String site;

    public void setEmail(String value){
        proxy.a(EMAIL, value);
    }

    private String email;

    @Override
    public BackgroundStyle getBackgroundStyle() {
        return proxy.a(BACKGROUND_STYLE);
    }

    public void setBackgroundStyle(BackgroundStyle value){
        proxy.a(BACKGROUND_STYLE, value);
    }

    private BackgroundStyle backgroundStyle;

    /**
     * One proxy per instance, created in the constructor. Being transient, it is skipped by Java
     * serialization.
     */
    private final transient h<AdvertisementEntity> proxy;

    /**
     * ENTITY_TYPE is already built here, because the static block runs before any instance is
     * constructed.
     */
    public AdvertisementEntity(){
        proxy = new h<AdvertisementEntity>(this, ENTITY_TYPE);
    }

    /**
     * Equality is delegated to the proxies, and instances of other classes are never equal.
     * hashCode also uses the proxy, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AdvertisementEntity && ((AdvertisementEntity) o).proxy.equals(this.proxy);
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
