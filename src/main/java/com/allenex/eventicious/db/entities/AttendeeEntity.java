/*
 * Models an attendee record for the requery persistence library. Every public getter and setter
 * forwards to a per-instance EntityProxy, passing one of the static attribute constants as the
 * key. Each constant carries a Property that reads or writes one private value field, plus a
 * second Property for that attribute's PropertyState field, so the proxy, not the public methods,
 * touches those fields. The static block builds the constants first and then attendeeType, which
 * lists them, supplies a factory for new instances and provides access to an instance's proxy. The
 * proxy field initializer reads attendeeType, so construction depends on class initialization
 * having completed, and equality, hashing and text output all delegate to that proxy.
 */
package com.allenex.eventicious.db.entities;

import io.requery.CascadeAction;
import io.requery.meta.Cardinality;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.ListAttributeBuilder;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.PropertyState;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;

import java.util.List;

/**
 * Attendee representation class
 */
public class AttendeeEntity implements Attendee {

    /**
     * Blank static final: it gets its one assignment in the static block below, where a builder
     * ties it to the uuidValue and uuidState fields. Methods that pass it to proxy.get or
     * proxy.set therefore reach those two fields and no others.
     */
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> uuidAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> lastNameAttribute;
    /**
     * Unlike its neighbours, this is typed as a plain Attribute rather than QueryAttribute, so
     * code holding this constant cannot pass it where a QueryAttribute is required without a cast.
     * Its element type SessionAttendeeLink matches the list that getSessions returns.
     */
    public static final io.requery.meta.Attribute<AttendeeEntity, List<SessionAttendeeLink>> sessionsAttribute;
    /**
     * The type argument is the boxed Long while the backing field attendeeIdValue is a primitive
     * long. The LongProperty registered for it bridges the two, so values change between boxed and
     * primitive form at each proxy call.
     */
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Long> attendeeIdAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> firstNameAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> phoneAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> emailAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> cityAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> imageAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> originalImageAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> thumbnailAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> companyAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> positionAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> facebookAccountAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> twitterAccountAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> vkAccountAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> linkedinAccountAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> skillsAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> interestsAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> descriptionAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Long> updatedAtAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Long> eventIdAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, String> localeAttribute;
    /**
     * Role is held as an object in roleValue with no primitive fallback, so on a new instance the
     * stored role is null.
     */
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Role> roleAttribute;
    /**
     * authorized and refused are the two Boolean-typed constants; their builders use boolean.class
     * and BooleanProperty, so the stored value is a primitive that starts as false on a new
     * instance.
     */
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Boolean> authorizedAttribute;
    public static final io.requery.meta.QueryAttribute<AttendeeEntity, Boolean> refusedAttribute;
    /**
     * Each instance's proxy receives this value in the proxy field initializer, so it must be
     * assigned before the first AttendeeEntity is constructed. The static block assigns it last,
     * and class initialization finishes before any outside constructor call can run.
     */
    public static final io.requery.meta.Type<AttendeeEntity> attendeeType;

	/**
	 * Routes the value through proxy.set instead of assigning uuidValue, so the write goes through
	 * the Property and state accessor the proxy holds for uuid. uuid is the one attribute built
	 * with setKey(true), so this setter changes the value requery treats as the attendee's key.
	 */
	public void setUuid(String value) {
		proxy.set(uuidAttribute, value);
	}

	/**
	 * @see #setLastName(String)
	 */
    @Override
	public String getLastName() {
		// Reads through the proxy; on a new instance the registered Property returns
		// lastNameValue, which is null until a value is stored.
		return proxy.get(lastNameAttribute);
	}

	/**
     * Sets last name.
     *
     * @param value last name
     */
	public void setLastName(String value) {
		// Null is stored as given: lastNameAttribute is built with setNullable(true) and its
		// Property assigns the reference without checks.
		proxy.set(lastNameAttribute, value);
	}

	@Override
	public List<SessionAttendeeLink> getSessions() {
		// Yields the list the proxy holds for sessionsAttribute, backed by sessionsValue, which
		// starts null on a new instance. Each element is a SessionAttendeeLink, so an attendee
		// reaches its sessions through these link objects.
		return proxy.get(sessionsAttribute);
	}

    @Override
	public long getAttendeeId() {
		// proxy.get yields a boxed Long that this return statement unboxes to long. The Property
		// behind it reads the primitive attendeeIdValue, which holds 0 on a new instance.
		return proxy.get(attendeeIdAttribute);
	}

	public void setAttendeeId(long value) {
		// Worked case: setAttendeeId(42) autoboxes 42 to a Long for proxy.set, and whichever
		// LongProperty writer the proxy uses stores 42 in attendeeIdValue; getAttendeeId then
		// unboxes the Long 42 back to 42.
		proxy.set(attendeeIdAttribute, value);
	}

	@Override
	public String getFirstName() {
		// firstName and lastName sit in separate fields with separate state, so reading or setting
		// one has no effect on the other.
		return proxy.get(firstNameAttribute);
	}

	public void setFirstName(String value) {
		// The string is stored as passed, null or empty included; nothing on this path trims or
		// validates it.
		proxy.set(firstNameAttribute, value);
	}

	/**
	 * @see #setPhone(String)
	 */
    @Override
	public String getPhone() {
		// phoneAttribute carries no format rule in its metadata: it is nullable, non-unique and
		// not lazy, so any string or null can come back here.
		return proxy.get(phoneAttribute);
	}

	/**
     * Sets phone.
     *
     * @param value phone
     */
	public void setPhone(String value) {
		// Because phoneAttribute is built with setUnique(false), the metadata places no
		// restriction on two attendees holding the same phone value.
		proxy.set(phoneAttribute, value);
	}

	/**
	 * @see #setEmail(String)
	 */
    @Override
	public String getEmail() {
		// emailAttribute is built with setNullable(true) and setUnique(false), so as far as this
		// metadata goes an attendee may have no email or share one with another attendee.
		return proxy.get(emailAttribute);
	}

	/**
     * Sets email.
     *
     * @param value email
     */
	public void setEmail(String value) {
		// The address is passed to the proxy unchanged; no normalisation such as lower-casing
		// happens here.
		proxy.set(emailAttribute, value);
	}

	/**
	 * @see #setImage(String)
	 */
    @Override
	public String getImage() {
		// image, originalImage and thumbnail are three independent String attributes. None is
		// derived from another anywhere in this class, so each getter returns only what is held
		// under its own attribute.
		return proxy.get(imageAttribute);
	}

	/**
     * Sets image.
     *
     * @param value image
     */
	public void setImage(String value) {
		// Writing image leaves originalImageValue and thumbnailValue as they were; callers that
		// keep the three in step must set each one.
		proxy.set(imageAttribute, value);
	}

	/**
	 * @see #setOriginalImage(String)
	 */
    @Override
	public String getOriginalImage() {
		// Reads originalImageAttribute through the proxy; its backing field originalImageValue is
		// separate from imageValue even though the names overlap.
		return proxy.get(originalImageAttribute);
	}

	/**
     * Sets original image.
     *
     * @param value original image
     */
	public void setOriginalImage(String value) {
		// Stored as given; there is no check that it relates to the current image value.
		proxy.set(originalImageAttribute, value);
	}

	/**
	 * @see #setThumbnail(String)
	 */
    @Override
	public String getThumbnail() {
		// Returns the thumbnail string held under thumbnailAttribute, null on a new instance until
		// one is set.
		return proxy.get(thumbnailAttribute);
	}

	/**
     * Sets thumbnail.
     *
     * @param value thumbnail
     */
	public void setThumbnail(String value) {
		// Setting a thumbnail does not alter image or originalImage.
		proxy.set(thumbnailAttribute, value);
	}

	/**
	 * @see #setCompany(String)
	 */
    @Override
	public String getCompany() {
		// Company and position are two separate attributes; this getter returns only the company
		// string.
		return proxy.get(companyAttribute);
	}

	/**
     * Sets company name.
     *
     * @param value company name
     */
	public void setCompany(String value) {
		// Stored unchanged through the proxy; null is allowed, matching setNullable(true) on
		// companyAttribute.
		proxy.set(companyAttribute, value);
	}

	/**
	 * @see #setPosition(String)
	 */
    @Override
	public String getPosition() {
		// position is held in positionValue independently of companyValue, so an attendee can have
		// a position with no company or the reverse.
		return proxy.get(positionAttribute);
	}

	/**
     * Sets company position.
     *
     * @param value company position
     */
	public void setPosition(String value) {
		// The value replaces any earlier position; each attribute has exactly one value field, so
		// no earlier value is kept.
		proxy.set(positionAttribute, value);
	}

	/**
	 * @see #setFacebookAccount(String)
	 */
    @Override
	public String getFacebookAccount() {
		// Each social account is its own String attribute; this one reads facebookAccountAttribute
		// only.
		return proxy.get(facebookAccountAttribute);
	}

	public void setFacebookAccount(String value) {
		// Stores the account string exactly as given; whether it is a handle or a full address is
		// not checked here.
		proxy.set(facebookAccountAttribute, value);
	}

	/**
	 * @see #setTwitterAccount(String)
	 */
    @Override
	public String getTwitterAccount() {
		// Reads twitterAccountAttribute through the proxy; null on a new instance until something
		// is stored.
		return proxy.get(twitterAccountAttribute);
	}

	public void setTwitterAccount(String value) {
		// Same pattern as the other account setters: a single proxy.set, with null accepted.
		proxy.set(twitterAccountAttribute, value);
	}

	/**
	 * @see #setVkAccount(String)
	 */
    @Override
	public String getVkAccount() {
		// vkAccount is one more independent nullable String attribute, read here through its own
		// constant.
		return proxy.get(vkAccountAttribute);
	}

	public void setVkAccount(String value) {
		// Writes vkAccountAttribute; it shares no field or state with the other account
		// attributes.
		proxy.set(vkAccountAttribute, value);
	}

	/**
	 * @see #setLinkedinAccount(String)
	 */
    @Override
	public String getLinkedinAccount() {
		// Returns the value held under linkedinAccountAttribute, whose Property reads
		// linkedinAccountValue.
		return proxy.get(linkedinAccountAttribute);
	}

	public void setLinkedinAccount(String value) {
		// Stores the string through the proxy with no conversion.
		proxy.set(linkedinAccountAttribute, value);
	}

	/**
     * Sets competences.
     *
     * @param value professional skills
     */
	public void setSkills(String value) {
		// skills is a single String, not a list, so any set of skills travels as one string in
		// whatever form the caller chooses.
		proxy.set(skillsAttribute, value);
	}

	/**
	 * @see #setSkills(String)
	 */
    @Override
	public String getSkills() {
		// Returns the one stored string; this class does no splitting of it.
		return proxy.get(skillsAttribute);
	}

	/**
     * Sets professional interests.
     *
     * @param value professional interests
     */
	public void setInterests(String value) {
		// interests, like skills, is one String attribute, and this setter replaces the whole
		// value.
		proxy.set(interestsAttribute, value);
	}

	/**
	 * @see #setInterests(String)
	 */
    @Override
	public String getInterests() {
		// Reads interestsAttribute; no parsing happens here.
		return proxy.get(interestsAttribute);
	}

	/**
     * Sets description.
     *
     * @param value short description
     */
	public void setDescription(String value) {
		// The description is stored as one nullable String; no length limit is applied in this
		// class.
		proxy.set(descriptionAttribute, value);
	}

	/**
	 * @see #setDescription(String)
	 */
    @Override
	public String getDescription() {
		// The value comes back through the Property for descriptionValue; a new instance yields
		// null.
		return proxy.get(descriptionAttribute);
	}

	public long getUpdatedAt() {
		// Unboxes the Long from the proxy; updatedAtValue is a primitive long, so a new instance
		// holds 0 rather than null.
		return proxy.get(updatedAtAttribute);
	}

	public void setUpdatedAt(long value) {
		// The number is stored as given, with no unit or time-zone conversion in this class, so it
		// reads back as the same long.
		proxy.set(updatedAtAttribute, value);
	}

	@Override
	public long getEventId() {
		// The eventId attribute has no cardinality or mapped attribute, so in this metadata it is
		// a stored number rather than a relation the proxy resolves into another entity.
		return proxy.get(eventIdAttribute);
	}

	public void setEventId(long eventId) {
		// Trace: setEventId(7) stores 7 in eventIdValue through the proxy, and getEventId then
		// returns 7. Zero and negative values pass as well, since nothing checks the range.
		proxy.set(eventIdAttribute, eventId);
	}

	public void setLocale(String locale) {
		// locale is kept as free text in localeValue; no java.util.Locale object is built from it
		// here.
		proxy.set(localeAttribute, locale);
	}

	@Override
	public Role getRole() {
		// Role is an object type with a plain Property, so unlike the long and boolean attributes
		// it is null on a new instance.
		return proxy.get(roleAttribute);
	}

	public void setRole(Role role) {
		// Passing null is accepted, since roleAttribute is built with setNullable(true).
		proxy.set(roleAttribute, role);
	}

	/**
	 * @see #setAuthorized(boolean)
	 */
	@Override
	public boolean isAuthorized() {
		// proxy.get yields a Boolean that is unboxed here; the backing authorizedValue is a
		// primitive that is false on a new instance.
		return proxy.get(authorizedAttribute);
	}

	public void setAuthorized(boolean authorized) {
		// Worked case: setAuthorized(true) autoboxes to Boolean.TRUE for proxy.set, the
		// BooleanProperty stores true in authorizedValue, and isAuthorized then returns true.
		proxy.set(authorizedAttribute, authorized);
	}

	@Override
	public boolean isRefused() {
		// refused is stored apart from authorized, so both flags can be true or both false at
		// once; nothing in this class ties them together.
		return proxy.get(refusedAttribute);
	}

	public void setRefused(boolean refused) {
		// Stores the flag through the proxy; setting refused does not change authorized.
		proxy.set(refusedAttribute, refused);
	}

	@Override
	public boolean equals(Object other) {
		// instanceof rejects null and other classes, so equals(null) is false and the proxies are
		// compared only for another AttendeeEntity. Equality of two entities then rests entirely
		// on EntityProxy.equals.
		return other instanceof AttendeeEntity && ((AttendeeEntity) other).proxy.equals(proxy);
	}

	@Override
	public int hashCode() {
		// Uses the same proxy as equals, so the equals and hashCode pairing holds exactly as far
		// as EntityProxy keeps it.
		return proxy.hashCode();
	}

	@Override
	public String toString() {
		// The text form comes from the proxy, so it reflects what EntityProxy prints rather than
		// any field list in this class.
		return proxy.toString();
	}

    // Attribute and type metadata used by the entity proxy.
    static {
        // This block runs once, before any AttendeeEntity can be constructed. uuid is the only
        // attribute whose builder calls .setView(true); its other flags match lastName's. The string
        // "getUuid" is plain text, so renaming a getter does not update it.
        uuidAttribute =
                new AttributeBuilder<AttendeeEntity, String>("uuid", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            // This Property is how the proxy reaches uuidValue; its set assigns
                            // the field directly, so it does not call back into the public
                            // setUuid.
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.uuidValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.uuidValue = value;
                            }
                        })
                        .setPropertyName("getUuid")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            // A second Property for uuidState, the per-attribute status field the
                            // proxy reads and writes next to uuidValue.
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.uuidState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.uuidState = state;
                            }
                        })
                        .setKey(true)
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // lastName uses the same flags as uuid but without setKey(true), so it is an ordinary
        // attribute: nullable, not unique, not generated, not lazy and writable.
        lastNameAttribute =
                new AttributeBuilder<AttendeeEntity, String>("lastName", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.lastNameValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.lastNameValue = value;
                            }
                        })
                        .setPropertyName("getLastName")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.lastNameState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.lastNameState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // A class literal cannot carry a generic argument, so List.class is passed with
        // SessionAttendeeLink.class as the element type. Of all the attributes, only this one sets
        // .setReadOnly(true), adds a cascade and adds a cardinality. CascadeAction.SAVE and
        // Cardinality.ONE_TO_MANY are requery's: one attendee relates to many SessionAttendeeLink
        // objects, and saving cascades to them.
        sessionsAttribute =
                new ListAttributeBuilder<AttendeeEntity, List<SessionAttendeeLink>, SessionAttendeeLink>("sessions", List.class, SessionAttendeeLink.class)
                        .setProperty(new Property<AttendeeEntity, List<SessionAttendeeLink>>() {
                            // set replaces the whole list reference in sessionsValue; it does not
                            // merge with the previous list.
                            @Override
                            public List<SessionAttendeeLink> get(AttendeeEntity entity) {
                                return entity.sessionsValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, List<SessionAttendeeLink> value) {
                                entity.sessionsValue = value;
                            }
                        })
                        .setPropertyName("getSessions")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            // sessionsState holds this relation's status for the proxy, separately
                            // from the list itself.
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.sessionsState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.sessionsState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(true)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .setCascadeAction(new CascadeAction[] {CascadeAction.SAVE})
                        .setCardinality(Cardinality.ONE_TO_MANY)
                        .setMappedAttribute(new io.requery.util.function.Supplier() {
                            // The reference to SessionAttendee.attendeeField sits
                            // inside get(), not in this static block. Reading that static field
                            // directly here would start initializing SessionAttendee in
                            // the middle of AttendeeEntity's own initialization.
                            @Override
                            public Object get() {
                                return mappedAttribute();
                            }

                            // This has no @Override. It is reached from get() above; nothing else in
                            // this class calls it.
                            public io.requery.meta.Attribute mappedAttribute() {
                                // The raw Attribute return type matches the raw Supplier. The
                                // value is read from SessionAttendee.attendeeField each time get()
                                // runs, so it is whatever that field holds at call time, not at
                                // the time of this class's initialization.
                                return SessionAttendee.attendeeField;
                            }
                        })
                        .build();

        // The class token is long.class, while the type argument must be the boxed Long, since
        // generics cannot take primitives. The same shape is used for updatedAt and eventId. Every
        // attribute with a primitive field (long or boolean) passes .setNullable(false); the String, Role
        // and list attributes pass .setNullable(true).
        attendeeIdAttribute =
                new AttributeBuilder<AttendeeEntity, Long>("attendeeId", long.class)
                        .setProperty(new LongProperty<AttendeeEntity>() {
                            // get boxes attendeeIdValue into a Long for callers that work with
                            // objects.
                            @Override
                            public Long get(AttendeeEntity entity) {
                                return entity.attendeeIdValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Long value) {
                                // Unboxing a null Long at this assignment throws
                                // NullPointerException, which matches the attribute being built
                                // with setNullable(false).
                                entity.attendeeIdValue = value;
                            }
                            // getLong and setLong move the value as a primitive with no boxing.
                            // They and get/set all use attendeeIdValue, so whichever pair writes,
                            // the other pair reads the same number.
                            @Override
                            public long getLong(AttendeeEntity entity) {
                                return entity.attendeeIdValue;
                            }
                            @Override
                            public void setLong(AttendeeEntity entity, long value) {
                                entity.attendeeIdValue = value;
                            }
                        })
                        .setPropertyName("getAttendeeId")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.attendeeIdState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.attendeeIdState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(false)
                        .setUnique(false)
                        .build();

        // Same flags as lastName; the property name string names getFirstName, the getter declared
        // above.
        firstNameAttribute =
                new AttributeBuilder<AttendeeEntity, String>("firstName", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.firstNameValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.firstNameValue = value;
                            }
                        })
                        .setPropertyName("getFirstName")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.firstNameState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.firstNameState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        phoneAttribute =
                new AttributeBuilder<AttendeeEntity, String>("phone", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.phoneValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.phoneValue = value;
                            }
                        })
                        .setPropertyName("getPhone")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.phoneState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.phoneState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // email uses the standard String attribute flags shared by the other text attributes:
        // nullable, not unique, not lazy and writable.
        emailAttribute =
                new AttributeBuilder<AttendeeEntity, String>("email", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.emailValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.emailValue = value;
                            }
                        })
                        .setPropertyName("getEmail")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.emailState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.emailState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        cityAttribute =
                new AttributeBuilder<AttendeeEntity, String>("city", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.cityValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.cityValue = value;
                            }
                        })
                        .setPropertyName("getCity")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.cityState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.cityState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // image, originalImage and thumbnail are built by three separate, identical builder
        // chains; each points at its own pair of fields, so editing one chain affects only that
        // attribute.
        imageAttribute =
                new AttributeBuilder<AttendeeEntity, String>("image", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.imageValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.imageValue = value;
                            }
                        })
                        .setPropertyName("getImage")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.imageState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.imageState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        originalImageAttribute =
                new AttributeBuilder<AttendeeEntity, String>("originalImage", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.originalImageValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.originalImageValue = value;
                            }
                        })
                        .setPropertyName("getOriginalImage")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.originalImageState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.originalImageState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        thumbnailAttribute =
                new AttributeBuilder<AttendeeEntity, String>("thumbnail", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.thumbnailValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.thumbnailValue = value;
                            }
                        })
                        .setPropertyName("getThumbnail")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.thumbnailState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.thumbnailState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        companyAttribute =
                new AttributeBuilder<AttendeeEntity, String>("company", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.companyValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.companyValue = value;
                            }
                        })
                        .setPropertyName("getCompany")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.companyState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.companyState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        positionAttribute =
                new AttributeBuilder<AttendeeEntity, String>("position", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.positionValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.positionValue = value;
                            }
                        })
                        .setPropertyName("getPosition")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.positionState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.positionState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // The four account attributes that follow share one flag set, and each has its own value
        // and state field pair.
        facebookAccountAttribute =
                new AttributeBuilder<AttendeeEntity, String>("facebookAccount", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.facebookAccountValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.facebookAccountValue = value;
                            }
                        })
                        .setPropertyName("getFacebookAccount")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.facebookAccountState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.facebookAccountState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        twitterAccountAttribute =
                new AttributeBuilder<AttendeeEntity, String>("twitterAccount", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.twitterAccountValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.twitterAccountValue = value;
                            }
                        })
                        .setPropertyName("getTwitterAccount")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.twitterAccountState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.twitterAccountState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        vkAccountAttribute =
                new AttributeBuilder<AttendeeEntity, String>("vkAccount", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.vkAccountValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.vkAccountValue = value;
                            }
                        })
                        .setPropertyName("getVkAccount")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.vkAccountState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.vkAccountState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        linkedinAccountAttribute =
                new AttributeBuilder<AttendeeEntity, String>("linkedinAccount", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.linkedinAccountValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.linkedinAccountValue = value;
                            }
                        })
                        .setPropertyName("getLinkedinAccount")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.linkedinAccountState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.linkedinAccountState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // skills and interests are built identically; their metadata sets no uniqueness and allows
        // null.
        skillsAttribute =
                new AttributeBuilder<AttendeeEntity, String>("skills", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.skillsValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.skillsValue = value;
                            }
                        })
                        .setPropertyName("getSkills")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.skillsState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.skillsState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        interestsAttribute =
                new AttributeBuilder<AttendeeEntity, String>("interests", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.interestsValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.interestsValue = value;
                            }
                        })
                        .setPropertyName("getInterests")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.interestsState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.interestsState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        descriptionAttribute =
                new AttributeBuilder<AttendeeEntity, String>("description", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.descriptionValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.descriptionValue = value;
                            }
                        })
                        .setPropertyName("getDescription")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.descriptionState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.descriptionState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // updatedAt's accessors read and write updatedAtValue; the builder passes
        // setGenerated(false), so the value is whatever the caller sets rather than one marked as
        // generated.
        updatedAtAttribute =
                new AttributeBuilder<AttendeeEntity, Long>("updatedAt", long.class)
                        .setProperty(new LongProperty<AttendeeEntity>() {
                            @Override
                            public Long get(AttendeeEntity entity) {
                                return entity.updatedAtValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Long value) {
                                entity.updatedAtValue = value;
                            }
                            @Override
                            public long getLong(AttendeeEntity entity) {
                                return entity.updatedAtValue;
                            }
                            @Override
                            public void setLong(AttendeeEntity entity, long value) {
                                entity.updatedAtValue = value;
                            }
                        })
                        .setPropertyName("getUpdatedAt")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.updatedAtState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.updatedAtState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(false)
                        .setUnique(false)
                        .build();

        eventIdAttribute =
                new AttributeBuilder<AttendeeEntity, Long>("eventId", long.class)
                        .setProperty(new LongProperty<AttendeeEntity>() {
                            @Override
                            public Long get(AttendeeEntity entity) {
                                return entity.eventIdValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Long value) {
                                entity.eventIdValue = value;
                            }
                            @Override
                            public long getLong(AttendeeEntity entity) {
                                return entity.eventIdValue;
                            }
                            @Override
                            public void setLong(AttendeeEntity entity, long value) {
                                entity.eventIdValue = value;
                            }
                        })
                        .setPropertyName("getEventId")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.eventIdState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.eventIdState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(false)
                        .setUnique(false)
                        .build();

        // localeAttribute is a plain nullable String with the same flags as the other text
        // attributes.
        localeAttribute =
                new AttributeBuilder<AttendeeEntity, String>("locale", String.class)
                        .setProperty(new Property<AttendeeEntity, String>() {
                            @Override
                            public String get(AttendeeEntity entity) {
                                return entity.localeValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, String value) {
                                entity.localeValue = value;
                            }
                        })
                        .setPropertyName("getLocale")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity entity) {
                                return entity.localeState;
                            }
                            @Override
                            public void set(AttendeeEntity entity, PropertyState state) {
                                entity.localeState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        // Role.class is passed as the value type with a plain Property, not a primitive variant,
        // so roleValue is an object reference.
        roleAttribute =
                new AttributeBuilder<AttendeeEntity, Role>("role", Role.class)
                        .setProperty(new Property<AttendeeEntity, Role>() {
                            @Override
                            public Role get(AttendeeEntity entity) {
                                return entity.roleValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Role value) {
                                entity.roleValue = value;
                            }
                        })
                        .setPropertyName("getRole")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            // These accessors call their parameter attendee rather than entity;
                            // they behave like the other state accessors.
                            @Override
                            public PropertyState get(AttendeeEntity attendee) {
                                return attendee.roleState;
                            }
                            @Override
                            public void set(AttendeeEntity attendee, PropertyState state) {
                                attendee.roleState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(true)
                        .setUnique(false)
                        .build();

        authorizedAttribute =
                new AttributeBuilder<AttendeeEntity, Boolean>("authorized", boolean.class)
                        .setProperty(new BooleanProperty<AttendeeEntity>() {
                            // get boxes authorizedValue into a Boolean.
                            @Override
                            public Boolean get(AttendeeEntity entity) {
                                return entity.authorizedValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Boolean value) {
                                // Unboxing a null Boolean here throws NullPointerException,
                                // matching setNullable(false) on this attribute.
                                entity.authorizedValue = value;
                            }
                            // getBoolean and setBoolean move the flag without boxing. The property
                            // name recorded below is isAuthorized, following the is prefix of the
                            // getter rather than a get prefix.
                            @Override
                            public boolean getBoolean(AttendeeEntity entity) {
                                return entity.authorizedValue;
                            }
                            @Override
                            public void setBoolean(AttendeeEntity entity, boolean value) {
                                entity.authorizedValue = value;
                            }
                        })
                        .setPropertyName("isAuthorized")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity attendee) {
                                return attendee.authorizedState;
                            }
                            @Override
                            public void set(AttendeeEntity attendee, PropertyState state) {
                                attendee.authorizedState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(false)
                        .setUnique(false)
                        .build();

        // refused is built with the same flags as authorized but its own field pair, which is why
        // the two flags are independent.
        refusedAttribute =
                new AttributeBuilder<AttendeeEntity, Boolean>("refused", boolean.class)
                        .setProperty(new BooleanProperty<AttendeeEntity>() {
                            @Override
                            public Boolean get(AttendeeEntity entity) {
                                return entity.refusedValue;
                            }
                            @Override
                            public void set(AttendeeEntity entity, Boolean value) {
                                // As with authorized, a null Boolean reaching this assignment
                                // throws NullPointerException.
                                entity.refusedValue = value;
                            }
                            @Override
                            public boolean getBoolean(AttendeeEntity entity) {
                                return entity.refusedValue;
                            }
                            @Override
                            public void setBoolean(AttendeeEntity entity, boolean value) {
                                entity.refusedValue = value;
                            }
                        })
                        .setPropertyName("isRefused")
                        .setPropertyState(new Property<AttendeeEntity, PropertyState>() {
                            @Override
                            public PropertyState get(AttendeeEntity attendee) {
                                return attendee.refusedState;
                            }
                            @Override
                            public void set(AttendeeEntity attendee, PropertyState state) {
                                attendee.refusedState = state;
                            }
                        })
                        .setGenerated(false)
                        .setReadOnly(false)
                        .setLazy(false)
                        .setNullable(false)
                        .setUnique(false)
                        .build();

        // This must stay after every attribute assignment; the compiler rejects reading a blank
        // static final by simple name before it is assigned. The name string "Attendee" differs
        // from the class name and does not follow renames. The .addAttribute(...) calls below pass each of
        // the 26 attribute constants exactly once, in an order unrelated to declaration order. An
        // attribute declared above but not added there is never passed to this builder.
        attendeeType =
                new TypeBuilder<AttendeeEntity>(AttendeeEntity.class, "Attendee")
                        .setBaseType(Attendee.class)
                        .setCacheable(true)
                        .setImmutable(false)
                        .setReadOnly(false)
                        .setStateless(false)
                        .setView(false)
                        .setFactory(new io.requery.util.function.Supplier() {
                            // The supplier registered as the type's factory: get() forwards to
                            // create(), which builds a new instance whose field initializer
                            // creates its proxy.
                            @Override
                            public Object get() {
                                return create();
                            }

                            // Each call returns a distinct new object; no instance is cached or
                            // reused here.
                            public AttendeeEntity create() {
                                return new AttendeeEntity();
                            }
                        })
                        .setProxyProvider(new io.requery.util.function.Function<AttendeeEntity, EntityProxy<AttendeeEntity>>() {
                            // proxy is private, so this function, declared inside the class, is
                            // how code working from attendeeType obtains an instance's proxy.
                            @Override
                            public EntityProxy<AttendeeEntity> apply(AttendeeEntity entity) {
                                return entity.proxy;
                            }
                        })
                        .addAttribute(phoneAttribute)
                        .addAttribute(lastNameAttribute)
                        .addAttribute(emailAttribute)
                        .addAttribute(firstNameAttribute)
                        .addAttribute(refusedAttribute)
                        .addAttribute(roleAttribute)
                        .addAttribute(positionAttribute)
                        .addAttribute(imageAttribute)
                        .addAttribute(twitterAccountAttribute)
                        .addAttribute(descriptionAttribute)
                        .addAttribute(originalImageAttribute)
                        .addAttribute(updatedAtAttribute)
                        .addAttribute(uuidAttribute)
                        .addAttribute(vkAccountAttribute)
                        .addAttribute(interestsAttribute)
                        .addAttribute(skillsAttribute)
                        .addAttribute(thumbnailAttribute)
                        .addAttribute(attendeeIdAttribute)
                        .addAttribute(authorizedAttribute)
                        .addAttribute(facebookAccountAttribute)
                        .addAttribute(companyAttribute)
                        .addAttribute(localeAttribute)
                        .addAttribute(cityAttribute)
                        .addAttribute(sessionsAttribute)
                        .addAttribute(eventIdAttribute)
                        .addAttribute(linkedinAccountAttribute)
                        .build();
    }

    /**
     * Created once per instance and bound to this and attendeeType; being final, an instance keeps
     * the same proxy for its whole life. transient leaves it out of Java serialization.
     */
    private final transient EntityProxy<AttendeeEntity> proxy = new EntityProxy<>(this, attendeeType);

    /**
     * Every attribute has a state field next to its value field. The state fields start null and
     * are read and written only through the state accessors in the static block.
     */
    private PropertyState uuidState;
    /**
     * uuidValue holds the key value; the uuid Property in the static block is the one place that
     * reads or writes it directly.
     */
    private String uuidValue;

    private PropertyState lastNameState;
    private String lastNameValue;

	/**
	 * sessionsValue starts null and holds the list reference itself.
	 */
	private PropertyState sessionsState;
	private List<SessionAttendeeLink> sessionsValue;

    private PropertyState attendeeIdState;
    /**
     * A primitive long, so it starts at 0 and cannot hold null, which the unboxing getter relies
     * on.
     */
    private long attendeeIdValue;

    private PropertyState firstNameState;
    /**
     * firstNameValue and lastNameValue each start null and are written independently.
     */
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

	/**
	 * updatedAtValue is a primitive long like attendeeIdValue and is 0 on a new instance.
	 */
	private PropertyState updatedAtState;
	private long updatedAtValue;

	private PropertyState eventIdState;
	/**
	 * eventIdValue is a primitive long that stays 0 until set.
	 */
	private long eventIdValue;

	private PropertyState localeState;
	/**
	 * localeValue starts null; its String type lets it remain unset.
	 */
	private String localeValue;

	private PropertyState roleState;
	/**
	 * roleValue is an object reference and starts null.
	 */
	private Role roleValue;

	private PropertyState authorizedState;
	/**
	 * authorizedValue is a primitive boolean and starts false.
	 */
	private boolean authorizedValue;

	private PropertyState refusedState;
	/**
	 * refusedValue also starts false and is independent of authorizedValue.
	 */
	private boolean refusedValue;
}
