/*
 * Reads and writes attendee rows through a requery store, filtering every read by event and by the
 * locale that contentInfo reports for that event. The list and index streams share one trigger: an
 * immediate start plus every store change that touches attendees or favorites, switched onto the
 * current locale so that a locale change re-runs the query. Favorites are matched per device
 * through a separate set of favorite ids, which both filters the rows and flags them. Writes and
 * deletes return Completables that do nothing until subscribed.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToList
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.db.entities.Favorite
import com.allenex.eventicious.db.entities.FavoriteEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.query.Condition
import io.requery.query.function.Substr
import io.requery.query.function.Upper
import io.requery.reactivex.ReactiveEntityStore

/**
 * Attendees and speakers of an event in its current content locale, with this device's favorites.
 */
class AttendeeRepository(
        private val store: ReactiveEntityStore<Any>,
        private val contentInfo: EventDatabase2.ContentInfoRepository,
        private val dbEvents: EntityClassObserver
) : EventDatabase2.AttendeeDao {

    /**
     * Immutable snapshot of one entity, built by toRow, so list consumers hold plain values with
     * the favorite flag already resolved rather than live entities.
     */
    private data class AttendeeRow(
            override val eventId: Long,
            override val attendeeId: Long,
            override val firstName: String?,
            override val lastName: String?,
            override val company: String?,
            override val position: String?,
            override val photoUrl: String?,
            override val role: Attendee.Role?,
            override val isFavorite: Boolean,
            override val isAuthorized: Boolean) : AttendeeProfile

    /**
     * Takes only the first locale emitted and queries once. It completes empty if the locale
     * stream ends first or no row matches. The identity map only widens AttendeeEntity to
     * Attendee.
     */
    override fun getAttendee(eventId: Long, attendeeId: Long): Maybe<Attendee> =
            contentInfo.observeCurrentLocale(eventId)
                    .firstElement()
                    .flatMap { locale ->
                        store.select(AttendeeEntity::class.java)
                                .where(AttendeeEntity.eventIdAttribute.eq(eventId))
                                .and(AttendeeEntity.attendeeIdAttribute.eq(attendeeId))
                                .and(AttendeeEntity.localeAttribute.eq(locale.locale))
                                .get()
                                .maybe()
                    }
                    .map(Functions.identity())

    /**
     * Ignores event and locale. With no ordering, which of several matching rows comes back is
     * whatever the database yields first.
     */
    override fun getFirstAttendee(attendeeId: Long): Maybe<Attendee> =
            store.select(AttendeeEntity::class.java)
                    .where(AttendeeEntity.attendeeIdAttribute.eq(attendeeId))
                    .limit(1)
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Filters by locale but not by event.
     */
    override fun findAttendeeByLocale(attendeeId: Long, locale: String): Maybe<Attendee> =
            store.select(AttendeeEntity::class.java)
                    .where(AttendeeEntity.attendeeIdAttribute.eq(attendeeId))
                    .and(AttendeeEntity.localeAttribute.eq(locale))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * switchMap drops the query of the previous locale. Each new result is flattened so that every
     * matching row is emitted, and a result with no rows emits nothing.
     */
    override fun observeAttendee(eventId: Long, attendeeId: Long): Observable<Attendee> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(AttendeeEntity::class.java)
                                .where(AttendeeEntity.eventIdAttribute.eq(eventId))
                                .and(AttendeeEntity.attendeeIdAttribute.eq(attendeeId))
                                .and(AttendeeEntity.localeAttribute.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .flatMap { it.observable() }

    /**
     * These wrappers only fix the role, the search tokens and the favorites flag. searchForProfile
     * takes every role and leaves the given profile out.
     */
    override fun getAttendees(eventId: Long, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.ATTENDEE, emptyList(), false, null)

    override fun getSpeakers(eventId: Long, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.SPEAKER, emptyList(), false, null)

    override fun observeFavoriteAttendees(eventId: Long, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.ATTENDEE, emptyList(), true, null)

    override fun observeFavoriteSpeakers(eventId: Long, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.SPEAKER, emptyList(), true, null)

    override fun searchAttendees(eventId: Long, tokens: Collection<String>, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.ATTENDEE, tokens, false, null)

    override fun searchSpeakers(eventId: Long, tokens: Collection<String>, deviceId: String) =
            observeProfiles(eventId, deviceId, Attendee.Role.SPEAKER, tokens, false, null)

    override fun searchForProfile(eventId: Long, tokens: Collection<String>, deviceId: String, profileId: Long) =
            observeProfiles(eventId, deviceId, null, tokens, false, profileId)

    /**
     * The index wrappers pair with the list wrappers above by role and favorites flag, but they
     * take no device id.
     */
    override fun getAttendeeNameIndex(eventId: Long) = observeNameIndex(eventId, Attendee.Role.ATTENDEE, false)

    override fun getSpeakerNameIndex(eventId: Long) = observeNameIndex(eventId, Attendee.Role.SPEAKER, false)

    override fun observeFavoriteAttendeesIndex(eventId: Long) = observeNameIndex(eventId, Attendee.Role.ATTENDEE, true)

    override fun observeFavoriteSpeakersIndex(eventId: Long) = observeNameIndex(eventId, Attendee.Role.SPEAKER, true)

    /**
     * Rows with the same key are replaced.
     */
    override fun saveAttendees(attendees: List<Attendee>): Completable =
            Single.just(attendees.castToList<AttendeeEntity>())
                    .flatMap { store.upsert(it) }
                    .ignoreElement()

    /**
     * Keys are matched against the uuid column, not the attendee id, and each chunk becomes its
     * own IN delete.
     */
    override fun deleteAttendees(keys: List<String>): Completable =
            keys.chunkedForQuery().toCompletable { chunk ->
                store.delete(AttendeeEntity::class.java)
                        .where(AttendeeEntity.uuidAttribute.`in`(chunk))
                        .get()
                        .single()
            }

    /**
     * The query runs on subscription. It returns the newest updatedAt of the event in that locale,
     * or 0 when nothing is stored: no rows gives a null maximum, and the elvis turns that into 0.
     */
    override fun getLastModified(eventId: Long, locale: String): Single<Long> =
            Single.fromCallable {
                store.select(AttendeeEntity.updatedAtAttribute.max())
                        .from(AttendeeEntity::class.java)
                        .where(AttendeeEntity.eventIdAttribute.eq(eventId))
                        .and(AttendeeEntity.localeAttribute.eq(locale))
                        .get()
                        .firstOrNull()
                        ?.get<Long>(0) ?: 0L
            }

    /**
     * Re-runs whenever the locale, the attendees or the favorites change. Rows are ordered by last
     * and first name; role null takes every role, exceptId leaves out that attendee.
     */
    private fun observeProfiles(eventId: Long, deviceId: String, role: Attendee.Role?, tokens: Collection<String>,
                                favoritesOnly: Boolean, exceptId: Long?): Observable<Iterator<AttendeeProfile>> =
            Observable
                    .merge(Observable.just(emptySet()), dbEvents.observeEntityClasses()
                            .filter { it.contains(Attendee::class.java) || it.contains(Favorite::class.java) })
                    .switchMap { contentInfo.observeCurrentLocale(eventId) }
                    .map { locale ->
                        val favorites = favoriteIds(eventId, deviceId)
                        // The favorite set is read first, once per emission, so the favoritesOnly
                        // filter and each row's flag agree. The query runs synchronously inside
                        // map, on the thread that delivered the trigger or the locale.
                        var query = store.select(AttendeeEntity::class.java)
                                .where(AttendeeEntity.eventIdAttribute.eq(eventId))
                                .and(AttendeeEntity.localeAttribute.eq(locale.locale))
                        // A null role adds no role condition, so attendees and speakers both
                        // appear.
                        if (role != null) {
                            query = query.and(AttendeeEntity.roleAttribute.eq(role))
                        }
                        // Used by searchForProfile to keep the given attendee out of its own
                        // results.
                        if (exceptId != null) {
                            query = query.and(AttendeeEntity.attendeeIdAttribute.notEqual(exceptId))
                        }
                        if (favoritesOnly) {
                            // favorites holds only attendee-type favorites of this device that are
                            // not removed.
                            query = query.and(AttendeeEntity.attendeeIdAttribute.`in`(favorites))
                        }
                        // Tokens are ANDed, and each must appear in the first name, last name or
                        // company. For example, tokens "ann" and "acme" keep Ann Lee at Acme but
                        // drop Ann Lee at Globex. No tokens add no condition.
                        for (token in tokens) {
                            query = query.and(matches(token))
                        }
                        // Ordered by last name, then by first name where last names are equal.
                        val entities = query
                                .orderBy(AttendeeEntity.lastNameAttribute.asc(), AttendeeEntity.firstNameAttribute.asc())
                                .get()
                        // Each entity is mapped to an AttendeeRow, with its flag looked up in the
                        // favorite set read above.
                        MappingIterator<AttendeeEntity, AttendeeProfile>(entities.iterator()) { entity ->
                            entity.toRow(favorites.contains(entity.attendeeId))
                        } as Iterator<AttendeeProfile>
                    }

    /**
     * Builds one OR condition over first name, last name and company. The token is wrapped as
     * %token%, so it matches anywhere in the value; for example, "nn" matches "Ann".
     */
    private fun matches(token: String): Condition<*, *> {
        val pattern = "%$token%"
        return AttendeeEntity.firstNameAttribute.like(pattern)
                .or(AttendeeEntity.lastNameAttribute.like(pattern))
                .or(AttendeeEntity.companyAttribute.like(pattern))
    }

    /**
     * The first letters of the last names, upper case, in the order of the lists.
     */
    private fun observeNameIndex(eventId: Long, role: Attendee.Role, favoritesOnly: Boolean): Observable<String> {
        // SQL SUBSTR is 1-based, so this is the first character of the last name, upper-cased:
        // "smith" and "Stone" both give "S", and distinct keeps only one.
        val letter = Upper.upper(Substr.substr(AttendeeEntity.lastNameAttribute, 1, 1))
        // Same trigger as observeProfiles: an immediate start, then each change to attendees or
        // favorites, switched onto the current locale.
        return Observable
                .merge(Observable.just(emptySet()), dbEvents.observeEntityClasses()
                        .filter { it.contains(Attendee::class.java) || it.contains(Favorite::class.java) })
                .switchMap { contentInfo.observeCurrentLocale(eventId) }
                .switchMap { locale ->
                    var query = store.select(letter)
                            .distinct()
                            .from(AttendeeEntity::class.java)
                            .where(AttendeeEntity.eventIdAttribute.eq(eventId))
                            .and(AttendeeEntity.localeAttribute.eq(locale.locale))
                            .and(AttendeeEntity.roleAttribute.eq(role))
                    if (favoritesOnly) {
                        // This subquery takes attendee-type favorites that are not removed, from
                        // every device, since it has no device condition; favoriteIds, by
                        // contrast, also filters by device.
                        query = query.and(AttendeeEntity.attendeeIdAttribute.`in`(
                                store.select(FavoriteEntity.ENTITY_ID)
                                        .where(FavoriteEntity.EVENT_ID.eq(eventId))
                                        .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.ATTENDEE))
                                        .and(FavoriteEntity.REMOVED.eq(false))))
                    }
                    // Letters are sorted alphabetically, and switchMap drops the previous locale's
                    // query stream.
                    JoinedStringObservable(query.orderBy(letter).get().observable())
                }
    }

    /**
     * Runs synchronously on the caller's thread. Null ids are dropped, and the set collapses
     * duplicate favorites of the same attendee.
     */
    private fun favoriteIds(eventId: Long, deviceId: String): Set<Long> =
            store.select(FavoriteEntity.ENTITY_ID)
                    .where(FavoriteEntity.EVENT_ID.eq(eventId))
                    .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.ATTENDEE))
                    .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                    .and(FavoriteEntity.REMOVED.eq(false))
                    .get()
                    .toList()
                    .mapNotNull { it.get<Long>(0) }
                    .toSet()

    /**
     * photoUrl takes the thumbnail and falls back to the full image when the thumbnail is null.
     */
    private fun AttendeeEntity.toRow(favorite: Boolean): AttendeeProfile =
            AttendeeRow(eventId, attendeeId, firstName, lastName, company, position, thumbnail ?: image,
                    role, favorite, isAuthorized)
}
