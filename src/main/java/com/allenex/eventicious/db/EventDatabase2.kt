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
     * ContentInfoRepository, expose it so callers can combine their own writes.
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
        fun executeBatch(vararg batchChain: Completable): Completable

        /**
         * Collection form for a chain built up at run time. Iteration order is the order the
         * caller supplies.
         */
        fun executeBatch(batchChain: Collection<Completable>): Completable
    }

    /* Dao Interfaces */

    /**
     * Sessions of an event's schedule. Lists are limited to the event's current content locale and
     * to the sessions that the access groups of the event's profile may see; deviceId marks the
     * favorites of this device.
     */
    interface SessionRepositoryApi {

        /**
         * Accepts any Collection. An empty one is a valid argument.
         */
        fun saveSessions(sessions: Collection<Session>): Completable

        fun sessions(eventId: Long, deviceId: String): Observable<List<Session>>

        fun findSession(eventId: Long, sessionId: Long): Maybe<Session>

        fun observeSession(eventId: Long, sessionId: Long): Observable<Session>

        fun saveRelations(relations: List<SessionRelation>): Completable

        fun saveTagsRelations(tagsRelations: List<SessionTagRecord>): Completable

        fun observeFavoriteSlots(deviceId: String): Observable<List<SessionSlot>>

        fun searchSessions(eventId: Long, deviceId: String, query: String): Observable<List<Session>>

        fun sessionsByTags(eventId: Long, deviceId: String, tagsIds: List<Long>): Observable<List<Session>>

        /**
         * The number of days that have sessions or agenda items.
         */
        fun countSessions(eventId: Long): Observable<Int>

        /**
         * Epoch milliseconds (UTC) of the first session of the day at dayIndex, 0 first and while
         * there is none.
         */
        fun observeMinTimeFor(eventId: Long, dayIndex: Int): Observable<Long>

        /**
         * As observeMinTimeFor, counting REPORT sessions only.
         */
        fun observeFirstReportTimeFor(eventId: Long, dayIndex: Int): Observable<Long>

        fun getSessions(eventId: Long, deviceId: String, locationId: Long): Observable<List<Session>>

        fun observeUntaggedSessionsCount(eventId: Long): Observable<Long>

        fun getFavoriteSessions(eventId: Long, deviceId: String): Observable<List<Session>>

        fun deleteSessionRelations(eventId: Long): Completable

        /**
         * Deletes the tag links of the event's sessions.
         */
        fun deleteSessionsOfEvent(eventId: Long): Completable

        fun searchSessionsByLocations(eventId: Long, deviceId: String, locationIds: List<String>): Observable<List<Session>>

        /**
         * Attaches their tags to the given sessions and returns them.
         */
        fun loadSessionsWithTags(sessions: List<Session>): Single<List<Session>>

        /**
         * Drops the selection of the -1 tag of the event when no session of the locale carries it.
         */
        fun insertLocationIfAbsent(eventId: Long, locale: String): Completable

        /**
         * Deletes the event's sessions in that locale whose server ids are not in sessionIds. An
         * empty collection matches every such session, so a wrong empty list clears them all.
         */
        fun deleteSessionsExcept(sessionIds: Collection<Long>, eventId: Long, locale: String): Completable

        fun getSessionsByAttendees(eventId: Long, deviceId: String, speakerIds: List<Long>): Observable<List<Session>>

        /**
         * A favorite session of this device, as the reminders need it.
         */
        interface SessionSlot {

            val eventId: Long

            val sessionId: Long

            val title: String?

            val startDate: Date?

            val startDateUtc: Date?
        }
    }

    interface EventInfoDao {

        /**
         * Replaces the saved events with these.
         */
        fun insert(eventInfos: List<EventInfo>): Completable

        /**
         * Save events and return them
         */
        fun replaceAllAndFetch(eventInfos: List<EventInfo>): Single<List<EventInfo>>

        /**
         * Events whose title contains the query; id and locale do not narrow the search.
         */
        fun searchEventInfos(id: Long, locale: String, query: String): Single<List<EventInfo>>

        fun getAll(): Single<List<EventInfo>>

        fun findByIds(uIds: Set<String>): Single<List<EventInfo>>

        fun get(id: Long): Maybe<EventInfo>
    }

    interface LocationRepository {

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

        fun location(eventId: Long, locationId: Long): Observable<Location2>

        fun locationsCount(eventId: Long): Observable<Int>
    }

    /**
     * Attendees and speakers of an event. Lists are in the event's current content locale and
     * come back as an Iterator, which can be walked only once; deviceId marks this device's
     * favorites.
     */
    interface AttendeeDao {

        fun getAttendee(eventId: Long, attendeeId: Long): Maybe<Attendee>

        /**
         * The attendee in any event and locale.
         */
        fun getFirstAttendee(attendeeId: Long): Maybe<Attendee>

        fun findAttendeeByLocale(attendeeId: Long, locale: String): Maybe<Attendee>

        fun observeAttendee(eventId: Long, attendeeId: Long): Observable<Attendee>

        fun getAttendees(eventId: Long, deviceId: String): Observable<Iterator<AttendeeProfile>>

        fun getSpeakers(eventId: Long, deviceId: String): Observable<Iterator<AttendeeProfile>>

        fun observeFavoriteAttendees(eventId: Long, deviceId: String): Observable<Iterator<AttendeeProfile>>

        fun observeFavoriteSpeakers(eventId: Long, deviceId: String): Observable<Iterator<AttendeeProfile>>

        /**
         * Every token must occur in the first name, last name or company.
         */
        fun searchAttendees(eventId: Long, tokens: Collection<String>, deviceId: String): Observable<Iterator<AttendeeProfile>>

        fun searchSpeakers(eventId: Long, tokens: Collection<String>, deviceId: String): Observable<Iterator<AttendeeProfile>>

        /**
         * Attendees of any role but the one with attendee id profileId.
         */
        fun searchForProfile(eventId: Long, tokens: Collection<String>, deviceId: String, profileId: Long): Observable<Iterator<AttendeeProfile>>

        /**
         * The first letters of the last names, in list order, one per letter.
         */
        fun getAttendeeNameIndex(eventId: Long): Observable<String>

        fun getSpeakerNameIndex(eventId: Long): Observable<String>

        fun observeFavoriteAttendeesIndex(eventId: Long): Observable<String>

        fun observeFavoriteSpeakersIndex(eventId: Long): Observable<String>

        fun saveAttendees(attendees: List<Attendee>): Completable

        /**
         * Keys are the attendee keys ("attendeeId-locale") that the server reports deleted.
         */
        fun deleteAttendees(keys: List<String>): Completable

        /**
         * The latest update time (epoch milliseconds) of the event's attendees in that locale, 0
         * when there are none.
         */
        fun getLastModified(eventId: Long, locale: String): Single<Long>

        /**
         * Lightweight attendee view carrying the favorite flag for list screens.
         */
        interface AttendeeProfile {

            val eventId: Long

            val attendeeId: Long

            val firstName: String?

            val lastName: String?

            val company: String?

            val position: String?

            val photoUrl: String?

            val role: Attendee.Role?

            val isFavorite: Boolean

            val isAuthorized: Boolean
        }
    }

    /**
     * Favorite sessions and attendees of this device. A favorite set here stays pending until the
     * server has stored it; a removed one until the server has deleted it.
     */
    interface FavoriteDao : Batch {

        fun observeIsFavorite(eventId: Long, entityId: Long, entityType: Favorite.EntityType, deviceId: String): Observable<Boolean>

        /**
         * Stores a favorite that the server reported, under its server id.
         */
        fun saveSynced(eventId: Long, entityId: Long, entityType: Favorite.EntityType, serverId: String, deviceId: String, updatedAt: Date?): Completable

        /**
         * Takes no device id, so it removes the favorite of that entity on every device.
         */
        fun deleteByEntity(eventId: Long, entityId: Long, entityType: Favorite.EntityType): Completable

        fun setFavorite(eventId: Long, entityId: Long, entityType: Favorite.EntityType, deviceId: String, isFavorite: Boolean): Completable

        fun deleteById(serverId: String): Completable

        fun getPendingAdditions(eventId: Long, deviceId: String): Single<List<Favorite>>

        fun getPendingRemovals(eventId: Long, deviceId: String): Single<List<Favorite>>
    }

    /**
     * Notifications shown and not yet read, by the component they belong to.
     */
    interface RoomSettingsDao {

        fun insert(notification: Notification2): Completable

        fun getNotificationIds(componentId: String): Single<List<String>>

        /**
         * A notification that was read is removed.
         */
        fun markShown(notification: Notification2): Completable

        fun delete(componentId: String): Completable

        fun observeNotificationCount(componentId: String): Observable<Int>
    }

    /**
     * Per profile: whether the meetings time is configured and which alerts were shown. A profile
     * without settings has none of them.
     */
    interface PreferenceDao {

        fun getMeetingsTimeSettings(profileId: Long): Maybe<MeetingsTimeSettings>
        fun observeMeetingsTimeSettings(profileId: Long): Observable<MeetingsTimeSettings>
        fun setMeetingsAlertShown(profileId: Long, isShown: Boolean): Completable
        fun setAttendeesAlertShown(profileId: Long, isShown: Boolean): Completable
        fun setConfigured(profileId: Long, isConfigured: Boolean): Completable
    }

    interface MeetingRepository {

        fun observeMeetings(profileId: Long): Observable<List<Meeting>>

        fun getMeetings(profileId: Long, attendeeId: Long): Observable<List<Meeting>>

        fun meeting(id: Long): Maybe<Meeting>

        fun save(meeting: MeetingEntity): Completable

        fun saveMeetings(meetings: Collection<Meeting>): Completable

        fun deleteMeetings(profileId: Long, attendeeId: Long): Completable

        /**
         * Takes no event or component scope. Only meetings whose ids are in exceptIds survive, so
         * an empty collection deletes every meeting.
         */
        fun deleteMeetingsExcept(exceptIds: Collection<Long>): Completable
    }

    interface LocationLocalRepository {

        /**
         * Save the location
         */
        fun save(location: MeetingsLocationLocal): Completable

        fun getLocation(profileId: Long): Single<MeetingsLocationLocal>

        fun observeLocation(profileId: Long): Observable<MeetingsLocationLocal>

    }

    /**
     * Chat rooms of the signed-in attendee, their members and messages. Extends Batch so several
     * chat writes can be combined on the same scheduler.
     */
    interface ChatDao: Batch {

        /**
         * Rooms of the attendee, latest update first.
         */
        fun getRooms(attendeeId: Long): Observable<List<ChatRoom>>

        fun loadRooms(attendeeId: Long): Single<List<ChatRoom>>

        fun getRoom(roomId: String): Maybe<ChatRoom>

        /**
         * The direct room of the profile userId in which the attendee is a member.
         */
        fun getDirectRoom(attendeeId: Long, userId: Long): Maybe<ChatRoom>

        fun observeDirectRoom(attendeeId: Long, userId: Long): Observable<ChatRoom>

        /**
         * Saves the room for the attendee and emits its id, whose shown notifications are then
         * dismissed.
         */
        fun saveRoom(room: ChatRoomEntity, attendeeId: Long): Single<List<String>>

        fun updateRoom(room: ChatRoom): Completable

        /**
         * Stores a room known only from a pushed message, unless it is stored already.
         */
        fun insertRoom(roomId: String, timestamp: Long, attendeeId: Long): Completable

        /**
         * Counts one more unread message in the room.
         */
        fun updateRoom(roomId: String): Completable

        /**
         * Replaces the room's members.
         */
        fun saveRoomMembers(room: ChatRoomEntity, members: List<ChatUserEntity>): Completable

        /**
         * Deletes the room with its members and messages.
         */
        fun deleteRoom(roomId: String): Completable

        fun remove(roomIds: List<String>): Completable

        fun updateInvitationStatus(roomId: String, status: ChatRoom.InvitationStatus?): Completable

        /**
         * Records the time range of the room's history that is stored; synced tells whether
         * messages of that range arrived with it.
         */
        fun saveHistoryRange(roomId: String, startDate: Date, endDate: Date, synced: Boolean, messageIds: List<String>): Completable

        fun getRoomUsers(roomId: String): Observable<List<ChatUser>>

        /**
         * The attendees (in any locale) that are members of the room.
         */
        fun getRoomAttendees(roomId: String): Observable<List<Attendee>>

        /**
         * The latest message of the room; a message with no text while the room has none.
         */
        fun getLastMessage(roomId: String): Observable<ChatMessage>

        fun observeMessages(roomId: String): Observable<List<ChatMessage>>

        fun insertMessages(entities: List<ChatMessageEntity>): Completable

        /**
         * Stores a message written here as PENDING in the room and returns it with its room and
         * sender.
         */
        fun createMessage(roomId: String?, attendeeId: Long, eventId: Long, text: String): Single<ChatEntry>

        fun getMessageEntry(messageId: String): Single<ChatEntry>

        /**
         * Messages of the attendee that are still PENDING or failed.
         */
        fun getUnsentMessages(attendeeId: Long): Single<List<ChatMessage>>

        fun deleteMessage(messageId: String): Completable

        /**
         * Returns the message after the status change, so callers should use the emitted value
         * instead of their old reference.
         */
        fun updateStatus(entity: ChatMessage, status: ChatMessage.Status): Single<ChatMessage>

        /**
         * Swaps one stored message for another, for example when a local copy is superseded.
         */
        fun replaceMessage(message: ChatMessage, replaced: ChatMessage): Completable

        /**
         * Combines room, sender and message for one chat row.
         */
        interface ChatEntry {

            fun getRoom(): ChatRoom

            fun getRecipient(): ChatUser

            fun getMessage(): ChatMessage
        }

    }

    /**
     * The global map, the indoor maps, their images and pins of an event.
     */
    interface FeedbackDao {

        fun saveGlobalMap(map: TypedItem): Completable

        /**
         * Maps and the pins placed on them are saved together in one call.
         */
        fun saveIndoorMaps(maps: List<PinSummary>, locations: List<Answer>): Completable

        /**
         * The image mapId of the event, shown under the given name.
         */
        fun observeMap(eventId: Long, mapId: Long, name: String?): Observable<FeedbackSummary>

        /**
         * The image that holds the indoor pin pinId, shown under the given name.
         */
        fun observeMapByPin(eventId: Long, pinId: Long, name: String?): Observable<FeedbackSummary>

        fun getTypedItem(eventId: Long): Observable<TypedItem>

        fun getVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo>

        fun saveMapInfos(infos: List<Entity>): Completable

        fun deleteGlobalPins(eventId: Long, locale: String): Completable

        /**
         * The event's map images in the current content locale, under their map names.
         */
        fun observeSummaries(eventId: Long): Observable<List<FeedbackSummary>>

        fun deleteIndoorMaps(eventId: Long, locale: String): Completable

        fun deleteIndoorPins(eventId: Long, locale: String): Completable

        fun deleteMapInfos(eventId: Long, locale: String): Completable

        fun saveGlobalPins(pins: List<GlobalMapPin2>): Completable

        fun deleteGlobalMap(eventId: Long): Completable

        fun getPlaces(eventId: Long): Observable<List<GlobalMapPin2>>

        fun observeIndoorPins(eventId: Long, mapId: Long): Observable<List<IndoorMapPin2>>

        fun saveIndoorPins(pins: List<IndoorMapPin2>): Completable

        fun getGlobalMapPin(eventId: Long, pinId: Long): Observable<GlobalMapPin2>

        fun getIndoorMapPin(eventId: Long, mapId: Long, pinId: Long): Observable<IndoorMapPin2>

        /**
         * A map image and its size in pixels.
         */
        interface FeedbackSummary {

            fun getId(): Long

            fun getEventId(): Long

            fun getName(): String?

            fun getUrl(): String?

            fun getWidth(): Int

            fun getHeight(): Int
        }
    }

    /**
     * The events that were opened, latest first.
     */
    interface NotificationDao {

        fun getIds(): Single<List<Long>>

        fun update(eventId: Long): Completable
    }

    /**
     * Which content locales an event has, which one is in use, and the version of the content
     * stored for each.
     */
    interface ContentInfoRepository: Batch {

        /**
         * The content locale stored for the event that pairs with the app locale.
         */
        fun findContentLocale(eventId: Long, appLocale: String): Maybe<Identifiable>

        fun getContentLocales(eventId: Long): Single<List<Identifiable>>

        fun saveLocale(locale: Identifiable): Completable

        /**
         * Deletes every content locale of the event and app locale except the one to keep.
         */
        fun deleteLocalesExcept(eventId: Long, appLocale: String, keepContentLocale: String): Completable

        fun clear(eventId: Long, contentLocale: String): Completable

        fun insertVersion(info: ContentVersionInfo): Completable

        fun observeVersion(eventId: Long, contentLocale: String): Maybe<ContentVersionInfo>

        /**
         * Streams the locale currently selected for the event. findCurrentLocale is the one-shot
         * form.
         */
        fun observeCurrentLocale(eventId: Long): Observable<CurrentLocaleInfo>

        fun matchContentLocale(eventId: Long, contentLocale: String): Maybe<Identifiable>

        fun findCurrentLocale(eventId: Long): Maybe<CurrentLocaleInfo>

        fun saveCurrentLocale(info: CurrentLocaleInfo): Completable

    }

    interface ThemeRepository {

        fun saveHint(themeHint: MeetingThemeHint): Completable

        fun hints(profileId: Long, theme: String): Single<List<TextHolder>>

    }

    /**
     * The signed-in user's profile of each event.
     */
    interface Profiles {

        /**
         * The id of the event's profile, -1 while there is none.
         */
        fun currentProfileId(eventId: Long): Observable<Long>

        fun observeProfiles(): Observable<List<Profile2>>

        fun observeProfile(eventId: Long): Observable<Profile2>

        fun getAll(): Single<List<Profile2>>

        fun getCurrentProfile(eventId: Long): Maybe<Profile2>

        fun getById(id: Long): Maybe<Profile2>

        fun save(profile: Profile2): Completable

        fun deleteForEvent(eventId: Long): Completable

        fun updateImageUrl(eventId: Long, imageUrl: String?): Completable

    }

    /**
     * Schedule tags of an event and the tags picked in its filter.
     */
    interface ProfileDao {

        fun saveTags(tags: Collection<Badge>): Completable

        fun getTags(eventId: Long): Observable<List<Badge>>

        fun saveSelectedTags(eventId: Long, tagIds: Collection<Long>): Completable

        fun clearTagsSelection(eventId: Long): Completable

        fun tag(eventId: Long, serverId: Long): Observable<Badge>

        fun observeVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo>

        fun observeSelectedTags(eventId: Long): Observable<List<Badge>>

        /**
         * Keep-list delete scoped by event and locale. An empty tagsToKeep removes all tags in
         * that scope.
         */
        fun removeTagsExcept(tagsToKeep: Collection<Long>, eventId: Long, locale: String): Completable
    }

    interface AdvertisementSource {

        fun forEvent(eventId: Long): Observable<List<Advertisement>>

        fun searchAdvertisements(eventId: Long, query: String): Observable<List<Advertisement>>

        /**
         * -1 as locationId lists the advertisements of every location.
         */
        fun getAdvertisements(eventId: Long, locationId: Long): Observable<List<Advertisement>>

        fun searchAdvertisementsByLocations(eventId: Long, locationIds: List<String>): Observable<List<Advertisement>>

        fun saveAdvertisements(ads: Collection<Advertisement>): Completable

        /**
         * Same keep-list rule as the other Except deletes. An empty adIds removes every ad for the
         * event and locale.
         */
        fun removeAdvertisementsExcept(adIds: Collection<Long>, eventId: Long, appLocale: String): Completable

    }

    /**
     * Questions to a session and their likes. A question or like written here stays pending until
     * the server has it; a deleted one until the server has deleted it.
     */
    interface NoteDao {

        fun observeQuestions(eventId: Long, sessionId: Long): Observable<List<ProfileSummary>>

        fun lastQuestion(eventId: Long, sessionId: Long): Maybe<ProfileSummary>

        fun findQuestion(serverId: String): Maybe<ProfileSummary>

        fun saveQuestion(question: ProfileSummary): Single<ProfileSummary>

        fun markCreated(question: ProfileSummary, serverId: String, timestamp: Date?): Completable

        fun markDeleted(question: ProfileSummary, serverId: String): Completable

        /**
         * The server refused the question, so the local copy is dropped.
         */
        fun markCreateFailed(question: ProfileSummary): Completable

        fun insertQuestion(question: ProfileSummary): Single<ProfileSummary>

        /**
         * Marks the question deleted; it is removed once the server has deleted it.
         */
        fun delete(id: Long): Completable

        fun markQuestionAsRead(id: Long): Completable

        fun markAllQuestionsAsRead(eventId: Long, sessionId: Long): Completable

        fun getPendingCreates(eventId: Long): Single<List<ProfileSummary>>

        fun getPendingDeletes(eventId: Long): Single<List<ProfileSummary>>

        fun countUnread(eventId: Long, sessionId: Long): Observable<Int>

        /**
         * Likes of the question, known by its local id or, once synced, by its server id.
         */
        fun likesCount(eventId: Long, sessionId: Long, questionId: Long, questionServerId: String?): Single<Int>

        /**
         * This device's (or this attendee's) like of the question.
         */
        fun like(eventId: Long, sessionId: Long, questionId: Long, questionServerId: String?, deviceId: String, attendeeId: Long?): Maybe<QuestionLikeView>

        fun findQuestionLike(serverId: String): Maybe<QuestionLikeView>

        fun saveQuestionLike(like: QuestionLikeView): Single<QuestionLikeView>

        fun confirmLikeCreate(like: QuestionLikeView, serverId: String): Completable

        fun finishLikeDelete(like: QuestionLikeView, serverId: String): Completable

        fun insertLike(like: QuestionLikeView): Single<QuestionLikeView>

        fun discardLike(like: QuestionLikeView): Completable

        fun deleteQuestion(serverId: String): Completable

        fun deleteQuestionLike(serverId: String): Completable

        fun getLikesToCreate(eventId: Long): Single<List<QuestionLikeView>>

        fun getLikesToDelete(eventId: Long): Single<List<QuestionLikeView>>
    }

    interface SurveyDataSource {

        fun saveSurvey(survey: Survey, links: List<SurveySessionLink>): Completable

        fun getSurveys(eventId: Long, sessionId: Long): Observable<List<Survey>>

        fun getRelationCount(eventId: Long, sessionId: Long): Observable<Int>

        fun getLastUpdateTime(eventId: Long): Single<Date>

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
