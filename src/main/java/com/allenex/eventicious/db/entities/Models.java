package com.allenex.eventicious.db.entities;

/**
 * Lists every entity type that makes up the "default" model.
 */
public class Models {
    /**
     * Each type is read from its class's static field, so loading this class also runs the static
     * initializer of every listed entity; an entity left off this list is not part of the model.
     */
    public static final io.requery.meta.f MODEL =
            new io.requery.meta.g("default").a(CurrentLocale.TYPE)
            .a(MeetingLocationLocal.TYPE)
            .a(TagSelected.TYPE)
            .a(GlobalMapPinEntity.MODEL)
            .a(SurveySession.entityType)
            .a(IndoorMapEntity.INDOOR_MAP_TYPE)
            .a(SessionEntity_LocationEntity.sessionLocationType)
            .a(LocationEntity_AdvertisementEntity.metaData)
            .a(GlobalMapEntity.MODEL)
            .a(EventEntity.ENTITY_TYPE)
            .a(Survey2.entityType)
            .a(ContentLocale.TYPE)
            .a(IndoorMapLocationEntity.MODEL)
            .a(Question2.TYPE)
            .a(FavoriteEntity.MODEL)
            .a(ChatMessageEntity.MODEL)
            .a(ChatUserEntity.MODEL)
            .a(AttendeeEntity.attendeeType)
            .a(LocationEntity.TYPE)
            .a(MeetingThemeHint.TYPE)
            .a(Profile3.ENTITY_TYPE)
            .a(ChatRoomToUserRelationEntity.MODEL)
            .a(SessionEntity.MODEL)
            .a(Attachment.TYPE)
            .a(SessionGroup.MODEL)
            .a(MapInfoEntity.MODEL)
            .a(ChatRoomEntity.MODEL)
            .a(SessionAttendee.entityType)
            .a(ContentVersion.TYPE)
            .a(EventHistory.TYPE)
            .a(SessionTag2.entityType)
            .a(IndoorMapPinEntity.MODEL)
            .a(QuestionLike2.TYPE)
            .a(AdvertisementEntity.ENTITY_TYPE)
            .a(MeetingEntity.TYPE)
            .a(Tag2.TYPE)
            .a();
}
