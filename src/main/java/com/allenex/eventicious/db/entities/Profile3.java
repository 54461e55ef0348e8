package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.LongListConverter;
import io.requery.proxy.PropertyState;

import java.util.List;

/**
 * Persistent entity for a profile row, stored under the type name "Profile" and exposed through
 * Profile2. Each column has a static attribute that pairs a field accessor with a PropertyState
 * accessor, and every public getter and setter goes through the proxy rather than touching the
 * fields, so loading and change state stay with the proxy.
 */
public class Profile3 implements Profile2 {

    /**
     * Key column. Its flag chain is the only one that begins with e(true), and it is the only
     * attribute whose flags do not end in a converter or default, so changing its flags changes
     * how the row is identified.
     */
    public static final io.requery.meta.l<Profile3, Long> ID =
            new io.requery.meta.b_2<>("id", long.class).a(new io.requery.proxy.n<Profile3>() {
                @Override
                public Long a(Profile3 entity) {
                    return entity.id;
                }

                @Override
                public void a(Profile3 entity, Long value) {
                    entity.id = value;
                }

                @Override
                public long b(Profile3 entity) {
                    return entity.id;
                }

                @Override
                public void a(Profile3 entity, long value) {
                    entity.id = value;
                }
            }).b("getId").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.idState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.idState = value;
                }
            }).e(true).b(false).d(false).f(false).g(false).h(false).I();

    /**
     * A list column stored through LongListConverter, so the stored form is whatever that
     * converter writes, not a join table. Renaming the converter or changing its format breaks
     * reading rows already saved.
     */
    public static final io.requery.meta.l<Profile3, List<Long>> GROUPS =
            new io.requery.meta.b_2<>("groups", List.class).a(new io.requery.proxy.v<Profile3, List<Long>>() {
                @Override
                public List<Long> a(Profile3 entity) {
                    return entity.groups;
                }

                @Override
                public void a(Profile3 entity, List<Long> value) {
                    entity.groups = value;
                }
            }).b("getGroups").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.groupsState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.groupsState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).a(new LongListConverter()).I();

    /**
     * The boxed setter below ignores null and keeps the current value. With a(\"0\") also declared
     * on this attribute, a missing value stays at the primitive default instead of failing on
     * unboxing.
     */
    public static final io.requery.meta.l<Profile3, Long> EXTERNAL_ID =
            new io.requery.meta.b_2<>("externalId", long.class)
                    .a(new io.requery.proxy.n<Profile3>() {
                        @Override
                        public Long a(Profile3 entity) {
                            return entity.externalId;
                        }

                        @Override
                        public void a(Profile3 entity, Long value) {
                            // Without this guard, a null from a nullable source would throw a
                            // NullPointerException when auto-unboxed into the long field.
                            if (value != null) {
                                entity.externalId = value;
                            }
                        }

                        @Override
                        public long b(Profile3 entity) {
                            return entity.externalId;
                        }

                        @Override
                        public void a(Profile3 entity, long value) {
                            entity.externalId = value;
                        }
                    }).b("getExternalId")
                    .b(new io.requery.proxy.v<Profile3, PropertyState>() {
                        @Override
                        public PropertyState a(Profile3 entity) {
                            return entity.externalIdState;
                        }

                        @Override
                        public void a(Profile3 entity, PropertyState value) {
                            entity.externalIdState = value;
                        }
                    }).b(false).d(false).f(false).g(true).h(false).a("0").I();

    /**
     * Unlike EXTERNAL_ID, this boxed setter has no null guard, so a null value throws on unboxing.
     */
    public static final io.requery.meta.l<Profile3, Long> EVENT_ID =
            new io.requery.meta.b_2<>("eventId", long.class).a(new io.requery.proxy.n<Profile3>() {
                @Override
                public Long a(Profile3 entity) {
                    return entity.eventId;
                }

                @Override
                public void a(Profile3 entity, Long value) {
                    entity.eventId = value;
                }

                @Override
                public long b(Profile3 entity) {
                    return entity.eventId;
                }

                @Override
                public void a(Profile3 entity, long value) {
                    entity.eventId = value;
                }
            }).b("getEventId").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.eventIdState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.eventIdState = value;
                }
            }).b(false).d(false).f(false).g(false).h(false).I();

    public static final io.requery.meta.l<Profile3, String> FIRST_NAME =
            new io.requery.meta.b_2<>("firstName", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.firstName;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.firstName = value;
                }
            }).b("getFirstName").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.firstNameState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.firstNameState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> LAST_NAME =
            new io.requery.meta.b_2<>("lastName", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.lastName;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.lastName = value;
                }
            }).b("getLastName").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.lastNameState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.lastNameState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> IMAGE_URL =
            new io.requery.meta.b_2<>("imageUrl", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.imageUrl;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.imageUrl = value;
                }
            }).b("getImageUrl").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.imageUrlState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.imageUrlState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> PHONE =
            new io.requery.meta.b_2<>("phone", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.phone;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.phone = value;
                }
            }).b("getPhone").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.phoneState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.phoneState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    /**
     * Boolean columns use the boolean accessor type with both boxed and primitive paths. As with
     * the long columns, the boxed setter unboxes directly, so null throws.
     */
    public static final io.requery.meta.l<Profile3, Boolean> SHOW_PHONE =
            new io.requery.meta.b_2<>("showPhone", boolean.class).a(new io.requery.proxy.a_2<Profile3>() {
                @Override
                public Boolean a(Profile3 entity) {
                    return entity.showPhone;
                }

                @Override
                public void a(Profile3 entity, Boolean value) {
                    entity.showPhone = value;
                }

                @Override
                public boolean b(Profile3 entity) {
                    return entity.showPhone;
                }

                @Override
                public void a(Profile3 entity, boolean value) {
                    entity.showPhone = value;
                }
            }).b("getShowPhone").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.showPhoneState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.showPhoneState = value;
                }
            }).b(false).d(false).f(false).g(false).h(false).I();

    public static final io.requery.meta.l<Profile3, String> EMAIL =
            new io.requery.meta.b_2<>("email", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.email;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.email = value;
                }
            }).b("getEmail").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.emailState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.emailState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, Boolean> SHOW_EMAIL =
            new io.requery.meta.b_2<>("showEmail", boolean.class).a(new io.requery.proxy.a_2<Profile3>() {
                @Override
                public Boolean a(Profile3 entity) {
                    return entity.showEmail;
                }

                @Override
                public void a(Profile3 entity, Boolean value) {
                    entity.showEmail = value;
                }

                @Override
                public boolean b(Profile3 entity) {
                    return entity.showEmail;
                }

                @Override
                public void a(Profile3 entity, boolean value) {
                    entity.showEmail = value;
                }
            }).b("getShowEmail").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.showEmailState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.showEmailState = value;
                }
            }).b(false).d(false).f(false).g(false).h(false).I();

    public static final io.requery.meta.l<Profile3, String> CITY =
            new io.requery.meta.b_2<>("city", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.city;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.city = value;
                }
            }).b("getCity").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.cityState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.cityState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> COMPANY =
            new io.requery.meta.b_2<>("company", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.company;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.company = value;
                }
            }).b("getCompany").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.companyState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.companyState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> POSITION =
            new io.requery.meta.b_2<>("position", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.position;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.position = value;
                }
            }).b("getPosition").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.positionState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.positionState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> INTERESTS =
            new io.requery.meta.b_2<>("interests", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.interests;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.interests = value;
                }
            }).b("getInterests").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.interestsState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.interestsState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> SKILLS =
            new io.requery.meta.b_2<>("skills", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.skills;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.skills = value;
                }
            }).b("getSkills").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.skillsState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.skillsState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> DESCRIPTION =
            new io.requery.meta.b_2<>("description", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.description;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.description = value;
                }
            }).b("getDescription").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.descriptionState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.descriptionState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> VK =
            new io.requery.meta.b_2<>("vk", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.vk;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.vk = value;
                }
            }).b("getVk").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.vkState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.vkState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> FACEBOOK =
            new io.requery.meta.b_2<>("facebook", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.facebook;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.facebook = value;
                }
            }).b("getFacebook").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.facebookState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.facebookState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> LINKED_IN =
            new io.requery.meta.b_2<>("linkedIn", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.linkedIn;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.linkedIn = value;
                }
            }).b("getLinkedIn").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.linkedInState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.linkedInState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> PERSONAL_INFO =
            new io.requery.meta.b_2<>("personalInfo", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.personalInfo;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.personalInfo = value;
                }
            }).b("getPersonalInfo").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.personalInfoState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.personalInfoState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> PERSONAL_INFO_RICH_TEXT =
            new io.requery.meta.b_2<>("personalInfoRichText",
                    String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.personalInfoRichText;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.personalInfoRichText = value;
                }
            }).b("getPersonalInfoRichText").b(
                    new io.requery.proxy.v<Profile3, PropertyState>() {
                        @Override
                        public PropertyState a(Profile3 entity) {
                            return entity.personalInfoRichTextState;
                        }

                        @Override
                        public void a(Profile3 entity, PropertyState value) {
                            entity.personalInfoRichTextState = value;
                        }
                    }).b(false).d(false).f(false).g(true).h(false).I();

    public static final io.requery.meta.l<Profile3, String> TWITTER =
            new io.requery.meta.b_2<>("twitter", String.class).a(new io.requery.proxy.v<Profile3, String>() {
                @Override
                public String a(Profile3 entity) {
                    return entity.twitter;
                }

                @Override
                public void a(Profile3 entity, String value) {
                    entity.twitter = value;
                }
            }).b("getTwitter").b(new io.requery.proxy.v<Profile3, PropertyState>() {
                @Override
                public PropertyState a(Profile3 entity) {
                    return entity.twitterState;
                }

                @Override
                public void a(Profile3 entity, PropertyState value) {
                    entity.twitterState = value;
                }
            }).b(false).d(false).f(false).g(true).h(false).I();

    /**
     * Entity type metadata, named "Profile" and bound to Profile2. The factory and proxy provider
     * below let the library create instances and reach their proxy without reflection.
     */
    public static final io.requery.meta.o<Profile3> ENTITY_TYPE =
            new io.requery.meta.p<>(Profile3.class, "Profile")
                    .a(Profile2.class)
                    .a(true)
                    .b(false)
                    .c(false)
                    .d(false)
                    .e(false)
                    .a(new io.requery.util.a.d() {
                        @Override
                        public Object a() {
                            return create();
                        }

                        public com.allenex.eventicious.db.entities.Profile3 create() {
                            return new com.allenex.eventicious.db.entities.Profile3();
                        }
                    })
                    .a(new io.requery.util.a.b_2<com.allenex.eventicious.db.entities.Profile3, io.requery.proxy.h<Profile3>>() {
                        // Hands the library the instance's own proxy, so every read and write it
                        // makes goes through the same state tracking as the public accessors.
                        @Override
                        public io.requery.proxy.h<Profile3> a(
                                com.allenex.eventicious.db.entities.Profile3 target) {
                            return target.proxy;
                        }
                    })
                    .a(FACEBOOK)
                    .a(SHOW_PHONE)
                    .a(GROUPS)
                    .a(INTERESTS)
                    .a(PERSONAL_INFO_RICH_TEXT)
                    .a(PHONE)
                    .a(SKILLS)
                    .a(LAST_NAME)
                    .a(EMAIL)
                    .a(SHOW_EMAIL)
                    .a(PERSONAL_INFO)
                    .a(FIRST_NAME)
                    .a(COMPANY)
                    .a(POSITION)
                    .a(CITY)
                    .a(DESCRIPTION)
                    .a(VK)
                    .a(EXTERNAL_ID)
                    .a(EVENT_ID)
                    .a(ID)
                    .a(TWITTER)
                    .a(IMAGE_URL)
                    .a(LINKED_IN)
                    .t();

    /**
     * Raw backing fields. Only the attribute accessors above touch them directly; callers use the
     * proxy-backed getters and setters.
     */
    private long id;
    private List<Long> groups;
    private long externalId;
    private long eventId;
    private String firstName;
    private String lastName;
    private String imageUrl;
    private String phone;
    private boolean showPhone;
    private String email;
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
    private String personalInfoRichText;
    private String twitter;

    /**
     * @return value of id.
     */
    @Override
    public long getId() {
        // Reads through the proxy, which may consult idState before returning the field.
        return proxy.a(ID);
    }

    /**
     * @param id value of id.
     */
    public void setId(long id) {
        proxy.a(ID, id);
    }

    /**
     * @return value of groups.
     */
    @Override
    public List<Long> getGroups() {
        // Returns whatever reference the proxy holds. This code makes no copy, so changing the
        // returned list bypasses change tracking.
        return proxy.a(GROUPS);
    }

    /**
     * @param groups value of groups.
     */
    public void setGroups(List<Long> groups) {
        // Going through the proxy marks the column as modified. Assigning the field directly would
        // not.
        proxy.a(GROUPS, groups);
    }

    /**
     * @return value of externalId.
     */
    @Override
    public long getExternalId() {
        // The returned value is 0 when no value was ever set, because of the null-ignoring setter
        // and the \"0\" default.
        return proxy.a(EXTERNAL_ID);
    }

    /**
     * @param externalId value of externalId.
     */
    public void setExternalId(long externalId) {
        proxy.a(EXTERNAL_ID, externalId);
    }

    /**
     * @return value of eventId.
     */
    @Override
    public long getEventId() {
        return proxy.a(EVENT_ID);
    }

    /**
     * @param eventId value of eventId.
     */
    public void setEventId(long eventId) {
        proxy.a(EVENT_ID, eventId);
    }

    /**
     * @return value of firstName.
     */
    @Override
    public String getFirstName() {
        return proxy.a(FIRST_NAME);
    }

    /**
     * @param firstName value of firstName.
     */
    public void setFirstName(String firstName) {
        proxy.a(FIRST_NAME, firstName);
    }

    /**
     * @return value of lastName.
     */
    @Override
    public String getLastName() {
        return proxy.a(LAST_NAME);
    }

    /**
     * @param lastName value of lastName.
     */
    public void setLastName(String lastName) {
        proxy.a(LAST_NAME, lastName);
    }

    /**
     * @return value of imageUrl.
     */
    @Override
    public String getImageUrl() {
        return proxy.a(IMAGE_URL);
    }

    /**
     * @param imageUrl value of imageUrl.
     */
    public void setImageUrl(String imageUrl) {
        proxy.a(IMAGE_URL, imageUrl);
    }

    /**
     * @return value of phone.
     */
    @Override
    public String getPhone() {
        return proxy.a(PHONE);
    }

    /**
     * @param phone value of phone.
     */
    public void setPhone(String phone) {
        proxy.a(PHONE, phone);
    }

    /**
     * @return value of showPhone.
     */
    @Override
    public boolean getShowPhone() {
        // The setter for this column sits further down, after the proxy field, and goes through
        // the proxy the same way.
        return proxy.a(SHOW_PHONE);
    }

    /**
     * @return value of email.
     */
    @Override
    public String getEmail() {
        return proxy.a(EMAIL);
    }

    /**
     * @param email value of email.
     */
    public void setEmail(String email) {
        proxy.a(EMAIL, email);
    }

    /**
     * @return value of showEmail.
     */
    @Override
    public boolean getShowEmail() {
        return proxy.a(SHOW_EMAIL);
    }

    /**
     * @return value of city.
     */
    @Override
    public String getCity() {
        return proxy.a(CITY);
    }

    /**
     * @param city value of city.
     */
    public void setCity(String city) {
        proxy.a(CITY, city);
    }

    /**
     * @return value of company.
     */
    @Override
    public String getCompany() {
        return proxy.a(COMPANY);
    }

    /**
     * @param company value of company.
     */
    public void setCompany(String company) {
        proxy.a(COMPANY, company);
    }

    /**
     * @return value of position.
     */
    @Override
    public String getPosition() {
        return proxy.a(POSITION);
    }

    /**
     * @param position value of position.
     */
    public void setPosition(String position) {
        proxy.a(POSITION, position);
    }

    /**
     * @return value of interests.
     */
    @Override
    public String getInterests() {
        return proxy.a(INTERESTS);
    }

    /**
     * @param interests value of interests.
     */
    public void setInterests(String interests) {
        proxy.a(INTERESTS, interests);
    }

    /**
     * @return value of skills.
     */
    @Override
    public String getSkills() {
        return proxy.a(SKILLS);
    }

    /**
     * @param skills value of skills.
     */
    public void setSkills(String skills) {
        proxy.a(SKILLS, skills);
    }

    /**
     * @return value of description.
     */
    @Override
    public String getDescription() {
        return proxy.a(DESCRIPTION);
    }

    /**
     * @param description value of description.
     */
    public void setDescription(String description) {
        proxy.a(DESCRIPTION, description);
    }

    /**
     * @return value of vk.
     */
    @Override
    public String getVk() {
        return proxy.a(VK);
    }

    /**
     * @param vk value of vk.
     */
    public void setVk(String vk) {
        proxy.a(VK, vk);
    }

    /**
     * @return value of facebook.
     */
    @Override
    public String getFacebook() {
        return proxy.a(FACEBOOK);
    }

    /**
     * @param facebook value of facebook.
     */
    public void setFacebook(String facebook) {
        proxy.a(FACEBOOK, facebook);
    }

    /**
     * @return value of linkedIn.
     */
    @Override
    public String getLinkedIn() {
        return proxy.a(LINKED_IN);
    }

    /**
     * @param linkedIn value of linkedIn.
     */
    public void setLinkedIn(String linkedIn) {
        proxy.a(LINKED_IN, linkedIn);
    }

    /**
     * @return value of personalInfo.
     */
    @Override
    public String getPersonalInfo() {
        return proxy.a(PERSONAL_INFO);
    }

    /**
     * @param personalInfo value of personalInfo.
     */
    public void setPersonalInfo(String personalInfo) {
        proxy.a(PERSONAL_INFO, personalInfo);
    }

    /**
     * @return value of personalInfoRichText.
     */
    @Override
    public String getPersonalInfoRichText() {
        return proxy.a(PERSONAL_INFO_RICH_TEXT);
    }

    /**
     * @param personalInfoRichText value of personalInfoRichText.
     */
    public void setPersonalInfoRichText(String personalInfoRichText) {
        proxy.a(PERSONAL_INFO_RICH_TEXT, personalInfoRichText);
    }

    /**
     * @return value of twitter.
     */
    @Override
    public String getTwitter() {
        return proxy.a(TWITTER);
    }

    /**
     * @param twitter value of twitter.
     */
    public void setTwitter(String twitter) {
        proxy.a(TWITTER, twitter);
    }

    /**
     * Per-column state slots, read and written only through the PropertyState accessors on each
     * attribute.
     */
    private PropertyState idState;

    private PropertyState groupsState;

    private PropertyState externalIdState;

    private PropertyState eventIdState;

    private PropertyState firstNameState;

    private PropertyState lastNameState;

    private PropertyState imageUrlState;

    private PropertyState phoneState;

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

    private PropertyState personalInfoRichTextState;

    private PropertyState twitterState;

    /**
     * Created from ENTITY_TYPE while the instance is constructed, so the static metadata must be
     * fully built before any instance exists. Marked transient so the proxy itself is not
     * serialized with the entity.
     */
    private final transient io.requery.proxy.h<Profile3> proxy = new io.requery.proxy.h<>(this, ENTITY_TYPE);

    /**
     * @param showPhone value of showPhone.
     */
    public void setShowPhone(boolean showPhone) {
        proxy.a(SHOW_PHONE, showPhone);
    }

    /**
     * @param showEmail value of showEmail.
     */
    public void setShowEmail(boolean showEmail) {
        proxy.a(SHOW_EMAIL, showEmail);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is delegated to the proxies, so two instances compare by whatever the proxy
        // compares, not by object identity. hashCode follows the same proxy so the two stay
        // consistent.
        return o instanceof Profile3 && ((Profile3) o).proxy.equals(proxy);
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
