/*
 * Describes a profile entity to the requery persistence library and routes all access to its data
 * through an EntityProxy. Each static attribute pairs a column name with accessors that read and
 * write one private field directly, plus accessors for a matching PropertyState field. ENTITY_TYPE
 * gathers all twenty-three attributes together with a factory for new instances and a lookup that
 * returns an instance's own proxy. Every public getter, setter, equals, hashCode and toString goes
 * through that proxy, never through the fields, so data flows caller → proxy → attribute property
 * → private field. Static fields initialise in textual order, so the attributes must be declared
 * before ENTITY_TYPE, and ENTITY_TYPE must exist before any instance builds its proxy.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.LongListConverter;
import io.requery.proxy.PropertyState;

import java.util.List;

/**
 * Registered in ENTITY_TYPE under the entity name "Profile", with Profile2 as its base type. The
 * overriding getters below fulfil Profile2, and each one reads its value through the proxy.
 */
public class Profile3 implements Profile2 {

    /**
     * Primary key column "id". Because of setKey(true) with setGenerated(false), the store does
     * not produce the key, so the value placed in the field through setId is the one used. It is
     * non-nullable, and being a LongProperty it gives the proxy a primitive getLong/setLong path
     * alongside the boxed get/set pair.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, Long> ID =
            new io.requery.meta.AttributeBuilder("id", long.class).setProperty(new io.requery.proxy.LongProperty<Profile3>() {
                @Override
                public Long get(Profile3 entity) {
                    // This is the boxed read path: the primitive field is autoboxed to a Long on
                    // every call.
                    return entity.id;
                }

                @Override
                public void set(Profile3 entity, Long value) {
                    // Assigning unboxes the argument, so this path expects a non-null Long, which
                    // fits setNullable(false) on this attribute.
                    entity.id = value;
                }

                @Override
                public long getLong(Profile3 entity) {
                    // This is the primitive read path, used when a caller works in long directly,
                    // and it avoids creating a Long.
                    return entity.id;
                }

                @Override
                public void setLong(Profile3 entity, long value) {
                    // This is the primitive write path, and it cannot receive null.
                    entity.id = value;
                }
            }).setPropertyName("getId").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    // Returns the state the proxy last stored for the id column. The field starts
                    // out null on a freshly constructed instance.
                    return entity.idState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    // Only the proxy writes here, by way of this accessor. The getters and setters
                    // of the class never assign idState themselves.
                    entity.idState = value;
                }
            }).setKey(true).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * List-valued column "groups". The builder is given the raw List class, and LongListConverter
     * translates between the List<Long> in the field and the value kept in the column. The column
     * is nullable, so a profile may carry no list at all.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, List<Long>> GROUPS =
            new io.requery.meta.AttributeBuilder("groups", List.class).setProperty(new io.requery.proxy.Property<Profile3, List<Long>>() {
                @Override
                public List<Long> get(Profile3 entity) {
                    // Returns the field's own list object, not a copy, so any change made to the
                    // returned list is a change to this entity's field.
                    return entity.groups;
                }

                @Override
                public void set(Profile3 entity, List<Long> value) {
                    // Stores the reference as passed. Null is accepted, in line with
                    // setNullable(true).
                    entity.groups = value;
                }
            }).setPropertyName("getGroups").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.groupsState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.groupsState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setConverter(new LongListConverter()).build();

    /**
     * Column "externalId" is declared nullable with a default of "0", yet its backing field is a
     * primitive long that cannot hold null. The guarded boxed setter below reconciles the two.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, Long> EXTERNAL_ID =
            new io.requery.meta.AttributeBuilder("externalId", long.class)
                    .setProperty(new io.requery.proxy.LongProperty<Profile3>() {
                        @Override
                        public Long get(Profile3 entity) {
                            return entity.externalId;
                        }

                        @Override
                        public void set(Profile3 entity, Long value) {
                            // A null Long leaves the field untouched instead of failing while
                            // unboxing. For example, with externalId at 42, set(entity, null)
                            // keeps 42, while set(entity, 7L) stores 7. On a fresh instance the
                            // untouched value is 0.
                            if (value != null) {
                                entity.externalId = value;
                            }
                        }

                        @Override
                        public long getLong(Profile3 entity) {
                            // Reads the primitive directly, so this path never yields null even
                            // though the column allows it.
                            return entity.externalId;
                        }

                        @Override
                        public void setLong(Profile3 entity, long value) {
                            // The primitive argument has no null case, so it is assigned without a
                            // check.
                            entity.externalId = value;
                        }
                    }).setPropertyName("getExternalId")
                    .setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                        @Override
                        public PropertyState get(Profile3 entity) {
                            // Gives back the state the proxy holds for externalId. Like every
                            // other state field, it is null until the proxy first assigns it.
                            return entity.externalIdState;
                        }

                        @Override
                        public void set(Profile3 entity, PropertyState value) {
                            entity.externalIdState = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).setDefaultValue("0").build();

    /**
     * Non-nullable long column "eventId". It is not part of the key. Like ID it has both boxed and
     * primitive accessors, and its boxed setter unboxes directly, so it relies on receiving a
     * non-null value.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, Long> EVENT_ID =
            new io.requery.meta.AttributeBuilder("eventId", long.class).setProperty(new io.requery.proxy.LongProperty<Profile3>() {
                @Override
                public Long get(Profile3 entity) {
                    return entity.eventId;
                }

                @Override
                public void set(Profile3 entity, Long value) {
                    // Unboxes on assignment. There is no null guard here, unlike the one in
                    // EXTERNAL_ID's setter.
                    entity.eventId = value;
                }

                @Override
                public long getLong(Profile3 entity) {
                    // Primitive read, matching the long returned by getEventId after the proxy
                    // unboxes its result.
                    return entity.eventId;
                }

                @Override
                public void setLong(Profile3 entity, long value) {
                    entity.eventId = value;
                }
            }).setPropertyName("getEventId").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.eventIdState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.eventIdState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * Nullable text column "firstName". The String accessors pass the reference straight in and
     * out with no conversion, trimming or length check.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> FIRST_NAME =
            new io.requery.meta.AttributeBuilder("firstName", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.firstName;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    // An empty string and null are stored as given; neither is turned into the
                    // other.
                    entity.firstName = value;
                }
            }).setPropertyName("getFirstName").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.firstNameState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.firstNameState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Same shape as FIRST_NAME, for the "lastName" column. It uses a plain Property with no
     * primitive path, and it is nullable, not unique and loaded eagerly because setLazy(false) is
     * set.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> LAST_NAME =
            new io.requery.meta.AttributeBuilder("lastName", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.lastName;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.lastName = value;
                }
            }).setPropertyName("getLastName").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.lastNameState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.lastNameState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "imageUrl", stored exactly as the String given. The code does not check its
     * form.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> IMAGE_URL =
            new io.requery.meta.AttributeBuilder("imageUrl", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.imageUrl;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.imageUrl = value;
                }
            }).setPropertyName("getImageUrl").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.imageUrlState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.imageUrlState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "phone". The separate boolean attribute SHOW_PHONE sits beside it, and
     * neither attribute reads or changes the other.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> PHONE =
            new io.requery.meta.AttributeBuilder("phone", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.phone;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.phone = value;
                }
            }).setPropertyName("getPhone").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.phoneState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.phoneState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Boolean column "showPhone", non-nullable. It is built on BooleanProperty, so the proxy can
     * use getBoolean/setBoolean without boxing.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, Boolean> SHOW_PHONE =
            new io.requery.meta.AttributeBuilder("showPhone", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Profile3>() {
                @Override
                public Boolean get(Profile3 entity) {
                    return entity.showPhone;
                }

                @Override
                public void set(Profile3 entity, Boolean value) {
                    // Unboxes the Boolean argument, so a non-null value is expected here, matching
                    // setNullable(false).
                    entity.showPhone = value;
                }

                @Override
                public boolean getBoolean(Profile3 entity) {
                    // Primitive read path. A fresh instance yields false, the default for a
                    // boolean field.
                    return entity.showPhone;
                }

                @Override
                public void setBoolean(Profile3 entity, boolean value) {
                    entity.showPhone = value;
                }
            }).setPropertyName("getShowPhone").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.showPhoneState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.showPhoneState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * Nullable text column "email", a plain reference copy in both directions, just like PHONE.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> EMAIL =
            new io.requery.meta.AttributeBuilder("email", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.email;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.email = value;
                }
            }).setPropertyName("getEmail").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.emailState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.emailState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Mirrors SHOW_PHONE for the "showEmail" column: a non-nullable boolean with both boxed and
     * primitive accessors.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, Boolean> SHOW_EMAIL =
            new io.requery.meta.AttributeBuilder("showEmail", boolean.class).setProperty(new io.requery.proxy.BooleanProperty<Profile3>() {
                @Override
                public Boolean get(Profile3 entity) {
                    return entity.showEmail;
                }

                @Override
                public void set(Profile3 entity, Boolean value) {
                    // Unboxes on assignment, just as SHOW_PHONE's boxed setter does.
                    entity.showEmail = value;
                }

                @Override
                public boolean getBoolean(Profile3 entity) {
                    return entity.showEmail;
                }

                @Override
                public void setBoolean(Profile3 entity, boolean value) {
                    entity.showEmail = value;
                }
            }).setPropertyName("getShowEmail").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.showEmailState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.showEmailState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(false).setUnique(false).build();

    /**
     * Nullable text column "city". CITY and every attribute after it down to TWITTER share one
     * pattern: a String field, a plain Property with no primitive path, a matching state field,
     * and flags that are not generated, not read-only, not lazy, nullable and not unique.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> CITY =
            new io.requery.meta.AttributeBuilder("city", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.city;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.city = value;
                }
            }).setPropertyName("getCity").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.cityState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.cityState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "company", built on the same pattern as CITY.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> COMPANY =
            new io.requery.meta.AttributeBuilder("company", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.company;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.company = value;
                }
            }).setPropertyName("getCompany").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.companyState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.companyState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "position". Only its Java field and column name set it apart from
     * COMPANY.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> POSITION =
            new io.requery.meta.AttributeBuilder("position", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.position;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.position = value;
                }
            }).setPropertyName("getPosition").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.positionState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.positionState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "interests", held as a single String. Unlike GROUPS it has no converter, so
     * the whole value is stored as one piece of text.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> INTERESTS =
            new io.requery.meta.AttributeBuilder("interests", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.interests;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.interests = value;
                }
            }).setPropertyName("getInterests").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.interestsState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.interestsState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "skills". Like INTERESTS it is a single String with no converter attached.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> SKILLS =
            new io.requery.meta.AttributeBuilder("skills", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.skills;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.skills = value;
                }
            }).setPropertyName("getSkills").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.skillsState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.skillsState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "description", copied by reference with no processing.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> DESCRIPTION =
            new io.requery.meta.AttributeBuilder("description", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.description;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.description = value;
                }
            }).setPropertyName("getDescription").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.descriptionState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.descriptionState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "vk", using the same plain String property pattern.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> VK =
            new io.requery.meta.AttributeBuilder("vk", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.vk;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.vk = value;
                }
            }).setPropertyName("getVk").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.vkState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.vkState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "facebook", using the same plain String property pattern.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> FACEBOOK =
            new io.requery.meta.AttributeBuilder("facebook", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.facebook;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.facebook = value;
                }
            }).setPropertyName("getFacebook").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.facebookState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.facebookState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "linkedIn". The Java field, column name and property name "getLinkedIn"
     * all keep the same capital I.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> LINKED_IN =
            new io.requery.meta.AttributeBuilder("linkedIn", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.linkedIn;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.linkedIn = value;
                }
            }).setPropertyName("getLinkedIn").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.linkedInState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.linkedInState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "personalInfo". It is stored independently of PERSONAL_INFO_RICH_TEXT, and
     * nothing here derives either one from the other.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> PERSONAL_INFO =
            new io.requery.meta.AttributeBuilder("personalInfo", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.personalInfo;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.personalInfo = value;
                }
            }).setPropertyName("getPersonalInfo").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.personalInfoState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.personalInfoState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable column "personalInfoRichText", a second String that sits beside PERSONAL_INFO.
     * Setting one leaves the other unchanged.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> PERSONAL_INFO_RICH_TEXT =
            new io.requery.meta.AttributeBuilder("personalInfoRichText",
                    String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.personalInfoRichText;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.personalInfoRichText = value;
                }
            }).setPropertyName("getPersonalInfoRichText").setPropertyState(
                    new io.requery.proxy.Property<Profile3, PropertyState>() {
                        @Override
                        public PropertyState get(Profile3 entity) {
                            return entity.personalInfoRichTextState;
                        }

                        @Override
                        public void set(Profile3 entity, PropertyState value) {
                            entity.personalInfoRichTextState = value;
                        }
                    }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Nullable text column "twitter", the last attribute declared before ENTITY_TYPE.
     */
    public static final io.requery.meta.QueryAttribute<Profile3, String> TWITTER =
            new io.requery.meta.AttributeBuilder("twitter", String.class).setProperty(new io.requery.proxy.Property<Profile3, String>() {
                @Override
                public String get(Profile3 entity) {
                    return entity.twitter;
                }

                @Override
                public void set(Profile3 entity, String value) {
                    entity.twitter = value;
                }
            }).setPropertyName("getTwitter").setPropertyState(new io.requery.proxy.Property<Profile3, PropertyState>() {
                @Override
                public PropertyState get(Profile3 entity) {
                    return entity.twitterState;
                }

                @Override
                public void set(Profile3 entity, PropertyState value) {
                    entity.twitterState = value;
                }
            }).setGenerated(false).setReadOnly(false).setLazy(false).setNullable(true).setUnique(false).build();

    /**
     * Describes the entity as "Profile", with Profile2 as its base type: cacheable, mutable, not
     * read-only, not stateless and not a view. It must stay declared after every attribute,
     * because static fields initialise top to bottom. If it were moved above TWITTER, for
     * instance, addAttribute(TWITTER) would receive null.
     */
    public static final io.requery.meta.Type<Profile3> ENTITY_TYPE =
            new io.requery.meta.TypeBuilder<>(Profile3.class, "Profile")
                    .setBaseType(Profile2.class)
                    .setCacheable(true)
                    .setImmutable(false)
                    .setReadOnly(false)
                    .setStateless(false)
                    .setView(false)
                    .setFactory(new io.requery.util.function.Supplier() {
                        @Override
                        public Object get() {
                            // Lets requery obtain a new, empty entity whenever it needs one. Each
                            // call builds a separate object.
                            return create();
                        }

                        public com.allenex.eventicious.db.entities.Profile3 create() {
                            // Each new instance builds its own proxy in the field initialiser. By
                            // then ENTITY_TYPE is already assigned, because this factory only runs
                            // after static initialisation has finished.
                            return new com.allenex.eventicious.db.entities.Profile3();
                        }
                    })
                    .setProxyProvider(new io.requery.util.function.Function<com.allenex.eventicious.db.entities.Profile3, io.requery.proxy.EntityProxy<Profile3>>() {
                        @Override
                        public io.requery.proxy.EntityProxy<Profile3> apply(
                                com.allenex.eventicious.db.entities.Profile3 target) {
                            // Returns the instance's existing proxy instead of creating one, so
                            // requery and the public accessors share one proxy and its recorded
                            // states.
                            return target.proxy;
                        }
                    })
                    .addAttribute(FACEBOOK)
                    .addAttribute(SHOW_PHONE)
                    .addAttribute(GROUPS)
                    .addAttribute(INTERESTS)
                    .addAttribute(PERSONAL_INFO_RICH_TEXT)
                    .addAttribute(PHONE)
                    .addAttribute(SKILLS)
                    .addAttribute(LAST_NAME)
                    .addAttribute(EMAIL)
                    .addAttribute(SHOW_EMAIL)
                    .addAttribute(PERSONAL_INFO)
                    .addAttribute(FIRST_NAME)
                    .addAttribute(COMPANY)
                    .addAttribute(POSITION)
                    .addAttribute(CITY)
                    .addAttribute(DESCRIPTION)
                    .addAttribute(VK)
                    .addAttribute(EXTERNAL_ID)
                    .addAttribute(EVENT_ID)
                    .addAttribute(ID)
                    .addAttribute(TWITTER)
                    .addAttribute(IMAGE_URL)
                    .addAttribute(LINKED_IN)
                    .build();

    /**
     * The backing fields are assigned only by the attribute property objects above. The public
     * accessors go through the proxy instead, so writing a field directly would bypass the proxy
     * and leave its state field unchanged.
     */
    private long id;
    /**
     * Null on a new instance until setGroups is called or the GROUPS property assigns a list.
     */
    private List<Long> groups;
    /**
     * A primitive field that starts at 0. It matches the column default "0", and it keeps its
     * value when the boxed setter receives null.
     */
    private long externalId;
    /**
     * Starts at 0. Being primitive it is never null, in line with EVENT_ID's non-nullable flag.
     */
    private long eventId;
    private String firstName;
    private String lastName;
    private String imageUrl;
    private String phone;
    /**
     * Starts false. It has no null state, since SHOW_PHONE is non-nullable.
     */
    private boolean showPhone;
    private String email;
    /**
     * Starts false, the same as showPhone.
     */
    private boolean showEmail;
    private String city;
    private String company;
    private String position;
    private String interests;
    private String skills;
    private String description;
    private String vk;
    private String facebook;
    private String linkedIn;
    private String personalInfo;
    /**
     * A separate field from personalInfo, with its own attribute and its own state.
     */
    private String personalInfoRichText;
    private String twitter;

    /**
     * @return value of id.
     */
    @Override
    public long getId() {
        // Reads through the proxy, which fetches the value via ID's property, then unboxes the
        // Long result into the long the interface declares.
        return proxy.get(ID);
    }

    /**
     * @param id value of id.
     */
    public void setId(long id) {
        // Boxes the argument and hands it to the proxy, which writes the field through ID's
        // property and records a changed state in idState.
        proxy.set(ID, id);
    }

    /**
     * @return value of groups.
     */
    @Override
    public List<Long> getGroups() {
        // Returns whatever list the proxy yields, which may be null because GROUPS is nullable.
        return proxy.get(GROUPS);
    }

    /**
     * @param groups value of groups.
     */
    public void setGroups(List<Long> groups) {
        // Passes the reference to the proxy unchanged. The converter is applied by requery when
        // the value moves to or from the column, not in this setter.
        proxy.set(GROUPS, groups);
    }

    /**
     * @return value of externalId.
     */
    @Override
    public long getExternalId() {
        // Unboxes the proxy's result. Because the field is primitive, the value read is a number,
        // even though the column is nullable.
        return proxy.get(EXTERNAL_ID);
    }

    /**
     * @param externalId value of externalId.
     */
    public void setExternalId(long externalId) {
        // The primitive parameter cannot carry null, so the null guard in EXTERNAL_ID is only
        // relevant to callers that use the attribute's boxed set directly.
        proxy.set(EXTERNAL_ID, externalId);
    }

    /**
     * @return value of eventId.
     */
    @Override
    public long getEventId() {
        // Unboxes the proxy's Long into the declared long return type.
        return proxy.get(EVENT_ID);
    }

    /**
     * @param eventId value of eventId.
     */
    public void setEventId(long eventId) {
        // Boxes eventId for the proxy, which then stores it through EVENT_ID's property.
        proxy.set(EVENT_ID, eventId);
    }

    /**
     * @return value of firstName.
     */
    @Override
    public String getFirstName() {
        // May return null, since FIRST_NAME is nullable and the field starts out null.
        return proxy.get(FIRST_NAME);
    }

    /**
     * @param firstName value of firstName.
     */
    public void setFirstName(String firstName) {
        // Goes through the proxy so that firstNameState is updated. Assigning the field directly
        // would skip that step.
        proxy.set(FIRST_NAME, firstName);
    }

    /**
     * @return value of lastName.
     */
    @Override
    public String getLastName() {
        // Reads through the proxy in the same way as getFirstName.
        return proxy.get(LAST_NAME);
    }

    /**
     * @param lastName value of lastName.
     */
    public void setLastName(String lastName) {
        proxy.set(LAST_NAME, lastName);
    }

    /**
     * @return value of imageUrl.
     */
    @Override
    public String getImageUrl() {
        // Returns the stored String with no processing, or null if it was never set.
        return proxy.get(IMAGE_URL);
    }

    /**
     * @param imageUrl value of imageUrl.
     */
    public void setImageUrl(String imageUrl) {
        proxy.set(IMAGE_URL, imageUrl);
    }

    /**
     * @return value of phone.
     */
    @Override
    public String getPhone() {
        // Returns only the phone text. The flag is read separately through getShowPhone.
        return proxy.get(PHONE);
    }

    /**
     * @param phone value of phone.
     */
    public void setPhone(String phone) {
        proxy.set(PHONE, phone);
    }

    /**
     * @return value of showPhone.
     */
    @Override
    public boolean getShowPhone() {
        // The proxy returns a Boolean, which is unboxed here into the primitive result.
        return proxy.get(SHOW_PHONE);
    }

    /**
     * @return value of email.
     */
    @Override
    public String getEmail() {
        // Returns the email text exactly as stored, possibly null.
        return proxy.get(EMAIL);
    }

    /**
     * @param email value of email.
     */
    public void setEmail(String email) {
        proxy.set(EMAIL, email);
    }

    /**
     * @return value of showEmail.
     */
    @Override
    public boolean getShowEmail() {
        // Unboxed from the proxy's Boolean result, in the same way as getShowPhone.
        return proxy.get(SHOW_EMAIL);
    }

    /**
     * @return value of city.
     */
    @Override
    public String getCity() {
        // Returns the city text as stored, with no defaulting when it is null.
        return proxy.get(CITY);
    }

    /**
     * @param city value of city.
     */
    public void setCity(String city) {
        proxy.set(CITY, city);
    }

    /**
     * @return value of company.
     */
    @Override
    public String getCompany() {
        // Returns the company text exactly as it was set or loaded.
        return proxy.get(COMPANY);
    }

    /**
     * @param company value of company.
     */
    public void setCompany(String company) {
        proxy.set(COMPANY, company);
    }

    /**
     * @return value of position.
     */
    @Override
    public String getPosition() {
        // Returns the position text through the proxy, possibly null.
        return proxy.get(POSITION);
    }

    /**
     * @param position value of position.
     */
    public void setPosition(String position) {
        proxy.set(POSITION, position);
    }

    /**
     * @return value of interests.
     */
    @Override
    public String getInterests() {
        // Returns the whole interests String. No splitting into parts happens here.
        return proxy.get(INTERESTS);
    }

    /**
     * @param interests value of interests.
     */
    public void setInterests(String interests) {
        proxy.set(INTERESTS, interests);
    }

    /**
     * @return value of skills.
     */
    @Override
    public String getSkills() {
        // Returns the skills text as one String, in the same way as getInterests.
        return proxy.get(SKILLS);
    }

    /**
     * @param skills value of skills.
     */
    public void setSkills(String skills) {
        proxy.set(SKILLS, skills);
    }

    /**
     * @return value of description.
     */
    @Override
    public String getDescription() {
        // Returns the description through the proxy, possibly null.
        return proxy.get(DESCRIPTION);
    }

    /**
     * @param description value of description.
     */
    public void setDescription(String description) {
        proxy.set(DESCRIPTION, description);
    }

    /**
     * @return value of vk.
     */
    @Override
    public String getVk() {
        // Returns the vk text as stored.
        return proxy.get(VK);
    }

    /**
     * @param vk value of vk.
     */
    public void setVk(String vk) {
        proxy.set(VK, vk);
    }

    /**
     * @return value of facebook.
     */
    @Override
    public String getFacebook() {
        // Returns the facebook text as stored.
        return proxy.get(FACEBOOK);
    }

    /**
     * @param facebook value of facebook.
     */
    public void setFacebook(String facebook) {
        proxy.set(FACEBOOK, facebook);
    }

    /**
     * @return value of linkedIn.
     */
    @Override
    public String getLinkedIn() {
        // Returns the linkedIn text as stored.
        return proxy.get(LINKED_IN);
    }

    /**
     * @param linkedIn value of linkedIn.
     */
    public void setLinkedIn(String linkedIn) {
        proxy.set(LINKED_IN, linkedIn);
    }

    /**
     * @return value of personalInfo.
     */
    @Override
    public String getPersonalInfo() {
        // Returns only personalInfo. The rich-text variant comes from getPersonalInfoRichText.
        return proxy.get(PERSONAL_INFO);
    }

    /**
     * @param personalInfo value of personalInfo.
     */
    public void setPersonalInfo(String personalInfo) {
        proxy.set(PERSONAL_INFO, personalInfo);
    }

    /**
     * @return value of personalInfoRichText.
     */
    @Override
    public String getPersonalInfoRichText() {
        // Reads the rich-text column. It returns null when only personalInfo has been set.
        return proxy.get(PERSONAL_INFO_RICH_TEXT);
    }

    /**
     * @param personalInfoRichText value of personalInfoRichText.
     */
    public void setPersonalInfoRichText(String personalInfoRichText) {
        proxy.set(PERSONAL_INFO_RICH_TEXT, personalInfoRichText);
    }

    /**
     * @return value of twitter.
     */
    @Override
    public String getTwitter() {
        // Returns the twitter text, the last of the text attributes.
        return proxy.get(TWITTER);
    }

    /**
     * @param twitter value of twitter.
     */
    public void setTwitter(String twitter) {
        // Like every other setter, it delegates to the proxy so that the state change is recorded.
        proxy.set(TWITTER, twitter);
    }

    /**
     * One PropertyState field per attribute. Each is read and written only through the
     * setPropertyState accessors of its matching attribute, and each is null on a newly
     * constructed instance.
     */
    private PropertyState idState;

    /**
     * Tracks GROUPS separately from the list itself, so replacing the list and changing its state
     * are two different assignments.
     */
    private PropertyState groupsState;

    /**
     * The state for externalId can change even when the guarded setter ignores a null value,
     * because the proxy assigns state on its own.
     */
    private PropertyState externalIdState;

    private PropertyState eventIdState;

    private PropertyState firstNameState;

    private PropertyState lastNameState;

    private PropertyState imageUrlState;

    private PropertyState phoneState;

    /**
     * The boolean attributes have state fields too, so their changes are tracked like those of the
     * String columns.
     */
    private PropertyState showPhoneState;

    private PropertyState emailState;

    private PropertyState showEmailState;

    private PropertyState cityState;

    private PropertyState companyState;

    private PropertyState positionState;

    private PropertyState interestsState;

    private PropertyState skillsState;

    private PropertyState descriptionState;

    private PropertyState vkState;

    private PropertyState facebookState;

    private PropertyState linkedInState;

    private PropertyState personalInfoState;

    /**
     * The rich-text column's state is tracked apart from personalInfoState.
     */
    private PropertyState personalInfoRichTextState;

    private PropertyState twitterState;

    /**
     * Built once per instance from this and ENTITY_TYPE. It is final, so the proxy provider in
     * ENTITY_TYPE always returns the same object for a given entity, and transient, so Java
     * serialisation leaves it out.
     */
    private final transient io.requery.proxy.EntityProxy<Profile3> proxy = new io.requery.proxy.EntityProxy<>(this, ENTITY_TYPE);

    /**
     * @param showPhone value of showPhone.
     */
    public void setShowPhone(boolean showPhone) {
        // Boxes the flag for the proxy. SHOW_PHONE's property then unboxes it back into the field.
        proxy.set(SHOW_PHONE, showPhone);
    }

    /**
     * @param showEmail value of showEmail.
     */
    public void setShowEmail(boolean showEmail) {
        // Same route as setShowPhone, through SHOW_EMAIL's property.
        proxy.set(SHOW_EMAIL, showEmail);
    }

    /**
     * Equality is decided by the proxies: an object matches only if it is a Profile3 whose proxy
     * equals this one's. For null or any other type, the instanceof check yields false before any
     * cast.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Profile3 && ((Profile3) o).proxy.equals(proxy);
    }

    @Override
    public int hashCode() {
        // Delegates to the proxy, as equals does, so that the two methods stay consistent.
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        // The text comes entirely from the proxy. This class adds no formatting of its own.
        return proxy.toString();
    }

}
