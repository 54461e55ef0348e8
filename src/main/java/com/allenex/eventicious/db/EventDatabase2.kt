package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.ChatMessage
import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.db.entities.ChatUser
import com.allenex.eventicious.db.entities.EventInfo
import com.allenex.eventicious.db.entities.Favorite
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.db.entities.Survey
import com.allenex.eventicious.db.entities.Entity
import com.allenex.eventicious.db.entities.Identifiable
import com.allenex.eventicious.db.entities.Answer
import com.allenex.eventicious.db.entities.ContentVersionInfo
import com.allenex.eventicious.db.entities.CurrentLocaleInfo
import com.allenex.eventicious.db.entities.TypedItem
import com.allenex.eventicious.db.entities.GlobalMapPin2
import com.allenex.eventicious.db.entities.PinSummary
import com.allenex.eventicious.db.entities.IndoorMapPin2
import com.allenex.eventicious.db.entities.ChatMessageEntity
import com.allenex.eventicious.db.entities.ChatRoomEntity
import com.allenex.eventicious.db.entities.ChatUserEntity
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.db.entities.TextHolder
import com.allenex.eventicious.db.entities.MeetingThemeHint
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.db.entities.ProfileSummary
import com.allenex.eventicious.db.entities.QuestionLikeView
import com.allenex.eventicious.db.entities.SessionRelation
import com.allenex.eventicious.db.entities.SessionTagRecord
import com.allenex.eventicious.db.entities.SurveySessionLink
import com.allenex.eventicious.db.entities.Badge
import com.allenex.eventicious.db.room.MeetingsLocationLocal
import com.allenex.eventicious.db.room.MeetingsTimeSettings
import com.allenex.eventicious.db.room.Notification2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

import java.util.Date

/**
 * Storage contract for one event app's local data, split into per-area DAO interfaces. Every call
 * returns an RxJava type: Completable for writes, Single for exactly one result, Maybe for zero or
 * one, Observable for streams that emit again while subscribed.
 */
interface EventDatabase2 {

    /**
     * Groups several Completable writes into one chain. DAOs that extend it, such as ChatDao and
     * ContactDao, expose it so callers can combine their own writes.
     */
    interface Batch {

        /**
         * Scheduler that the batch work is expected to run on. Callers should subscribe or observe
         * on it rather than pick their own thread.
         */
        fun scheduler(): Scheduler

        /**
         * The vararg form lets a fixed set of steps be passed inline. An empty call still returns
         * a Completable.
         */
        fun execute(vararg batchChain: Completable): Completable

        /**
         * Collection form for a chain built up at run time. Iteration order is the order the
         * caller supplies.
         */
        fun execute(batchChain: Collection<Completable>): Completable
    }

    /* Dao Interfaces */

    interface SessionDao {

        /**
         * Accepts any Collection. An empty one is a valid argument.
         */
        fun saveSessions(sessions: Collection<Session>): Completable

        fun observeSessions(eventId: Long, locale: String): Observable<List<Session>>

        fun findSession(eventId: Long, serverId: Long): Maybe<Session>

        fun observeSession(eventId: Long, serverId: Long): Observable<Session>

        fun saveRelations(relations: List<SessionRelation>): Completable

        fun saveTags(tags: List<SessionTagRecord>): Completable

        fun observeSlots(locale: String): Observable<List<SessionSlot>>

        fun observeSessionsByTokens(eventId: Long, locale: String, query: String): Observable<List<Session>>

        fun observeSessionsByTags(eventId: Long, locale: String, tagIds: List<String>): Observable<List<Session>>

        fun observeSessionCount(eventId: Long): Observable<Int>

        /**
         * Emits single ids one at a time rather than a List, so a subscriber sees one emission per
         * matching session.
         */
        fun observeSessionIdsByDay(eventId: Long, day: Int): Observable<Long>

        /**
         * Times are epoch milliseconds, as the parameter name states.
         */
        fun observeSessionId(timestampEpochMillis: Long): Observable<Long>

        /**
         * The limit caps how many ids are emitted after the given instant.
         */
        fun observeSessionIdsAfter(timestampEpochMillis: Long, limit: Int): Observable<Long>

        fun observeSessionsSince(eventId: Long, locale: String, epoch: Long): Observable<List<Session>>

        fun observeFeatured(eventId: Long, locale: String): Observable<List<Session>>

        fun deleteRelations(eventId: Long): Completable

        /**
         * Selects sessions for the event in oldLocale whose ids are not in updatedSessions.
         */
        fun observeSessionsExcept(eventId: Long, oldLocale: String, updatedSessions: List<Long>): Observable<List<Session>>

        /**
         * Unlike saveSessions, this returns the stored rows so the caller can read them back after
         * the write.
         */
        fun replaceSessions(sessions: List<Session>): Single<List<Session>>

        fun deleteSessions(eventId: Long): Completable

        fun deleteSessionsByLocale(eventId: Long, locale: String): Completable

        /**
         * Deletes the event's sessions in that locale whose ids are not in sessionIds. An empty
         * collection matches every such session, so a wrong empty list clears them all.
         */
        fun deleteSessionsExcept(sessionIds: Collection<Long>, eventId: Long, locale: String): Completable

        fun observeSessionsByIds(eventId: Long, locale: String, ids: List<Long>): Observable<List<Session>>

        /**
         * Read-only projection for schedule slots. It is exposed through getters instead of a full
         * Session.
         */
        interface SessionSlot {

            fun getId(): Long

            fun getTrackId(): Long

            fun getTitle(): String

            fun getStartDate(): Date

            fun getEndDate(): Date
        }
    }

    interface EventInfoDao {

        /**
         * Save events
         */
        fun save(eventInfos: List<EventInfo>): Completable

        /**
         * Save events and return them
         */
        fun saveAndFetch(eventInfos: List<EventInfo>): Single<List<EventInfo>>

        /**
         * token is a Long here, while NoteDao uses String tokens. The two are not interchangeable.
         */
        fun search(token: Long, city: String, country: String): Single<List<EventInfo>>

        fun getAll(): Single<List<EventInfo>>

        fun getByUids(uIds: Set<String>): Single<List<EventInfo>>

        fun findById(id: Long): Maybe<EventInfo>
    }

    interface ScheduleDao {

        /**
         * Save the Location
         */
        fun saveLocations(locations: Collection<Location2>): Completable

        /**
         * Keep-list delete scoped by event and locale. An empty uIds leaves nothing protected in
         * that scope.
         */
        fun deleteLocationsExcept(uIds: Collection<Long>, eventId: Long, locale: String): Completable

        fun searchLocations(eventId: Long, query: String): Observable<List<Location2>>

        fun findLocation(eventId: Long, accessId: Long): Observable<Location2>

        fun observeLocationCount(eventId: Long): Observable<Int>
    }

    interface AttendeeDao {

        fun getProfile(token: Long): Maybe<Attendee>

        fun getProfile(eventId: Long, accessId: Long): Maybe<Attendee>

        /**
         * Profiles come back as an Iterator, which can be walked only once. Copy the items if more
         * than one pass is needed.
         */
        fun observeSpeakerProfiles(eventId: Long, speakerIds: Collection<String>, locale: String): Observable<Iterator<AttendeeProfile>>

        fun isFavorite(attendee: Attendee, locale: String): Single<Boolean>

        fun observeFavoriteProfiles(eventId: Long, locale: String): Observable<Iterator<AttendeeProfile>>

        fun observeAllFavoriteProfiles(eventId: Long, locale: String): Observable<Iterator<AttendeeProfile>>

        fun observeProfile(eventId: Long, accessId: Long): Observable<Attendee>

        fun observeNameFields(eventId: Long): Observable<String>

        fun saveAttendees(attendees: List<Attendee>): Completable

        /**
         * Ids are Strings here, while the lookups use Long accessId.
         */
        fun deleteAttendees(dependentAccessIds: List<String>): Completable

        fun observeUpdatedNames(eventId: Long): Observable<String>

        fun countAttendees(eventId: Long, query: String): Single<Long>

        fun observeFavoriteSpeakerProfiles(eventId: Long, locale: String): Observable<Iterator<AttendeeProfile>>

        fun observeSpeakerFavoriteProfiles(eventId: Long, locale: String): Observable<Iterator<AttendeeProfile>>

        fun observeAttendeeProfiles(eventId: Long, accessIds: Collection<String>, locale: String): Observable<Iterator<AttendeeProfile>>

        fun observeAttendeeProfilesSince(eventId: Long, attendeeAccessIds: Collection<String>, locale: String, epoch: Long): Observable<Iterator<AttendeeProfile>>

        fun observeAttendeesByIds(eventId: Long, accessIds: Collection<String>): Observable<List<Attendee>>

        fun findAttendeeByLocale(eventId: Long, locale: String): Maybe<Attendee>

        /**
         * Lightweight attendee view carrying the favorite flag for list screens.
         */
        interface AttendeeProfile {

            fun getEventId(): Long

            fun getId(): Long

            fun getName(): String

            fun getPhoto(): String

            fun getCompany(): String

            fun getPosition(): String

            fun getExternalId(): String

            fun getRole(): Attendee.Role

            fun getIsFavorite(): Boolean

            fun isPublic(): Boolean
        }
    }

    interface FavoriteDao {

        /**
         * A favorite is keyed by event, owner, entity type and server id. All four must match the
         * values used in saveFavorite.
         */
        fun isFavorite(eventId: Long, ownerId: Long, entityType: Favorite.EntityType, serverId: String): Observable<Boolean>

        fun saveFavorite(eventId: Long, ownerId: Long, entityType: Favorite.EntityType, serverId: String, title: String, updatedAt: Date): Completable

        /**
         * Takes no serverId, so it targets every favorite of that type for the owner in the event.
         */
        fun deleteFavorite(eventId: Long, ownerId: Long, entityType: Favorite.EntityType): Completable

        fun updateFavorite(eventId: Long, ownerId: Long, entityType: Favorite.EntityType, serverId: String, isFavorite: Boolean): Completable

        /**
         * Scoped by user id only, across all events.
         */
        fun clearFavorites(userId: String): Completable

        fun getFavorites(eventId: Long, locale: String): Single<List<Favorite>>

        fun getAllFavorites(eventId: Long, locale: String): Single<List<Favorite>>
    }

    interface RoomSettingsDao {

        fun saveNotification(notification: Notification2): Completable

        fun getNotificationIds(componentId: String): Single<List<String>>

        fun deleteNotification(notification: Notification2): Completable

        fun deleteNotifications(componentId: String): Completable

        fun observeNotificationCount(componentId: String): Observable<Int>
    }

    interface PreferenceDao {

        fun findTimeSettings(componentId: Long): Maybe<MeetingsTimeSettings>
        fun observeTimeSettings(componentId: Long): Observable<MeetingsTimeSettings>
        fun setMeetingsAlertShown(componentId: Long, isShown: Boolean): Completable
        fun setAttendeesAlertShown(componentId: Long, isShown: Boolean): Completable
        fun setConfigured(componentId: Long, isConfigured: Boolean): Completable
    }

    interface MeetingDao {

        fun getMeetings(componentId: Long): Observable<List<Meeting>>

        fun getMeetingsAtLocation(componentId: Long, locationId: Long): Observable<List<Meeting>>

        fun findMeeting(relationId: Long): Maybe<Meeting>

        fun save(meeting: MeetingEntity): Completable

        fun saveMeetings(meetings: Collection<Meeting>): Completable

        fun deleteMeetingsAtLocation(eventId: Long, locationId: Long): Completable

        /**
         * Takes no event or component scope. Only meetings whose ids are in exceptIds survive, so
         * an empty collection deletes every meeting.
         */
        fun deleteMeetingsExcept(exceptIds: Collection<Long>): Completable
    }

    interface RoomDao {

        /**
         * Save the location
         */
        fun saveLocation(location: MeetingsLocationLocal): Completable

        fun getLocation(topicId: Long): Single<MeetingsLocationLocal>

        fun observeLocation(topicId: Long): Observable<MeetingsLocationLocal>

    }

    /**
     * Extends Batch so several chat writes can be combined on the same scheduler.
     */
    interface ChatDao: Batch {

        fun getRoomDetails(roomId: String): Single<ChatEntry>

        /**
         * The two timestamps bound which entry is returned. Both are Longs, unlike the Date fields
         * in updateRoomState.
         */
        fun getChatEntry(roomId: String, minListenTime: Long, maxFirstTime: Long, locale: String): Single<ChatEntry>

        fun observeRoom(eventId: Long, exhibitorId: Long): Observable<ChatRoom>

        fun findRoom(eventId: Long, exhibitorId: Long): Maybe<ChatRoom>

        fun observeRooms(eventId: Long): Observable<List<ChatRoom>>

        fun getRooms(eventId: Long): Single<List<ChatRoom>>

        /**
         * Get a single item.
         */
        fun findRoomById(id: String): Maybe<ChatRoom>

        fun saveRoom(chatRoom: ChatRoom): Completable

        fun saveRoomWithUsers(chatRoom: ChatRoomEntity, users: List<ChatUserEntity>): Completable

        fun deleteRoom(id: String): Completable

        fun deleteRooms(uIds: List<String>): Completable

        fun leaveRoom(id: String): Completable

        /**
         * Replaces the room's lifecycle fields and member list in one call. userUids is the full
         * set of members, not a change list.
         */
        fun updateRoomState(id: String, created: Date, updated: Date, isClosed: Boolean, userUids: List<String>): Completable

        /**
         * Both values are Long timestamps. The unread count in countUnread is derived from them.
         */
        fun updateUnread(id: String, updated: Long, lastRead: Long): Completable

        fun countUnread(eventId: Long): Observable<Int>

        fun updateInvitation(roomId: String, field: ChatRoom.InvitationStatus): Completable

        fun clearMessages(roomId: String): Completable

        fun getUserIds(roomEntity: ChatRoomEntity, limit: Long): Single<List<String>>

        fun observeParticipants(roomId: String): Observable<List<Attendee>>

        fun observeUsers(roomId: String): Observable<List<ChatUser>>

        fun observeMessage(messageId: String): Observable<ChatMessage>

        fun observeMessages(roomId: String): Observable<List<ChatMessage>>

        fun findMessage(messageId: String, eventId: Long): Maybe<ChatMessage>

        fun getMessages(eventId: Long): Single<List<ChatMessage>>

        fun saveMessages(entities: List<ChatMessageEntity>): Completable

        /**
         * Returns the message after the status change, so callers should use the emitted value
         * instead of their old reference.
         */
        fun updateStatus(entity: ChatMessage, status: ChatMessage.Status): Single<ChatMessage>

        /**
         * Swaps one stored message for another, for example when a local copy is superseded.
         */
        fun replaceMessage(chatMessage: ChatMessage, newMessage: ChatMessage): Completable

        /**
         * Combines room, user and message for one chat row. user is a property while the others
         * are getter methods, so access differs.
         */
        interface ChatEntry {

            fun getRoom(): ChatRoom

            val user: ChatUser

            fun getMessage(): ChatMessage
        }

    }

    interface MapDao {

        fun saveItem(pinEntity: TypedItem): Completable

        /**
         * Summaries and answers are saved together in one call.
         */
        fun saveSummaries(pinSummaries: List<PinSummary>, feedbackEntities: List<Answer>): Completable

        fun observeSummary(eventId: Long, serverId: Long, locale: String): Observable<FeedbackSummary>

        fun observeItemSummary(eventId: Long, itemId: Long, locale: String): Observable<FeedbackSummary>

        fun observeItem(eventId: Long): Observable<TypedItem>

        fun findVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo>

        /**
         * Deletes by the given entity instances. An empty list does nothing.
         */
        fun deleteEntities(pinEntities: List<Entity>): Completable

        fun deleteByLocale(eventId: Long, locale: String): Completable

        fun observeSummaries(eventId: Long): Observable<List<FeedbackSummary>>

        fun deleteSummaries(eventId: Long, locale: String): Completable

        fun deleteItems(eventId: Long, appLocale: String): Completable

        fun deletePins(eventId: Long, locale: String): Completable

        fun saveGlobalPins(pins: List<GlobalMapPin2>): Completable

        fun deleteItem(uIdGlobalMapPin: Long): Completable

        fun observeGlobalPins(eventId: Long): Observable<List<GlobalMapPin2>>

        fun observeIndoorPins(eventId: Long, uIdLocation: Long): Observable<List<IndoorMapPin2>>

        fun saveIndoorPins(pins: List<IndoorMapPin2>): Completable

        fun observePin(eventId: Long, uIdPin: Long): Observable<GlobalMapPin2>

        fun observeIndoorPin(eventId: Long, mapId: Long, locationId: Long): Observable<IndoorMapPin2>

        /**
         * Aggregated rating row. score and voters are separate counts, so an average must be
         * computed by the caller.
         */
        interface FeedbackSummary {

            fun getId(): Long

            fun getEventId(): Long

            fun getSessionTitle(): String

            fun getText(): String

            fun getScore(): Int

            fun getVoters(): Int
        }
    }

    interface NotificationDao {

        fun getNotificationIds(): Single<List<Long>>

        fun deleteNotifications(eventId: Long): Completable
    }

    interface ContactDao: Batch {

        fun findContactByLocale(eventId: Long, locale: String): Maybe<Identifiable>

        fun getIdentifiables(eventId: Long): Single<List<Identifiable>>

        fun saveIdentifiable(entity: Identifiable): Completable

        /**
         * Moves or copies the event's contact from oldLocale to updatedLocale.
         */
        fun saveContact(eventId: Long, oldLocale: String, updatedLocale: String): Completable

        fun deleteContact(eventId: Long, discardedLocale: String): Completable

        fun saveVersion(info: ContentVersionInfo): Completable

        fun findVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo>

        /**
         * Streams the locale currently selected for the event. findLocaleInfo is the one-shot
         * form.
         */
        fun observeLocaleInfo(eventId: Long): Observable<CurrentLocaleInfo>

        fun findContact(eventId: Long, locale: String): Maybe<Identifiable>

        fun findLocaleInfo(eventId: Long): Maybe<CurrentLocaleInfo>

        fun saveLocaleInfo(info: CurrentLocaleInfo): Completable

    }

    interface ContentDao {

        fun saveTheme(themeHint: MeetingThemeHint): Completable

        fun getHints(eventId: Long, locale: String): Single<List<TextHolder>>

    }

    interface TagDao {

        fun observeProfileCount(eventId: Long): Observable<Long>

        fun observeProfiles(): Observable<List<Profile2>>

        fun observeProfile(updateId: Long): Observable<Profile2>

        fun getProfiles(): Single<List<Profile2>>

        fun findProfileByEvent(eventId: Long): Maybe<Profile2>

        fun findProfile(uId: Long): Maybe<Profile2>

        fun saveProfile(profile: Profile2): Completable

        fun deleteProfile(uId: Long): Completable

        fun deleteTags(eventId: Long, locale: String): Completable

    }

    interface ProfileDao {

        fun saveBadges(badges: Collection<Badge>): Completable

        fun observeBadges(eventId: Long): Observable<List<Badge>>

        fun deleteBadges(eventId: Long, uIdBadge: Collection<Long>): Completable

        fun deleteBadgesByEvent(eventId: Long): Completable

        fun findBadge(eventId: Long, uIdBadge: Long): Observable<Badge>

        fun findVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo>

        fun getBadges(eventId: Long): Observable<List<Badge>>

        /**
         * Keep-list delete scoped by event and locale. An empty exceptBadgeIds removes all badges
         * in that scope.
         */
        fun deleteBadgesExcept(exceptBadgeIds: Collection<Long>, eventId: Long, appLocale: String): Completable
    }

    interface AdvertisementDao {

        fun getAdvertisements(eventId: Long): Observable<List<Advertisement>>

        fun searchAdvertisements(eventId: Long, tiny: String): Observable<List<Advertisement>>

        fun getFilteredAdvertisements(eventId: Long, tag: Long): Observable<List<Advertisement>>

        fun getAdvertisementsByLocationIds(eventId: Long, uIds: List<String>): Observable<List<Advertisement>>

        fun saveAdvertisements(ads: Collection<Advertisement>): Completable

        /**
         * Same keep-list rule as the other Except deletes. An empty adIds removes every ad for the
         * event and locale.
         */
        fun removeAdvertisementsExcept(adIds: Collection<Long>, eventId: Long, appLocale: String): Completable

    }

    interface NoteDao {

        fun observeProfiles(eventId: Long, notifications: Long): Observable<List<ProfileSummary>>

        fun findProfile(eventId: Long, profileId: Long): Maybe<ProfileSummary>

        fun findProfileByExternalId(externalId: String): Maybe<ProfileSummary>

        fun saveProfile(profileInfo: ProfileSummary): Completable

        fun saveProfileAt(profileInfo: ProfileSummary, appLocale: String, remotePrivacy: Date): Completable

        fun saveProfile(profileInfo: ProfileSummary, appLocale: String): Completable

        fun insertProfileReturning(profileInfo: ProfileSummary): Single<ProfileSummary>

        fun deleteProfiles(eventId: Long): Completable

        fun deleteProfile(id: Long): Completable

        fun deleteProfile(eventId: Long, profileId: Long): Completable

        fun getProfiles(eventId: Long): Single<List<ProfileSummary>>

        fun getFavoriteProfiles(eventId: Long): Single<List<ProfileSummary>>

        fun countProfiles(eventId: Long, notifications: Long): Observable<Int>

        /**
         * The same four-part key is used by findQuestionLike, so counts and lookups agree only
         * when all four values match.
         */
        fun countQuestions(eventId: Long, question: Long, questionId: Long, locale: String): Single<Int>

        /**
         * eventInfoId is nullable. It is the only optional key here.
         */
        fun findQuestionLike(eventId: Long, question: Long, questionId: Long, locale: String, userId: String, eventInfoId: Long?): Maybe<QuestionLikeView>

        fun findQuestionLikeByToken(token: String): Maybe<QuestionLikeView>

        fun saveQuestionLike(durationMillis: QuestionLikeView, appLocale: String): Completable

        fun deleteQuestionLike(uId: QuestionLikeView, globalLocale: String): Completable

        fun insertQuestionLike(location: QuestionLikeView): Single<QuestionLikeView>

        fun deleteQuestionLike(actor: QuestionLikeView): Completable

        fun deleteQuestions(type: String): Completable

        fun clearQuestionLikes(token: String): Completable

        fun getQuestionLikes(eventId: Long): Single<List<QuestionLikeView>>

        fun getQuestionLikesBySession(eventId: Long): Single<List<QuestionLikeView>>
    }

    interface SurveyDao {

        fun saveSurveySessions(survey: Survey, links: List<SurveySessionLink>): Completable

        fun observeSurveys(eventId: Long, sessionFilter: Long): Observable<List<Survey>>

        fun countSurveys(eventId: Long, topicId: Long): Observable<Int>

        fun getUpdatedAt(eventId: Long): Single<Date>

        /**
         * Deletes only the listed survey ids. An empty set deletes nothing.
         */
        fun deleteSurveys(eventId: Long, surveyIds: Set<Long>): Completable

    }

    /**
     * An empty companion lets extension functions be attached as EventDatabase2.xxx.
     */
    companion object
}
