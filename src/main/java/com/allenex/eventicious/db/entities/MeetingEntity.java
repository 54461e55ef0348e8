package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.db.converters.SecondsDateConverter;

import io.requery.meta.a_2;
import io.requery.meta.b_2;
import io.requery.meta.l;
import io.requery.meta.o;
import io.requery.meta.p;
import io.requery.proxy.PropertyState;
import io.requery.proxy.h;
import io.requery.proxy.v;
import io.requery.util.a.d;

import java.util.Date;

/**
 * Entity class for a meeting, built the same way as LocationEntity. The fields hold the values,
 * the proxy mediates the public accessors, and static descriptors expose field access to the
 * framework.
 */
public class MeetingEntity implements Meeting {
    private Date updatedAt;
    private long attendeeId;
    private long profileId;
    private Meeting.Status status;
    private String locationName;

    /**
     * Each state field is paired with one value field declared further down. Only the matching
     * descriptor reads or writes it.
     */
    private PropertyState idState;

    private PropertyState subjectState;

    private PropertyState startTimeState;

    private PropertyState locationIdState;

    private PropertyState locationTableNameState;

    private PropertyState updatedAtState;

    private PropertyState attendeeIdState;

    private PropertyState profileIdState;
    private PropertyState statusState;
    private PropertyState locationNameState;

    private long id;
    private String subject;
    private Date startTime;
    private Long locationId;
    private String locationTableName;

    @Override
    public long getId() {
        // The boxed id from the proxy is unboxed here, so a null result would throw instead of
        // returning 0.
        return this.proxy.a(ID).longValue();
    }

    public void setId(long id) {
        this.proxy.a(ID, Long.valueOf(id));
    }

    @Override
    public String getSubject() {
        return this.proxy.a(SUBJECT);
    }

    public void setSubject(String str) {
        this.proxy.a(SUBJECT, str);
    }

    @Override
    public Date getStartTime() {
        // The Date is returned exactly as the proxy holds it. The seconds-based converter on
        // START_TIME applies only when the value is converted for storage.
        return this.proxy.a(START_TIME);
    }

    public void setStartTime(Date date) {
        this.proxy.a(START_TIME, date);
    }

    @Override
    public Long getLocationId() {
        return this.proxy.a(LOCATION_ID);
    }

    public void setLocationId(Long locationId) {
        this.proxy.a(LOCATION_ID, locationId);
    }

    @Override
    public String getLocationTableName() {
        return this.proxy.a(LOCATION_TABLE_NAME);
    }

    public void setLocationTableName(String str) {
        this.proxy.a(LOCATION_TABLE_NAME, str);
    }

    @Override
    public Date getUpdatedAt() {
        return this.proxy.a(UPDATED_AT);
    }

    public void setUpdatedAt(Date date) {
        this.proxy.a(UPDATED_AT, date);
    }

    @Override
    public long getAttendeeId() {
        // This getter unboxes, so a null from the proxy throws a NullPointerException.
        return this.proxy.a(ATTENDEE_ID).longValue();
    }

    public void setAttendeeId(long attendeeId) {
        this.proxy.a(ATTENDEE_ID, Long.valueOf(attendeeId));
    }

    @Override
    public long getProfileId() {
        return this.proxy.a(PROFILE_ID).longValue();
    }

    public void setProfileId(long profileId) {
        this.proxy.a(PROFILE_ID, Long.valueOf(profileId));
    }

    @Override
    public Meeting.Status getStatus() {
        return this.proxy.a(STATUS);
    }

    public void setStatus(Meeting.Status status) {
        this.proxy.a(STATUS, status);
    }

    @Override
    public String getLocationName() {
        return this.proxy.a(LOCATION_NAME);
    }

    public void setLocationName(String str) {
        this.proxy.a(LOCATION_NAME, str);
    }

    // Holds the attribute values and their load states for this entity
    private final transient h<MeetingEntity> proxy = new h<>(this, TYPE);

    /**
     * Equality and hashing rest on the proxy alone, so these methods must change together.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MeetingEntity) && ((MeetingEntity) obj).proxy.equals(this.proxy);
    }

    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    @Override
    public String toString() {
        return this.proxy.toString();
    }

    /**
     * The id descriptor provides boxed and primitive accessors to the long field.
     */
    public static final l<MeetingEntity, Long> ID = new b_2("id", Long.TYPE).a(new io.requery.proxy.n<MeetingEntity>() {
        @Override
        public Long a(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.id);
        }

        @Override
        public void a(MeetingEntity meetingEntity, Long value) {
            // A null id is ignored and the current value is kept, because the primitive field
            // cannot represent null.
            if (value != null) {
                meetingEntity.id = value.longValue();
            }
        }

        @Override
        public long b(MeetingEntity meetingEntity) {
            return meetingEntity.id;
        }

        @Override
        public void a(MeetingEntity meetingEntity, long value) {
            meetingEntity.id = value;
        }
    }).b("getId").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.idState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.idState = propertyState;
        }
    }).e(true).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<MeetingEntity, String> SUBJECT = new b_2("subject", String.class).a(new v<MeetingEntity, String>() {
        @Override
        public String a(MeetingEntity meetingEntity) {
            return meetingEntity.subject;
        }

        @Override
        public void a(MeetingEntity meetingEntity, String str) {
            meetingEntity.subject = str;
        }
    }).b("getSubject").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.subjectState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.subjectState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<MeetingEntity, Date> START_TIME = new b_2("startTime", Date.class).a(new v<MeetingEntity, Date>() {
        @Override
        public Date a(MeetingEntity meetingEntity) {
            return meetingEntity.startTime;
        }

        @Override
        public void a(MeetingEntity meetingEntity, Date date) {
            meetingEntity.startTime = date;
        }
    }).b("getStartTime").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.startTimeState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.startTimeState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new SecondsDateConverter()).I();
    public static final l<MeetingEntity, Long> LOCATION_ID = new b_2("locationId", Long.class).a(new v<MeetingEntity, Long>() {
        @Override
        public Long a(MeetingEntity meetingEntity) {
            return meetingEntity.locationId;
        }

        @Override
        public void a(MeetingEntity meetingEntity, Long value) {
            meetingEntity.locationId = value;
        }
    }).b("getLocationId").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.locationIdState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<MeetingEntity, String> LOCATION_TABLE_NAME = new b_2("locationTableName", String.class).a(new v<MeetingEntity, String>() {
        @Override
        public String a(MeetingEntity meetingEntity) {
            return meetingEntity.locationTableName;
        }

        @Override
        public void a(MeetingEntity meetingEntity, String str) {
            meetingEntity.locationTableName = str;
        }
    }).b("getLocationTableName").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.locationTableNameState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationTableNameState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<MeetingEntity, Date> UPDATED_AT = new b_2("updatedAt", Date.class).a(new v<MeetingEntity, Date>() {
        @Override
        public Date a(MeetingEntity meetingEntity) {
            return meetingEntity.updatedAt;
        }

        @Override
        public void a(MeetingEntity meetingEntity, Date date) {
            meetingEntity.updatedAt = date;
        }
    }).b("getUpdatedAt").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.updatedAtState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.updatedAtState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).a(new SecondsDateConverter()).I();
    public static final l<MeetingEntity, Long> ATTENDEE_ID = new b_2("attendeeId", Long.TYPE).a(new io.requery.proxy.n<MeetingEntity>() {
        @Override
        public Long a(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.attendeeId);
        }

        @Override
        public void a(MeetingEntity meetingEntity, Long value) {
            // There is no null check in this setter. A null boxed value throws when it is unboxed.
            meetingEntity.attendeeId = value.longValue();
        }

        @Override
        public long b(MeetingEntity meetingEntity) {
            return meetingEntity.attendeeId;
        }

        @Override
        public void a(MeetingEntity meetingEntity, long value) {
            meetingEntity.attendeeId = value;
        }
    }).b("getAttendeeId").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.attendeeIdState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.attendeeIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    public static final l<MeetingEntity, Long> PROFILE_ID = new b_2("profileId", Long.TYPE).a(new io.requery.proxy.n<MeetingEntity>() {
        @Override
        public Long a(MeetingEntity meetingEntity) {
            return Long.valueOf(meetingEntity.profileId);
        }

        @Override
        public void a(MeetingEntity meetingEntity, Long value) {
            // This unboxes without a null check, just like the attendee id setter.
            meetingEntity.profileId = value.longValue();
        }

        @Override
        public long b(MeetingEntity meetingEntity) {
            return meetingEntity.profileId;
        }

        @Override
        public void a(MeetingEntity meetingEntity, long value) {
            meetingEntity.profileId = value;
        }
    }).b("getProfileId").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.profileIdState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.profileIdState = propertyState;
        }
    }).b(false).d(false).f(false).g(false).h(false).I();
    /**
     * The status descriptor stores the Meeting.Status enum value in the field as is.
     */
    public static final l<MeetingEntity, Meeting.Status> STATUS = new b_2("status", Meeting.Status.class).a(new v<MeetingEntity, Meeting.Status>() {
        @Override
        public Meeting.Status a(MeetingEntity meetingEntity) {
            return meetingEntity.status;
        }

        @Override
        public void a(MeetingEntity meetingEntity, Meeting.Status status) {
            meetingEntity.status = status;
        }
    }).b("getStatus").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.statusState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.statusState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    public static final l<MeetingEntity, String> LOCATION_NAME = new b_2("locationName", String.class).a(new v<MeetingEntity, String>() {
        @Override
        public String a(MeetingEntity meetingEntity) {
            return meetingEntity.locationName;
        }

        @Override
        public void a(MeetingEntity meetingEntity, String str) {
            meetingEntity.locationName = str;
        }
    }).b("getLocationName").b(new v<MeetingEntity, PropertyState>() {
        @Override
        public PropertyState a(MeetingEntity meetingEntity) {
            return meetingEntity.locationNameState;
        }

        @Override
        public void a(MeetingEntity meetingEntity, PropertyState propertyState) {
            meetingEntity.locationNameState = propertyState;
        }
    }).b(false).d(false).f(false).g(true).h(false).I();
    /**
     * This has to come after all the attribute fields so that none of them is still null when
     * registered. Every shown meeting field is included.
     */
    public static final o<MeetingEntity> TYPE = new p(MeetingEntity.class, "Meeting").a(Meeting.class).a(true).b(false).c(false).d(false).e(false).a(new d() {
        @Override
        public Object a() {
            return create();
        }

        public MeetingEntity create() {
            return new MeetingEntity();
        }
    }).a(new io.requery.util.a.b_2<MeetingEntity, h<MeetingEntity>>() {
        @Override
        public h<MeetingEntity> a(MeetingEntity meetingEntity) {
            return meetingEntity.proxy;
        }
    }).a((a_2) PROFILE_ID).a((a_2) START_TIME).a((a_2) STATUS).a((a_2) LOCATION_TABLE_NAME).a((a_2) SUBJECT).a((a_2) LOCATION_ID).a((a_2) UPDATED_AT).a((a_2) ID).a((a_2) ATTENDEE_ID).a((a_2) LOCATION_NAME).t();
}
