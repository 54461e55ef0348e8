package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.b_2;
import io.requery.meta.k;
import io.requery.meta.p;
import io.requery.proxy.PropertyState;
import io.requery.proxy.a_2;
import io.requery.proxy.h;
import io.requery.proxy.n;
import io.requery.proxy.v;

import java.util.List;

/**
 * Attendee representation class
 */
public class AttendeeEntity implements Attendee {

    /**
     * Every attribute constant is assigned exactly once in the static block below. All 26 are
     * non-null once AttendeeEntity has finished class initialization, and attendeeType is built
     * from all of them.
     */
    public static final io.requery.meta.l<AttendeeEntity, String> uuidAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> lastNameAttribute;
    public static final io.requery.meta.a_2<AttendeeEntity, List<SessionAttendeeLink>> sessionsAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Long> attendeeIdAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> firstNameAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> phoneAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> emailAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> cityAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> imageAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> originalImageAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> thumbnailAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> companyAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> positionAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> facebookAccountAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> twitterAccountAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> vkAccountAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> linkedinAccountAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> skillsAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> interestsAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> descriptionAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Long> updatedAtAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Long> eventIdAttribute;
    public static final io.requery.meta.l<AttendeeEntity, String> localeAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Role> roleAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Boolean> authorizedAttribute;
    public static final io.requery.meta.l<AttendeeEntity, Boolean> refusedAttribute;
    /**
     * Assigned last in the static block, after every attribute it lists. No instance can exist
     * before then, so the proxy field initializer always reads an assigned value.
     */
    public static final io.requery.meta.o<AttendeeEntity> attendeeType;

	public void setUuid(String value) {
		proxy.a(uuidAttribute, value);
	}

	/**
	 * @see #setLastName(String)
	 */
    @Override
	public String getLastName() {
		return proxy.a(lastNameAttribute);
	}

	/**
     * Sets last name.
     *
     * @param value last name
     */
	public void setLastName(String value) {
		proxy.a(lastNameAttribute, value);
	}

	@Override
	public List<SessionAttendeeLink> getSessions() {
		// There is no setter for sessions. Within this class, sessionsValue is written only by the
		// accessor inside sessionsAttribute.
		return proxy.a(sessionsAttribute);
	}

    /**
     * Reads through the attribute typed Long. If that read yields null, unboxing to the long
     * return value throws NullPointerException.
     */
    @Override
	public long getAttendeeId() {
		return proxy.a(attendeeIdAttribute);
	}

	/**
	 * The long argument is boxed to Long here. The accessor in attendeeIdAttribute unboxes it
	 * again into the primitive field.
	 */
	public void setAttendeeId(long value) {
		proxy.a(attendeeIdAttribute, value);
	}

	@Override
	public String getFirstName() {
		return proxy.a(firstNameAttribute);
	}

	public void setFirstName(String value) {
		proxy.a(firstNameAttribute, value);
	}

	/**
	 * @see #setPhone(String)
	 */
    @Override
	public String getPhone() {
		return proxy.a(phoneAttribute);
	}

	/**
     * Sets phone.
     *
     * @param value phone
     */
	public void setPhone(String value) {
		proxy.a(phoneAttribute, value);
	}

	/**
	 * @see #setEmail(String)
	 */
    @Override
	public String getEmail() {
		return proxy.a(emailAttribute);
	}

	/**
     * Sets email.
     *
     * @param value email
     */
	public void setEmail(String value) {
		proxy.a(emailAttribute, value);
	}

	/**
	 * @see #setImage(String)
	 */
    @Override
	public String getImage() {
		return proxy.a(imageAttribute);
	}

	/**
     * Sets image.
     *
     * @param value image
     */
	public void setImage(String value) {
		proxy.a(imageAttribute, value);
	}

	/**
	 * @see #setOriginalImage(String)
	 */
    @Override
	public String getOriginalImage() {
		return proxy.a(originalImageAttribute);
	}

	/**
     * Sets original image.
     *
     * @param value original image
     */
	public void setOriginalImage(String value) {
		proxy.a(originalImageAttribute, value);
	}

	/**
	 * @see #setThumbnail(String)
	 */
    @Override
	public String getThumbnail() {
		return proxy.a(thumbnailAttribute);
	}

	/**
     * Sets thumbnail.
     *
     * @param value thumbnail
     */
	public void setThumbnail(String value) {
		proxy.a(thumbnailAttribute, value);
	}

	/**
	 * @see #setCompany(String)
	 */
    @Override
	public String getCompany() {
		return proxy.a(companyAttribute);
	}

	/**
     * Sets company name.
     *
     * @param value company name
     */
	public void setCompany(String value) {
		proxy.a(companyAttribute, value);
	}

	/**
	 * @see #setPosition(String)
	 */
    @Override
	public String getPosition() {
		return proxy.a(positionAttribute);
	}

	/**
     * Sets company position.
     *
     * @param value company position
     */
	public void setPosition(String value) {
		proxy.a(positionAttribute, value);
	}

	/**
	 * @see #setFacebookAccount(String)
	 */
    @Override
	public String getFacebookAccount() {
		return proxy.a(facebookAccountAttribute);
	}

	public void setFacebookAccount(String value) {
		proxy.a(facebookAccountAttribute, value);
	}

	/**
	 * @see #setTwitterAccount(String)
	 */
    @Override
	public String getTwitterAccount() {
		return proxy.a(twitterAccountAttribute);
	}

	public void setTwitterAccount(String value) {
		proxy.a(twitterAccountAttribute, value);
	}

	/**
	 * @see #setVkAccount(String)
	 */
    @Override
	public String getVkAccount() {
		return proxy.a(vkAccountAttribute);
	}

	public void setVkAccount(String value) {
		proxy.a(vkAccountAttribute, value);
	}

	/**
	 * @see #setLinkedinAccount(String)
	 */
    @Override
	public String getLinkedinAccount() {
		return proxy.a(linkedinAccountAttribute);
	}

	public void setLinkedinAccount(String value) {
		proxy.a(linkedinAccountAttribute, value);
	}

	/**
     * Sets competences.
     *
     * @param value professional skills
     */
	public void setSkills(String value) {
		proxy.a(skillsAttribute, value);
	}

	/**
	 * @see #setSkills(String)
	 */
    @Override
	public String getSkills() {
		return proxy.a(skillsAttribute);
	}

	/**
     * Sets professional interests.
     *
     * @param value professional interests
     */
	public void setInterests(String value) {
		proxy.a(interestsAttribute, value);
	}

	/**
	 * @see #setInterests(String)
	 */
    @Override
	public String getInterests() {
		return proxy.a(interestsAttribute);
	}

	/**
     * Sets description.
     *
     * @param value short description
     */
	public void setDescription(String value) {
		proxy.a(descriptionAttribute, value);
	}

	/**
	 * @see #setDescription(String)
	 */
    @Override
	public String getDescription() {
		return proxy.a(descriptionAttribute);
	}

	/**
	 * Same boxed read as getAttendeeId. A null from the attribute read would throw on unboxing to
	 * long.
	 */
	public long getUpdatedAt() {
		return proxy.a(updatedAtAttribute);
	}

	public void setUpdatedAt(long value) {
		proxy.a(updatedAtAttribute, value);
	}

	@Override
	public long getEventId() {
		// Same boxed read as getAttendeeId. A null from the attribute read would throw on unboxing
		// to long.
		return proxy.a(eventIdAttribute);
	}

	public void setEventId(long eventId) {
		proxy.a(eventIdAttribute, eventId);
	}

	public void setLocale(String locale) {
		proxy.a(localeAttribute, locale);
	}

	@Override
	public Role getRole() {
		return proxy.a(roleAttribute);
	}

	public void setRole(Role role) {
		proxy.a(roleAttribute, role);
	}

	/**
	 * @see #setAuthorized(boolean)
	 */
	@Override
	public boolean isAuthorized() {
		// Reads through the attribute typed Boolean. A null from that read throws
		// NullPointerException on unboxing to boolean.
		return proxy.a(authorizedAttribute);
	}

	public void setAuthorized(boolean authorized) {
		proxy.a(authorizedAttribute, authorized);
	}

	@Override
	public boolean isRefused() {
		// Same unboxing as isAuthorized, so a null Boolean here throws rather than returning
		// false.
		return proxy.a(refusedAttribute);
	}

	public void setRefused(boolean refused) {
		proxy.a(refusedAttribute, refused);
	}

	@Override
	public boolean equals(Object other) {
		// Only another AttendeeEntity can be equal, and only when its proxy equals this one. Any
		// other Attendee implementation, or null, gives false even if it holds the same data,
		// because the instanceof test fails first.
		return other instanceof AttendeeEntity && ((AttendeeEntity) other).proxy.equals(proxy);
	}

	@Override
	public int hashCode() {
		// Delegates to the same proxy as equals, so equal entities hash alike as long as the proxy
		// keeps its own equals and hashCode consistent.
		return proxy.hashCode();
	}

	@Override
	public String toString() {
		// The text comes entirely from the proxy; no field of this class is read directly here.
		return proxy.toString();
	}

    // Attribute and type metadata used by the entity proxy.
    static {
        // This block runs once, before any AttendeeEntity can be constructed. uuid is the only
        // attribute whose builder calls .e(true); its other flags match lastName's. The string
        // "getUuid" is plain text, so renaming a getter does not update it.
        uuidAttribute =
                new b_2<AttendeeEntity, String>("uuid", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            // This pair reads and writes uuidValue directly. In this class, the
                            // accessors inside the attribute builders are the only code that
                            // assigns the Value fields. Every attribute below follows the same
                            // pattern.
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.uuidValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.uuidValue = value;
                            }
                        })
                        .b("getUuid")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            // The state accessor is paired with the value accessor of the same
                            // attribute. Every State field starts null and is assigned only by its
                            // accessor here.
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.uuidState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.uuidState = state;
                            }
                        })
                        .e(true)
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        lastNameAttribute =
                new b_2<AttendeeEntity, String>("lastName", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.lastNameValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.lastNameValue = value;
                            }
                        })
                        .b("getLastName")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.lastNameState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.lastNameState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        // A class literal cannot carry a generic argument, so List.class is passed with
        // SessionAttendeeLink.class as the element type. Of all the attributes, only this one sets
        // .d(true), adds a cascade and adds a cardinality. CascadeAction.SAVE and
        // Cardinality.ONE_TO_MANY are requery's: one attendee relates to many SessionAttendeeLink
        // objects, and saving cascades to them.
        sessionsAttribute =
                new k<AttendeeEntity, List<SessionAttendeeLink>>("sessions", List.class, SessionAttendeeLink.class)
                        .a(new v<AttendeeEntity, List<SessionAttendeeLink>>() {
                            @Override
                            public List<SessionAttendeeLink> a(AttendeeEntity entity) {
                                return entity.sessionsValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, List<SessionAttendeeLink> value) {
                                entity.sessionsValue = value;
                            }
                        })
                        .b("getSessions")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.sessionsState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.sessionsState = state;
                            }
                        })
                        .b(false)
                        .d(true)
                        .f(false)
                        .g(true)
                        .h(false)
                        .a(new CascadeAction[] {CascadeAction.SAVE})
                        .a(Cardinality.ONE_TO_MANY)
                        .a(new io.requery.util.a.d() {
                            // The reference to SessionAttendeeLinkEntity.attendeeAttribute sits
                            // inside a(), not in this static block. Reading that static field
                            // directly here would start initializing SessionAttendeeLinkEntity in
                            // the middle of AttendeeEntity's own initialization.
                            @Override
                            public Object a() {
                                return mappedAttribute();
                            }

                            // This has no @Override. It is reached from a() above; nothing else in
                            // this class calls it.
                            public io.requery.meta.a_2 mappedAttribute() {
                                return SessionAttendeeLinkEntity.attendeeAttribute;
                            }
                        })
                        .I();

        // The class token is long.class, while the type argument must be the boxed Long, since
        // generics cannot take primitives. The same shape is used for updatedAt and eventId. Every
        // attribute with a primitive field (long or boolean) passes .g(false); the String, Role
        // and list attributes pass .g(true).
        attendeeIdAttribute =
                new b_2<AttendeeEntity, Long>("attendeeId", long.class)
                        .a(new n<AttendeeEntity>() {
                            @Override
                            public Long a(AttendeeEntity entity) {
                                return entity.attendeeIdValue;
                            }
                            // Assigning a Long to the primitive field unboxes it. A null value
                            // therefore throws NullPointerException here instead of storing
                            // anything.
                            @Override
                            public void a(AttendeeEntity entity, Long value) {
                                entity.attendeeIdValue = value;
                            }
                            // The primitive pair below reads and writes the same attendeeIdValue
                            // as the boxed pair above. Changing the field's type or name means
                            // editing all four methods together.
                            @Override
                            public long b(AttendeeEntity entity) {
                                return entity.attendeeIdValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, long value) {
                                entity.attendeeIdValue = value;
                            }
                        })
                        .b("getAttendeeId")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.attendeeIdState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.attendeeIdState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(false)
                        .h(false)
                        .I();

        firstNameAttribute =
                new b_2<AttendeeEntity, String>("firstName", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.firstNameValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.firstNameValue = value;
                            }
                        })
                        .b("getFirstName")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.firstNameState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.firstNameState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        phoneAttribute =
                new b_2<AttendeeEntity, String>("phone", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.phoneValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.phoneValue = value;
                            }
                        })
                        .b("getPhone")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.phoneState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.phoneState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        emailAttribute =
                new b_2<AttendeeEntity, String>("email", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.emailValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.emailValue = value;
                            }
                        })
                        .b("getEmail")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.emailState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.emailState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        // city follows the same pattern as the other String attributes. Its getter name is given
        // only as the string "getCity".
        cityAttribute =
                new b_2<AttendeeEntity, String>("city", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.cityValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.cityValue = value;
                            }
                        })
                        .b("getCity")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.cityState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.cityState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        imageAttribute =
                new b_2<AttendeeEntity, String>("image", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.imageValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.imageValue = value;
                            }
                        })
                        .b("getImage")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.imageState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.imageState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        originalImageAttribute =
                new b_2<AttendeeEntity, String>("originalImage", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.originalImageValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.originalImageValue = value;
                            }
                        })
                        .b("getOriginalImage")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.originalImageState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.originalImageState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        thumbnailAttribute =
                new b_2<AttendeeEntity, String>("thumbnail", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.thumbnailValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.thumbnailValue = value;
                            }
                        })
                        .b("getThumbnail")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.thumbnailState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.thumbnailState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        companyAttribute =
                new b_2<AttendeeEntity, String>("company", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.companyValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.companyValue = value;
                            }
                        })
                        .b("getCompany")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.companyState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.companyState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        positionAttribute =
                new b_2<AttendeeEntity, String>("position", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.positionValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.positionValue = value;
                            }
                        })
                        .b("getPosition")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.positionState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.positionState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        facebookAccountAttribute =
                new b_2<AttendeeEntity, String>("facebookAccount", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.facebookAccountValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.facebookAccountValue = value;
                            }
                        })
                        .b("getFacebookAccount")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.facebookAccountState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.facebookAccountState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        twitterAccountAttribute =
                new b_2<AttendeeEntity, String>("twitterAccount", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.twitterAccountValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.twitterAccountValue = value;
                            }
                        })
                        .b("getTwitterAccount")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.twitterAccountState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.twitterAccountState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        vkAccountAttribute =
                new b_2<AttendeeEntity, String>("vkAccount", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.vkAccountValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.vkAccountValue = value;
                            }
                        })
                        .b("getVkAccount")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.vkAccountState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.vkAccountState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        linkedinAccountAttribute =
                new b_2<AttendeeEntity, String>("linkedinAccount", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.linkedinAccountValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.linkedinAccountValue = value;
                            }
                        })
                        .b("getLinkedinAccount")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.linkedinAccountState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.linkedinAccountState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        skillsAttribute =
                new b_2<AttendeeEntity, String>("skills", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.skillsValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.skillsValue = value;
                            }
                        })
                        .b("getSkills")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.skillsState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.skillsState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        interestsAttribute =
                new b_2<AttendeeEntity, String>("interests", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.interestsValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.interestsValue = value;
                            }
                        })
                        .b("getInterests")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.interestsState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.interestsState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        descriptionAttribute =
                new b_2<AttendeeEntity, String>("description", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.descriptionValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.descriptionValue = value;
                            }
                        })
                        .b("getDescription")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.descriptionState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.descriptionState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        // Same layout as attendeeIdAttribute: long.class with a Long type argument, and a boxed
        // and a primitive accessor pair over one field.
        updatedAtAttribute =
                new b_2<AttendeeEntity, Long>("updatedAt", long.class)
                        .a(new n<AttendeeEntity>() {
                            @Override
                            public Long a(AttendeeEntity entity) {
                                return entity.updatedAtValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, Long value) {
                                // A null Long unboxes here and throws NullPointerException.
                                entity.updatedAtValue = value;
                            }
                            @Override
                            public long b(AttendeeEntity entity) {
                                return entity.updatedAtValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, long value) {
                                entity.updatedAtValue = value;
                            }
                        })
                        .b("getUpdatedAt")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.updatedAtState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.updatedAtState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(false)
                        .h(false)
                        .I();

        // Same layout as attendeeIdAttribute. eventIdValue is a primitive, so it reads 0 until
        // something assigns it.
        eventIdAttribute =
                new b_2<AttendeeEntity, Long>("eventId", long.class)
                        .a(new n<AttendeeEntity>() {
                            @Override
                            public Long a(AttendeeEntity entity) {
                                return entity.eventIdValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, Long value) {
                                // A null Long unboxes here and throws NullPointerException.
                                entity.eventIdValue = value;
                            }
                            @Override
                            public long b(AttendeeEntity entity) {
                                return entity.eventIdValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, long value) {
                                entity.eventIdValue = value;
                            }
                        })
                        .b("getEventId")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.eventIdState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.eventIdState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(false)
                        .h(false)
                        .I();

        localeAttribute =
                new b_2<AttendeeEntity, String>("locale", String.class)
                        .a(new v<AttendeeEntity, String>() {
                            @Override
                            public String a(AttendeeEntity entity) {
                                return entity.localeValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, String value) {
                                entity.localeValue = value;
                            }
                        })
                        .b("getLocale")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity entity) {
                                return entity.localeState;
                            }
                            @Override
                            public void a(AttendeeEntity entity, PropertyState state) {
                                entity.localeState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        roleAttribute =
                new b_2<AttendeeEntity, Role>("role", Role.class)
                        .a(new v<AttendeeEntity, Role>() {
                            @Override
                            public Role a(AttendeeEntity entity) {
                                return entity.roleValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, Role value) {
                                entity.roleValue = value;
                            }
                        })
                        .b("getRole")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity attendee) {
                                return attendee.roleState;
                            }
                            @Override
                            public void a(AttendeeEntity attendee, PropertyState state) {
                                attendee.roleState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(true)
                        .h(false)
                        .I();

        // boolean.class with a Boolean type argument, mirroring the long attributes. The boxed and
        // primitive accessor pairs share authorizedValue.
        authorizedAttribute =
                new b_2<AttendeeEntity, Boolean>("authorized", boolean.class)
                        .a(new a_2<AttendeeEntity>() {
                            @Override
                            public Boolean a(AttendeeEntity entity) {
                                return entity.authorizedValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, Boolean value) {
                                // A null Boolean unboxes here and throws NullPointerException; it
                                // is never stored as false.
                                entity.authorizedValue = value;
                            }
                            @Override
                            public boolean b(AttendeeEntity entity) {
                                return entity.authorizedValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, boolean value) {
                                entity.authorizedValue = value;
                            }
                        })
                        .b("isAuthorized")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity attendee) {
                                return attendee.authorizedState;
                            }
                            @Override
                            public void a(AttendeeEntity attendee, PropertyState state) {
                                attendee.authorizedState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(false)
                        .h(false)
                        .I();

        // Same layout as authorizedAttribute; both accessor pairs share refusedValue.
        refusedAttribute =
                new b_2<AttendeeEntity, Boolean>("refused", boolean.class)
                        .a(new a_2<AttendeeEntity>() {
                            @Override
                            public Boolean a(AttendeeEntity entity) {
                                return entity.refusedValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, Boolean value) {
                                // A null Boolean unboxes here and throws NullPointerException.
                                entity.refusedValue = value;
                            }
                            @Override
                            public boolean b(AttendeeEntity entity) {
                                return entity.refusedValue;
                            }
                            @Override
                            public void a(AttendeeEntity entity, boolean value) {
                                entity.refusedValue = value;
                            }
                        })
                        .b("isRefused")
                        .b(new v<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState a(AttendeeEntity attendee) {
                                return attendee.refusedState;
                            }
                            @Override
                            public void a(AttendeeEntity attendee, PropertyState state) {
                                attendee.refusedState = state;
                            }
                        })
                        .b(false)
                        .d(false)
                        .f(false)
                        .g(false)
                        .h(false)
                        .I();

        // This must stay after every attribute assignment; the compiler rejects reading a blank
        // static final by simple name before it is assigned. The name string "Attendee" differs
        // from the class name and does not follow renames. The .a(...) calls below pass each of
        // the 26 attribute constants exactly once, in an order unrelated to declaration order. An
        // attribute declared above but not added there is never passed to this builder.
        attendeeType =
                new p<AttendeeEntity>(AttendeeEntity.class, "Attendee")
                        .a(Attendee.class)
                        .a(true)
                        .b(false)
                        .c(false)
                        .d(false)
                        .e(false)
                        .a(new io.requery.util.a.d() {
                            // Each call returns a new AttendeeEntity, and each new instance builds
                            // its own proxy bound to itself.
                            @Override
                            public Object a() {
                                return create();
                            }

                            public AttendeeEntity create() {
                                return new AttendeeEntity();
                            }
                        })
                        .a(new io.requery.util.a.b_2<AttendeeEntity, h<AttendeeEntity>>() {
                            // Returns the proxy field of the given entity itself, not a new proxy.
                            @Override
                            public h<AttendeeEntity> a(AttendeeEntity entity) {
                                return entity.proxy;
                            }
                        })
                        .a(phoneAttribute)
                        .a(lastNameAttribute)
                        .a(emailAttribute)
                        .a(firstNameAttribute)
                        .a(refusedAttribute)
                        .a(roleAttribute)
                        .a(positionAttribute)
                        .a(imageAttribute)
                        .a(twitterAccountAttribute)
                        .a(descriptionAttribute)
                        .a(originalImageAttribute)
                        .a(updatedAtAttribute)
                        .a(uuidAttribute)
                        .a(vkAccountAttribute)
                        .a(interestsAttribute)
                        .a(skillsAttribute)
                        .a(thumbnailAttribute)
                        .a(attendeeIdAttribute)
                        .a(authorizedAttribute)
                        .a(facebookAccountAttribute)
                        .a(companyAttribute)
                        .a(localeAttribute)
                        .a(cityAttribute)
                        .a(sessionsAttribute)
                        .a(eventIdAttribute)
                        .a(linkedinAccountAttribute)
                        .t();
    }

    /**
     * This is created for every instance, with this and attendeeType. The Value and State fields
     * below have no initializers, so they already hold their defaults (null, 0 or false) when this
     * runs. The field is transient: if an instance is ever serialized, the proxy is not written,
     * and field initializers do not run on the copy.
     */
    private final transient h<AttendeeEntity> proxy = new h<>(this, attendeeType);

    /**
     * Each attribute has a State field and a Value field, and both are reached only through the
     * accessors in the static block. Object-typed values such as String, Role and List start null.
     */
    private PropertyState uuidState;
    private String uuidValue;

    private PropertyState lastNameState;
    private String lastNameValue;

	private PropertyState sessionsState;
	private List<SessionAttendeeLink> sessionsValue;

    private PropertyState attendeeIdState;
    /**
     * As a primitive, this reads 0 until set; it can never hold null.
     */
    private long attendeeIdValue;

    private PropertyState firstNameState;
    private String firstNameValue;

    private PropertyState phoneState;
    private String phoneValue;

    private PropertyState emailState;
    private String emailValue;

    private PropertyState cityState;
    private String cityValue;

    private PropertyState imageState;
    private String imageValue;

    private PropertyState originalImageState;
    private String originalImageValue;

    private PropertyState thumbnailState;
    private String thumbnailValue;

    private PropertyState companyState;
    private String companyValue;

    private PropertyState positionState;
    private String positionValue;

    private PropertyState facebookAccountState;
    private String facebookAccountValue;

    private PropertyState twitterAccountState;
    private String twitterAccountValue;

    private PropertyState vkAccountState;
    private String vkAccountValue;

    private PropertyState linkedinAccountState;
    private String linkedinAccountValue;

    private PropertyState skillsState;
    private String skillsValue;

    private PropertyState interestsState;
    private String interestsValue;

    private PropertyState descriptionState;
    private String descriptionValue;

	private PropertyState updatedAtState;
	private long updatedAtValue;

	private PropertyState eventIdState;
	private long eventIdValue;

	private PropertyState localeState;
	private String localeValue;

	private PropertyState roleState;
	private Role roleValue;

	private PropertyState authorizedState;
	/**
	 * As a primitive, this reads false until set; it can never hold null.
	 */
	private boolean authorizedValue;

	private PropertyState refusedState;
	private boolean refusedValue;
}
