/*
 * Gathers the Type of each entity class into one requery EntityModel named "default", which a
 * store built from it uses to know which entity types it handles.
 */
package com.allenex.eventicious.db.entities;

public class Models {
    /**
     * Reading each static type field runs that entity class's static initializer, so every listed
     * Type is built before build() is called. An entity type left out of this chain is unknown to
     * the model.
     */
    public static final io.requery.meta.EntityModel MODEL =
            new io.requery.meta.EntityModelBuilder("default").addType(CurrentLocale.TYPE)
            .addType(MeetingLocationLocal.TYPE)
            .addType(TagSelected.TYPE)
            .addType(GlobalMapPinEntity.MODEL)
            .addType(SurveySession.entityType)
            .addType(IndoorMapEntity.TYPE)
            .addType(SessionEntity_LocationEntity.sessionLocationType)
            .addType(LocationEntity_AdvertisementEntity.metaData)
            .addType(GlobalMapEntity.MODEL)
            .addType(EventEntity.ENTITY_TYPE)
            .addType(Survey2.entityType)
            .addType(ContentLocale.TYPE)
            .addType(IndoorMapLocationEntity.MODEL)
            .addType(Question2.TYPE)
            .addType(FavoriteEntity.MODEL)
            .addType(ChatMessageEntity.MODEL)
            .addType(ChatUserEntity.MODEL)
            .addType(AttendeeEntity.attendeeType)
            .addType(LocationEntity.TYPE)
            .addType(MeetingThemeHint.TYPE)
            .addType(Profile3.ENTITY_TYPE)
            .addType(ChatRoomToUserRelationEntity.MODEL)
            .addType(SessionEntity.MODEL)
            .addType(Attachment.TYPE)
            .addType(SessionGroup.MODEL)
            .addType(MapInfoEntity.MODEL)
            .addType(ChatRoomEntity.MODEL)
            .addType(SessionAttendee.entityType)
            .addType(ContentVersion.TYPE)
            .addType(EventHistory.TYPE)
            .addType(SessionTag2.entityType)
            .addType(IndoorMapPinEntity.MODEL)
            .addType(QuestionLike2.TYPE)
            .addType(AdvertisementEntity.ENTITY_TYPE)
            .addType(MeetingEntity.TYPE)
            .addType(Tag2.TYPE)
            .build();
}
