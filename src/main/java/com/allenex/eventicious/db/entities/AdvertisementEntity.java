/*
 * Maps the Advertisement interface onto a requery entity whose data sits in private fields that
 * callers never touch directly. A static initializer builds one attribute per column. Each
 * attribute holds a field accessor, a property-state accessor and nullability and key flags, plus
 * a converter for colors, dates and group ids. All of them are then registered in ENTITY_TYPE.
 * Every instance owns an EntityProxy bound to ENTITY_TYPE, and the public getters, setters,
 * equals, hashCode and toString all delegate to that proxy. Several interface getters read
 * attributes under other names; for instance, getBackgroundColor reads startColor and getUrl reads
 * logo.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.ListAttributeBuilder;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.PropertyState;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;

import java.util.Date;
import java.util.List;

/**
 * Each column has three parts that must stay in step: a private value field, a private
 * PropertyState field, and a static attribute whose two accessors reach those fields. Adding a
 * column means adding all three, building the attribute in the static block and registering it
 * with addAttribute; otherwise the proxy has no way to read or write it.
 */
public class AdvertisementEntity
        implements Advertisement {

    /**
     * The PropertyState fields are read and written only through the setPropertyState accessors in
     * the static block. This lets the proxy keep a per-column state on each instance without that
     * state appearing in the public API.
     */
    private PropertyState titleColorState; public static final QueryAttribute<AdvertisementEntity, com.allenex.eventicious.Color> TITLE_COLOR;
    private PropertyState startColorState; public static final QueryAttribute<AdvertisementEntity, com.allenex.eventicious.Color> START_COLOR;
    private PropertyState endColorState; public static final QueryAttribute<AdvertisementEntity, com.allenex.eventicious.Color> END_COLOR;
    private PropertyState groupsState; public static final QueryAttribute<AdvertisementEntity, List<Long>> GROUPS;
    private PropertyState startDateState; public static final QueryAttribute<AdvertisementEntity, Date> START_DATE;
    private PropertyState endDateState; public static final QueryAttribute<AdvertisementEntity, Date> END_DATE;

    /**
     * Declared as a plain Attribute rather than a QueryAttribute because ListAttributeBuilder
     * builds it as a many-to-many collection, not as a single column value.
     */
    private PropertyState locationsState; public static final Attribute<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>> LOCATIONS;
    private PropertyState titleState; public static final QueryAttribute<AdvertisementEntity, String> TITLE;
    private PropertyState serverIdState; public static final QueryAttribute<AdvertisementEntity, Long> SERVER_ID;
    private PropertyState eventIdState; public static final QueryAttribute<AdvertisementEntity, Long> EVENT_ID;
    private PropertyState contentLocaleState; public static final QueryAttribute<AdvertisementEntity, String> CONTENT_LOCALE;
    private PropertyState descriptionState; public static final QueryAttribute<AdvertisementEntity, String> DESCRIPTION;
    private PropertyState imageState; public static final QueryAttribute<AdvertisementEntity, String> IMAGE;
    private PropertyState thumbnailState; public static final QueryAttribute<AdvertisementEntity, String> THUMBNAIL;
    /**
     * State for showTitle, the only boolean column in this entity.
     */
    private PropertyState showTitleState; public static final QueryAttribute<AdvertisementEntity, Boolean> SHOW_TITLE;
    private PropertyState actionOnTapState; public static final QueryAttribute<AdvertisementEntity, Advertisement.ActionOnTap> ACTION_ON_TAP;
    private PropertyState logoState; public static final QueryAttribute<AdvertisementEntity, String> LOGO;
    private PropertyState addressState; public static final QueryAttribute<AdvertisementEntity, String> ADDRESS;
    private PropertyState phoneState; public static final QueryAttribute<AdvertisementEntity, String> PHONE;
    private PropertyState faxState; public static final QueryAttribute<AdvertisementEntity, String> FAX;
    private PropertyState siteState; public static final QueryAttribute<AdvertisementEntity, String> SITE;
    private PropertyState emailState; public static final QueryAttribute<AdvertisementEntity, String> EMAIL;
    private PropertyState backgroundStyleState; public static final QueryAttribute<AdvertisementEntity, Advertisement.BackgroundStyle> BACKGROUND_STYLE;
    /**
     * The id field backs the key column; unlike serverId and eventId it is a String, not a
     * primitive long.
     */
    private PropertyState idState; public static final QueryAttribute<AdvertisementEntity, String> ID;

    /**
     * Built last in the static block from the attributes above. The constructor passes it to each
     * new EntityProxy, so it has to be set before any instance exists, which Java's class
     * initialization order ensures.
     */
    public static final Type<AdvertisementEntity> ENTITY_TYPE;

    static {
        // Each builder call names the column, gives its Java class, and supplies a Property that
        // reads and writes the raw field with no proxy involvement. A second Property reaches the
        // matching PropertyState. This color is nullable, and ColorConverter translates between
        // Color and the stored column value in both directions.
        TITLE_COLOR = new AttributeBuilder<AdvertisementEntity, com.allenex.eventicious.Color>("titleColor", com.allenex.eventicious.Color.class).
                setProperty(new Property<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color get(AdvertisementEntity entity) {return entity.titleColor; }
                    @Override
                    public void set(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.titleColor = value; }
                }).setPropertyName("getTitleColor").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.titleColorState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.titleColorState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.ColorConverter()).
                        build();
        // Same shape as TITLE_COLOR with its own ColorConverter instance; getBackgroundColor reads
        // this attribute.
        START_COLOR = new AttributeBuilder<AdvertisementEntity, com.allenex.eventicious.Color>("startColor", com.allenex.eventicious.Color.class).
                setProperty(new Property<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color get(AdvertisementEntity entity) {return entity.startColor; }
                    @Override
                    public void set(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.startColor = value; }
                }).setPropertyName("getStartColor").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.startColorState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.startColorState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.ColorConverter()).
                        build();
        // Backs getButtonColor; apart from the field it reaches, it is set up like the other two
        // color attributes.
        END_COLOR = new AttributeBuilder<AdvertisementEntity, com.allenex.eventicious.Color>("endColor", com.allenex.eventicious.Color.class).
                setProperty(new Property<AdvertisementEntity, com.allenex.eventicious.Color>() {
                    @Override
                    public com.allenex.eventicious.Color get(AdvertisementEntity entity) {return entity.endColor; }
                    @Override
                    public void set(AdvertisementEntity entity, com.allenex.eventicious.Color value) { entity.endColor = value; }
                }).setPropertyName("getEndColor").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.endColorState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.endColorState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.ColorConverter()).
                        build();
        // A class literal for List<Long> cannot be written because generic types are erased, so
        // List.class is cast through Class<?> to the parameterized type. The cast is unchecked and
        // only satisfies the compiler. LongListConverter turns the whole list into one column
        // value and back, so the group ids live in this row rather than in a separate table.
        GROUPS = new AttributeBuilder<AdvertisementEntity, List<Long>>("groups", (Class<List<Long>>)(Class<?>)List.class).
                setProperty(new Property<AdvertisementEntity, List<Long>>() {
                    @Override
                    public List<Long> get(AdvertisementEntity entity) {return entity.groups; }
                    @Override
                    public void set(AdvertisementEntity entity, List<Long> value) { entity.groups = value; }
                }).setPropertyName("getGroups").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.groupsState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.groupsState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.LongListConverter()).
                        build();
        // Both date attributes use SecondsDateConverter between Date and the stored value, so
        // startDate and endDate are read and written the same way; changing the converter on one
        // but not the other would make them disagree.
        START_DATE = new AttributeBuilder<AdvertisementEntity, Date>("startDate", Date.class).
                setProperty(new Property<AdvertisementEntity, Date>() {
                    @Override
                    public Date get(AdvertisementEntity entity) {return entity.startDate; }
                    @Override
                    public void set(AdvertisementEntity entity, Date value) { entity.startDate = value; }
                }).setPropertyName("getStartDate").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.startDateState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.startDateState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.SecondsDateConverter()).
                        build();
        END_DATE = new AttributeBuilder<AdvertisementEntity, Date>("endDate", Date.class).
                setProperty(new Property<AdvertisementEntity, Date>() {
                    @Override
                    public Date get(AdvertisementEntity entity) {return entity.endDate; }
                    @Override
                    public void set(AdvertisementEntity entity, Date value) { entity.endDate = value; }
                }).setPropertyName("getEndDate").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.endDateState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.endDateState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new com.allenex.eventicious.db.converters.SecondsDateConverter()).
                        build();

        // Unlike the scalar columns, this attribute is a collection, so the builder takes both the
        // list class and the Location2 element class. It is marked read-only and has MANY_TO_MANY
        // cardinality through the LocationEntity_AdvertisementEntity link class. It cascades SAVE,
        // so saving an advertisement also saves the locations in its list.
        LOCATIONS = new ListAttributeBuilder<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>, com.allenex.eventicious.db.entities.Location2>("locations", (Class<List<com.allenex.eventicious.db.entities.Location2>>)(Class<?>)List.class, com.allenex.eventicious.db.entities.Location2.class).
                setProperty(new Property<AdvertisementEntity, List<com.allenex.eventicious.db.entities.Location2>>(){
                        public List<com.allenex.eventicious.db.entities.Location2> get(AdvertisementEntity entity){return entity.locations;}
                        public void set(AdvertisementEntity entity, List<com.allenex.eventicious.db.entities.Location2> value){entity.locations= value;}
                    }).
                setPropertyName("getLocations").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                        public PropertyState get(AdvertisementEntity entity) {return entity.locationsState; }
                        public void set(AdvertisementEntity entity, PropertyState value) {entity.locationsState = value;}
                    }).setGenerated(false).setReadOnly(true).setLazy(false).setNullable(true).setUnique(false).
                setCascadeAction(new CascadeAction[]{CascadeAction.SAVE}).setCardinality(Cardinality.MANY_TO_MANY).setReferencedClass(LocationEntity_AdvertisementEntity.class).setMappedAttribute(new io.requery.util.function.Supplier() {
                    // Resolved lazily: the attribute on the other side of the many-to-many link.
                    @Override
                    public Object get() {
                        // Delegates to the named helper below. Because the Supplier is used as a
                        // raw type, the result is returned as Object.
                        return advertisementsMeta();
                    }

                    public io.requery.meta.Attribute advertisementsMeta() {
                        // Reading LocationEntity.ADVERTISEMENTS inside a method body means
                        // LocationEntity's static initializer is not forced to run as part of this
                        // class's static block. That matters if LocationEntity's own initializer
                        // refers back to this class.
                        return LocationEntity.ADVERTISEMENTS;
                    }
                }).
                build();
        // A plain nullable String column with no converter, like the other text attributes below.
        TITLE = new AttributeBuilder<AdvertisementEntity, String>("title", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.title; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.title = value; }
                }).setPropertyName("getTitle").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.titleState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.titleState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // serverId is a primitive long, so this uses a primitive accessor (LongProperty) with both boxed and
        // unboxed forms and the Long.TYPE class. The boxed setter unboxes, so passing null throws
        // NullPointerException.
        SERVER_ID = new AttributeBuilder<AdvertisementEntity, Long>("serverId", Long.TYPE).
                setProperty(new LongProperty<AdvertisementEntity>() {
                    @Override
                    public Long get(AdvertisementEntity entity) {return entity.serverId; }
                    @Override
                    public void set(AdvertisementEntity entity, Long value) { entity.serverId = value; }
                    // The primitive getLong and setLong let the proxy move the value without
                    // boxing. The boxed get and set above make the same assignment through
                    // auto-boxing.
                    public long getLong(AdvertisementEntity entity) {return entity.serverId; }
                    public void setLong(AdvertisementEntity entity, long value) {entity.serverId = value;}
                }).setPropertyName("getServerId").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.serverIdState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.serverIdState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
        // Set up exactly like SERVER_ID, so the same primitive, non-nullable rules apply to
        // eventId.
        EVENT_ID = new AttributeBuilder<AdvertisementEntity, Long>("eventId", Long.TYPE).
                setProperty(new LongProperty<AdvertisementEntity>() {
                    @Override
                    public Long get(AdvertisementEntity entity) {return entity.eventId; }
                    @Override
                    public void set(AdvertisementEntity entity, Long value) { entity.eventId = value; }
                    public long getLong(AdvertisementEntity entity) {return entity.eventId; }
                    public void setLong(AdvertisementEntity entity, long value) {entity.eventId = value;}
                }).setPropertyName("getEventId").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.eventIdState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.eventIdState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
        // contentLocale is a nullable String with no converter; its getter and setter below pass
        // it through the proxy unchanged.
        CONTENT_LOCALE = new AttributeBuilder<AdvertisementEntity, String>("contentLocale", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.contentLocale; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.contentLocale = value; }
                }).setPropertyName("getContentLocale").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.contentLocaleState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.contentLocaleState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        DESCRIPTION = new AttributeBuilder<AdvertisementEntity, String>("description", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.description; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.description = value; }
                }).setPropertyName("getDescription").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.descriptionState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.descriptionState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // Column named image; its value is what getName returns.
        IMAGE = new AttributeBuilder<AdvertisementEntity, String>("image", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.image; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.image = value; }
                }).setPropertyName("getImage").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.imageState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.imageState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        THUMBNAIL = new AttributeBuilder<AdvertisementEntity, String>("thumbnail", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.thumbnail; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.thumbnail = value; }
                }).setPropertyName("getThumbnail").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.thumbnailState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.thumbnailState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // showTitle is a primitive boolean, so this attribute uses Boolean.TYPE, a BooleanProperty
        // with primitive getBoolean and setBoolean, and setNullable(false). A null passed to the
        // boxed set throws NullPointerException on unboxing. The property name is isShowTitle,
        // following boolean getter naming.
        SHOW_TITLE = new AttributeBuilder<AdvertisementEntity, Boolean>("showTitle", Boolean.TYPE).
                setProperty(new io.requery.proxy.BooleanProperty<AdvertisementEntity>() {
                    @Override
                    public Boolean get(AdvertisementEntity entity) {return entity.showTitle; }
                    @Override
                    public void set(AdvertisementEntity entity, Boolean value) { entity.showTitle = value; }
                    public boolean getBoolean(AdvertisementEntity entity) {return entity.showTitle; }
                    public void setBoolean(AdvertisementEntity entity, boolean value) {entity.showTitle = value;}
                }).setPropertyName("isShowTitle").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.showTitleState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.showTitleState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();
        // ActionOnTap is given no converter, so mapping the enum to its column is left to
        // requery's own handling.
        ACTION_ON_TAP = new AttributeBuilder<AdvertisementEntity, Advertisement.ActionOnTap>("actionOnTap", Advertisement.ActionOnTap.class).
                setProperty(new Property<AdvertisementEntity, Advertisement.ActionOnTap>() {
                    @Override
                    public Advertisement.ActionOnTap get(AdvertisementEntity entity) {return entity.actionOnTap; }
                    @Override
                    public void set(AdvertisementEntity entity, Advertisement.ActionOnTap value) { entity.actionOnTap = value; }
                }).setPropertyName("getActionOnTap").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.actionOnTapState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.actionOnTapState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // Column named logo; its value is what getUrl returns.
        LOGO = new AttributeBuilder<AdvertisementEntity, String>("logo", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.logo; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.logo = value; }
                }).setPropertyName("getLogo").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.logoState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.logoState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        ADDRESS = new AttributeBuilder<AdvertisementEntity, String>("address", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.address; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.address = value; }
                }).setPropertyName("getAddress").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.addressState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.addressState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        PHONE = new AttributeBuilder<AdvertisementEntity, String>("phone", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.phone; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.phone = value; }
                }).setPropertyName("getPhone").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.phoneState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.phoneState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        FAX = new AttributeBuilder<AdvertisementEntity, String>("fax", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.fax; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.fax = value; }
                }).setPropertyName("getFax").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.faxState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.faxState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // Column named site; its value is what getImageUrl returns.
        SITE = new AttributeBuilder<AdvertisementEntity, String>("site", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.site; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.site = value; }
                }).setPropertyName("getSite").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.siteState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.siteState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        EMAIL = new AttributeBuilder<AdvertisementEntity, String>("email", String.class).
                setProperty(new Property<AdvertisementEntity, String>() {
                    @Override
                    public String get(AdvertisementEntity entity) {return entity.email; }
                    @Override
                    public void set(AdvertisementEntity entity, String value) { entity.email = value; }
                }).setPropertyName("getEmail").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.emailState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.emailState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // Like ACTION_ON_TAP, an enum column stored without a converter.
        BACKGROUND_STYLE = new AttributeBuilder<AdvertisementEntity, Advertisement.BackgroundStyle>("backgroundStyle", Advertisement.BackgroundStyle.class).
                setProperty(new Property<AdvertisementEntity, Advertisement.BackgroundStyle>() {
                    @Override
                    public Advertisement.BackgroundStyle get(AdvertisementEntity entity) {return entity.backgroundStyle; }
                    @Override
                    public void set(AdvertisementEntity entity, Advertisement.BackgroundStyle value) { entity.backgroundStyle = value; }
                }).setPropertyName("getBackgroundStyle").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                    public PropertyState get(AdvertisementEntity entity) {return entity.backgroundStyleState; }
                    public void set(AdvertisementEntity entity, PropertyState value) {entity.backgroundStyleState = value;}
                }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();
        // The key attribute. setKey(true) makes id the identity of the entity. Because it is
        // nullable and setGenerated(false), nothing fills it in automatically, so the caller has
        // to set a String id before storing.
        ID = new AttributeBuilder<AdvertisementEntity, String>("id", String.class).
                                setProperty(new Property<AdvertisementEntity, String>() {
            @Override
            public String get(AdvertisementEntity entity) {return entity.id; }
            @Override
            public void set(AdvertisementEntity entity, String value) { entity.id = value; }
        }).setPropertyName("getId").setPropertyState(new Property<AdvertisementEntity, PropertyState>(){
                        public PropertyState get(AdvertisementEntity entity) {return entity.idState; }
                        public void set(AdvertisementEntity entity, PropertyState value) {entity.idState = value;}
                    }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

        // The type is registered under the name Advertisement, with the Advertisement interface as
        // its base type, and is cacheable and mutable. It lists every attribute built above. An
        // attribute that was built but never passed to addAttribute would not be part of the type.
        ENTITY_TYPE = new TypeBuilder<AdvertisementEntity>(AdvertisementEntity.class, "Advertisement").
                setBaseType(Advertisement.class).setCacheable(true).setImmutable(false).setReadOnly(false).setStateless(false).setView(false).setFactory(new io.requery.util.function.Supplier() {
                    @Override
                    public Object get() {
                        // The factory lets requery create blank instances itself. Because the raw
                        // Supplier returns Object, create is wrapped to give a typed result.
                        return create();
                    }

                    public AdvertisementEntity create() {
                        return new AdvertisementEntity();
                    }
                }).setProxyProvider(new io.requery.util.function.Function<AdvertisementEntity, EntityProxy<AdvertisementEntity>>() {
                    @Override
                    public EntityProxy<AdvertisementEntity> apply(AdvertisementEntity advertisementEntity) {
                        // The proxy provider hands requery the proxy each instance created in its
                        // constructor, so the library and the accessor methods share one proxy per
                        // entity.
                        return advertisementEntity.proxy;
                    }
                }).
                addAttribute(SITE).addAttribute(BACKGROUND_STYLE).addAttribute(LOCATIONS).addAttribute(ACTION_ON_TAP).addAttribute(GROUPS).addAttribute(SERVER_ID).addAttribute(CONTENT_LOCALE).addAttribute(PHONE).addAttribute(LOGO).addAttribute(END_DATE).addAttribute(START_DATE).
                addAttribute(THUMBNAIL).addAttribute(EMAIL).addAttribute(IMAGE).addAttribute(TITLE_COLOR).addAttribute(DESCRIPTION).addAttribute(ADDRESS).addAttribute(END_COLOR).addAttribute(START_COLOR).addAttribute(TITLE).addAttribute(EVENT_ID).
                addAttribute(ID).addAttribute(FAX).addAttribute(SHOW_TITLE).
                build();
    }

    /**
     * Every getter and setter in this class goes through proxy.get or proxy.set instead of the
     * field, so the proxy can keep the column's PropertyState current. Assigning the private
     * fields directly would bypass that tracking.
     */
    @Override
    public String getId() {
        return proxy.get(ID);
    }

    public void setId(String value){
        proxy.set(ID, value);
    }

    /**
     * Only the ID Property accessor in the static block reads or writes this field.
     */
    private String id;

    /**
     * Implements the interface's text color using the titleColor attribute, so setTitleColor is
     * the matching setter.
     */
    @Override
    public Color getTextColor() {
        return proxy.get(TITLE_COLOR);
    }

    /**
     * Stores through the proxy under TITLE_COLOR, the same attribute getTextColor reads.
     */
    public void setTitleColor(com.allenex.eventicious.Color value){
        proxy.set(TITLE_COLOR, value);
    }

    private com.allenex.eventicious.Color titleColor;

    /**
     * The background color comes from the startColor attribute and is set with setStartColor.
     */
    @Override
    public Color getBackgroundColor() {
        return proxy.get(START_COLOR);
    }

    public void setStartColor(com.allenex.eventicious.Color value){
        proxy.set(START_COLOR, value);
    }

    private com.allenex.eventicious.Color startColor;

    /**
     * The button color comes from the endColor attribute and is set with setEndColor.
     */
    @Override
    public Color getButtonColor() {
        return proxy.get(END_COLOR);
    }

    public void setEndColor(com.allenex.eventicious.Color value){
        proxy.set(END_COLOR, value);
    }

    private com.allenex.eventicious.Color endColor;

    /**
     * Returns the group ids decoded by LongListConverter, as held by the proxy. The attribute is
     * nullable, so callers may get null instead of an empty list.
     */
    @Override
    public List<Long> getCategoryIds(){
        return proxy.get(GROUPS);
    }

    public void setGroups(List<Long> value){
        proxy.set(GROUPS,value);
    }

    private List<Long> groups;


    @Override
    public Date getStartDate(){
        return proxy.get(START_DATE);
    }

    public void setStartDate(Date value){
        proxy.set(START_DATE,value);
    }

    private Date startDate;

    @Override
    public Date getEndDate() {
        return proxy.get(END_DATE);
    }

    public void setEndDate(Date value){
        proxy.set(END_DATE,value);
    }

    private Date endDate;

    /**
     * Sessions are read from the many-to-many locations attribute. The list comes from the proxy,
     * and because of the SAVE cascade its entries are saved along with this entity.
     */
    @Override
    public List<Location2> getSessions(){
        return proxy.get(LOCATIONS);
    }

    private List<Location2> locations;

    @Override
    public String getTitle() {
        return proxy.get(TITLE);
    }

    public void setTitle(String value){
        proxy.set(TITLE, value);
    }

    private String title;

    /**
     * Returns the serverId column, unboxed to a primitive long.
     */
    @Override
    public long getServerId() {
        // A null Long from the proxy would throw NullPointerException while being unboxed here;
        // the attribute is declared non-nullable.
        return proxy.get(SERVER_ID);
    }

    public void setServerId(long value){
        // The long argument is auto-boxed to Long for proxy.set, so this setter cannot pass null.
        proxy.set(SERVER_ID, value);
    }

    private long serverId;

    /**
     * Returns the eventId column, unboxed to a primitive long.
     */
    @Override
    public long getEventId() {
        // Unboxes in the same way as getServerId, with the same NullPointerException if the proxy
        // holds null.
        return proxy.get(EVENT_ID);
    }

    public void setEventId(long value){
        proxy.set(EVENT_ID, value);
    }

    private long eventId;

    /**
     * Returns the contentLocale column.
     */
    @Override
    public String getContentLocale() {
        return proxy.get(CONTENT_LOCALE);
    }

    public void setContentLocale(String value){
        proxy.set(CONTENT_LOCALE, value);
    }

    private String contentLocale;

    @Override
    public String getDescription() {
        return proxy.get(DESCRIPTION);
    }

    public void setDescription(String value){
        proxy.set(DESCRIPTION, value);
    }

    private String description;

    /**
     * Implements getName by reading the image attribute, so the value set with setImage is what
     * getName returns.
     */
    @Override
    public String getName() {
        return proxy.get(IMAGE);
    }

    public void setImage(String value){
        proxy.set(IMAGE, value);
    }

    private String image;


    /**
     * Like every setter here, this writes through the proxy. THUMBNAIL is nullable, so null is
     * accepted.
     */
    public void setThumbnail(String value){
        proxy.set(THUMBNAIL, value);
    }

    private String thumbnail;

    /**
     * isEnabled reports the showTitle attribute. The Boolean from the proxy is unboxed, so a null
     * there would throw NullPointerException.
     */
    @Override
    public boolean isEnabled() {
        return proxy.get(SHOW_TITLE);
    }

    public void setShowTitle(boolean value){
        proxy.set(SHOW_TITLE, value);
    }

    private boolean showTitle;

    @Override
    public ActionOnTap getActionOnTap() {
        return proxy.get(ACTION_ON_TAP);
    }

    public void setActionOnTap(ActionOnTap value){
        proxy.set(ACTION_ON_TAP, value);
    }

    private ActionOnTap actionOnTap;

    /**
     * getUrl returns the logo attribute, which is written with setLogo.
     */
    @Override
    public String getUrl() {
        return proxy.get(LOGO);
    }

    public void setLogo(String value){
        proxy.set(LOGO, value);
    }

    private String logo;

    /**
     * The address is passed to the proxy as given; nothing validates or trims it first.
     */
    public void setAddress(String value){
        proxy.set(ADDRESS, value);
    }

    private String address;

    /**
     * As with setAddress, the phone value goes to the proxy unchanged.
     */
    public void setPhone(String value){
        proxy.set(PHONE, value);
    }

    private String phone;

    public void setFax(String value){
        proxy.set(FAX, value);
    }

    private String fax;

    /**
     * getImageUrl returns the site attribute, which is written with setSite.
     */
    @Override
    public String getImageUrl() {
        return proxy.get(SITE);
    }

    public void setSite(String value){
        proxy.set(SITE, value);
    }

    private String site;

    /**
     * The email is passed to the proxy unchanged; nothing checks its format here.
     */
    public void setEmail(String value){
        proxy.set(EMAIL, value);
    }

    private String email;

    /**
     * Returns the stored BackgroundStyle. The attribute is nullable, so the result may be null.
     */
    @Override
    public BackgroundStyle getBackgroundStyle() {
        return proxy.get(BACKGROUND_STYLE);
    }

    public void setBackgroundStyle(BackgroundStyle value){
        proxy.set(BACKGROUND_STYLE, value);
    }

    private BackgroundStyle backgroundStyle;

    /**
     * One proxy per instance, created in the constructor and never replaced. Marking it transient
     * keeps it out of Java serialization.
     */
    private final transient EntityProxy<AdvertisementEntity> proxy;

    /**
     * Binding the proxy to ENTITY_TYPE here connects the instance to the attributes built in the
     * static block. This is also the constructor the ENTITY_TYPE factory calls.
     */
    public AdvertisementEntity(){
        proxy = new EntityProxy<AdvertisementEntity>(this, ENTITY_TYPE);
    }

    /**
     * Equality is delegated to the proxies: another AdvertisementEntity is equal when its proxy
     * equals this one's, and any other type, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AdvertisementEntity && ((AdvertisementEntity) o).proxy.equals(this.proxy);
    }

    /**
     * Uses the proxy's hash so that it stays consistent with equals, which also compares proxies.
     */
    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    /**
     * The text comes from the proxy, not from the fields directly.
     */
    @Override
    public String toString() {
        return proxy.toString();
    }
}
