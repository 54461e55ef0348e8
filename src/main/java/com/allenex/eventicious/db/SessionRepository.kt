/*
 * Provides reactive reads and writes of an event's sessions over a requery ReactiveEntityStore.
 * Most reads look up the event's current content locale through contentInfo and rebuild their
 * query with switchMap whenever it changes, which drops the query made for the previous locale.
 * The session list queries share sessionsRequestData, which combines the locale, the profile's
 * groups and the device's favorite ids, and loads each session's tags. Each query then marks
 * favorites and attaches tags to the entities it returns. Some streams also restart on dbEvents
 * notifications and begin with a seed emission so they query once right away. Writes return
 * Completables: sessions are replaced by local id, relation and tag links are upserted, and bulk
 * deletions run over chunked id lists.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.Color
import com.allenex.eventicious.asSubclasses
import com.allenex.eventicious.asSuperclasses
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.db.entities.CurrentLocale
import com.allenex.eventicious.db.entities.CurrentLocaleInfo
import com.allenex.eventicious.db.entities.Favorite
import com.allenex.eventicious.db.entities.FavoriteEntity
import com.allenex.eventicious.db.entities.LocationEntity
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.db.entities.TagSelected
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.db.entities.SessionEntity
import com.allenex.eventicious.db.entities.SessionEntity_LocationEntity
import com.allenex.eventicious.db.entities.SessionRelation
import com.allenex.eventicious.db.entities.SessionGroup
import com.allenex.eventicious.db.entities.SessionAttendee
import com.allenex.eventicious.db.entities.SessionTagRecord
import com.allenex.eventicious.db.entities.SessionTag2
import com.allenex.eventicious.db.entities.Tag2
import com.allenex.eventicious.startOfDay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.requery.query.Tuple
import io.requery.reactivex.ReactiveEntityStore
import io.requery.reactivex.ReactiveResult
import java.util.Date

/**
 * Implements the session part of EventDatabase2. The store holds every table used here,
 * contentInfo supplies the current locale per event, profiles supplies the groups that decide
 * which sessions are visible, and dbEvents reports sets of changed entity classes.
 */
class SessionRepository(
        private val store: ReactiveEntityStore<Any>,
        private val contentInfo: EventDatabase2.ContentInfoRepository,
        private val profiles: EventDatabase2.Profiles,
        private val dbEvents: EntityClassObserver) : EventDatabase2.SessionRepositoryApi {

    /**
     * One snapshot of what every session list needs. groups already carries the -1 fallback and
     * the added group 0, favorites are session server ids, and tags maps a session server id to
     * its tags in SessionTag2 order, with tag -1 left out.
     */
    private data class SessionsRequestData(
            val locale: String,
            val groups: List<Long>,
            val favorites: List<Long>,
            val tags: Map<Long, List<Tag2>>)

    /**
     * Plain SessionSlot built by asFavoriteSession from one tuple of the favorites query, so
     * callers get values with no link back to a live entity.
     */
    private data class FavoriteSessionItem(
            override val eventId: Long,
            override val sessionId: Long,
            override val title: String?,
            override val startDate: Date?,
            override val startDateUtc: Date?) : EventDatabase2.SessionRepositoryApi.SessionSlot

    /**
     * Passing -1 as tagId and null as tagsIds selects the unfiltered branch of
     * observeSessionsWith: all sessions of the event in the current locale that belong to one of
     * the profile's groups.
     */
    override fun sessions(eventId: Long, deviceId: String): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, -1L, null)

    /**
     * locationId goes in as tagId, so any value other than -1 selects the location branch, which
     * keeps sessions linked to the location with that server id; -1 gives the unfiltered list.
     */
    override fun getSessions(eventId: Long, deviceId: String, locationId: Long): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, locationId, null)

    /**
     * With tagId at -1 and a non-null list, the tag branch runs: sessions linked to any of
     * tagsIds, plus every EVENT or FILLER session whatever its tags.
     */
    override fun sessionsByTags(eventId: Long, deviceId: String, tagsIds: List<Long>): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, -1L, tagsIds)

    /**
     * Observable.just(0) makes the query run once at subscription; after that it reruns whenever
     * Favorite, Session or CurrentLocaleInfo rows change, and switchMap drops the result stream of
     * the previous run. No event filter is applied, so slots for all of the device's events are
     * returned, each in its own event's current locale.
     */
    override fun observeFavoriteSlots(deviceId: String): Observable<List<EventDatabase2.SessionRepositoryApi.SessionSlot>> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observeEntityClasses()
                            .filter { it.contains(Favorite::class.java) || it.contains(Session::class.java) || it.contains(CurrentLocaleInfo::class.java) })
                    .switchMap {
                        // Both joins are left joins, but the where clause tests the session style
                        // and compares CurrentLocale.LOCALE with the session's locale. A favorite
                        // therefore only yields a row when its session exists in the event's
                        // current locale and has REPORT or EVENT style.
                        store.select(FavoriteEntity.EVENT_ID, FavoriteEntity.ENTITY_ID, SessionEntity.TITLE,
                                SessionEntity.START_DATE, SessionEntity.START_DATE_UTC)
                                .from(FavoriteEntity::class.java)
                                .leftJoin(CurrentLocale::class.java)
                                .on(CurrentLocale.EVENT_ID.eq(FavoriteEntity.EVENT_ID))
                                .leftJoin(SessionEntity::class.java)
                                .on(SessionEntity.SERVER_ID.eq(FavoriteEntity.ENTITY_ID))
                                .where(FavoriteEntity.REMOVED.eq(false))
                                .and(SessionEntity.STYLE.eq(Session.Style.REPORT).or(SessionEntity.STYLE.eq(Session.Style.EVENT)))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.SESSION))
                                .and(CurrentLocale.LOCALE.eq(SessionEntity.CONTENT_LOCALE))
                                .get()
                                .observableResult()
                    }
                    .map { it.toList() }
                    .map { it.map { session -> session.asFavoriteSession() } }

    /**
     * Flattens each query result into single entities and loads tags for each one. switchMapSingle
     * cancels a pending tag load when a newer entity arrives. When no row matches the id in the
     * current locale, nothing is emitted until the result changes or the locale does.
     */
    override fun observeSession(eventId: Long, sessionId: Long): Observable<Session> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.SERVER_ID.eq(sessionId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .switchMap { it.observable() }
                    .switchMapSingle { withTags(it) }

    /**
     * One-shot form of observeSession: only the first locale emitted is used, maybe() completes
     * empty when no row matches, and tags are attached before the session is emitted.
     */
    override fun findSession(eventId: Long, sessionId: Long): Maybe<Session> =
            contentInfo.observeCurrentLocale(eventId)
                    .firstElement()
                    .flatMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.SERVER_ID.eq(sessionId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .maybe()
                    }
                    .flatMap { session -> withTags(session).toMaybe() }

    /**
     * Builds the sorted list of distinct calendar days from each session's startDate. Sessions
     * whose day is null are skipped. Example: sessions at 09:00 and 14:00 on one day and 10:00 on
     * the next give two dates. The list is rebuilt on locale changes and whenever the session
     * result changes.
     */
    fun days(eventId: Long): Observable<List<Date>> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .map { it.toList() }
                    .map { sessions ->
                        sessions.asSequence()
                                .mapNotNull { session -> session.startDate.startOfDay() }
                                .distinct()
                                .sorted()
                                .toList()
                    }

    /**
     * Counts the distinct days of the event's sessions in the current locale.
     */
    override fun countSessions(eventId: Long): Observable<Int> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity.START_DATE)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .map { dates ->
                        // number of distinct days
                        dates.asSequence()
                                .mapNotNull { it.get<Date>(0)?.startOfDay() }
                                .distinct()
                                .count()
                    }

    /**
     * An index past the end of days maps to Observable.never(), so nothing is emitted until a
     * later days list is long enough. distinctUntilChanged keeps the inner query alive when days
     * is recomputed with the same day at that index. The inner query orders by START_DATE_UTC from
     * the day onward and takes the first row of each result.
     */
    fun sessionAtDayIndex(eventId: Long, index: Int): Observable<Session> =
            days(eventId)
                    .switchMap { days -> days.getOrNull(index)?.let { Observable.just(it) } ?: Observable.never() }
                    .distinctUntilChanged()
                    .switchMap { day ->
                        contentInfo.observeCurrentLocale(eventId).switchMap { locale ->
                            store.select(SessionEntity::class.java)
                                    .from(SessionEntity::class.java)
                                    .where(SessionEntity.EVENT_ID.eq(eventId))
                                    .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                    .and(SessionEntity.START_DATE_UTC.greaterThanOrEqual(day))
                                    .orderBy(SessionEntity.START_DATE_UTC)
                                    .get()
                                    .observableResult()
                                    .map<Session> { it.first() }
                        }
                    }

    /**
     * Same day lookup as sessionAtDayIndex, but it keeps only REPORT sessions, filters on
     * START_DATE, and turns an empty result into no emission instead of taking a first row.
     */
    fun reportSessionAtDayIndex(eventId: Long, index: Int): Observable<Session> =
            days(eventId)
                    .switchMap { days -> days.getOrNull(index)?.let { Observable.just(it) } ?: Observable.never() }
                    .distinctUntilChanged()
                    .switchMap { day ->
                        contentInfo.observeCurrentLocale(eventId).switchMap { locale ->
                            store.select(SessionEntity::class.java)
                                    .from(SessionEntity::class.java)
                                    .where(SessionEntity.EVENT_ID.eq(eventId))
                                    .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                    .and(SessionEntity.START_DATE.greaterThanOrEqual(day))
                                    .and(SessionEntity.STYLE.eq(Session.Style.REPORT))
                                    .orderBy(SessionEntity.START_DATE_UTC)
                                    .get()
                                    .observableResult()
                                    .flatMap<Session> { result ->
                                        result.firstOrNull()?.let { Observable.just<Session>(it) } ?: Observable.empty()
                                    }
                        }
                    }

    /**
     * Restarts the lookup whenever Session rows change, and the seed just(0) starts it at
     * subscription.
     */
    override fun observeMinTimeFor(eventId: Long, index: Int): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observeEntityClasses().filter { it.contains(Session::class.java) })
                    .switchMap {
                        // startWith(0L) makes every restart emit 0 before the real start time in
                        // epoch milliseconds. A caller sees 0 while the session is loading, and
                        // keeps seeing it when the index has no day, because the lookup then never
                        // emits.
                        sessionAtDayIndex(eventId, index)
                                .map { session -> session.startDate2.time }
                                .startWith(0L)
                    }

    /**
     * Same restart pattern as observeMinTimeFor, built on reportSessionAtDayIndex, so only REPORT
     * sessions give a time.
     */
    override fun observeFirstReportTimeFor(eventId: Long, index: Int): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observeEntityClasses().filter { it.contains(Session::class.java) })
                    .switchMap {
                        // 0L is emitted first on each restart and stays the value when the day has
                        // no REPORT session, since the lookup then emits nothing.
                        reportSessionAtDayIndex(eventId, index)
                                .map { session -> session.startDate2.time }
                                .startWith(0L)
                    }

    /**
     * Counts the joined rows of this event's sessions in the current locale that have a
     * SessionTag2 link to tag -1. The count is rerun on Session changes and on locale changes, and
     * switchMapSingle drops a pending count when a new one starts. Profile groups play no part
     * here.
     */
    override fun observeUntaggedSessionsCount(eventId: Long): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observeEntityClasses().filter { it.contains(Session::class.java) })
                    .switchMap { contentInfo.observeCurrentLocale(eventId) }
                    .switchMapSingle { locale ->
                        store.count(SessionEntity::class.java)
                                .join(SessionTag2::class.java)
                                .on(SessionTag2.sessionIdField.eq(SessionEntity.SERVER_ID))
                                .and(SessionTag2.tagIdField.eq(-1L))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .single()
                    }
                    .map { it.toLong() }

    /**
     * Removes this event's sessions in one locale whose server id is not in sessionsToKeep.
     * Example: stored ids 1, 2 and 3 with sessionsToKeep of [2] deletes 1 and 3. Other events and
     * locales are never touched.
     */
    override fun deleteSessionsExcept(sessionsToKeep: Collection<Long>, eventId: Long, locale: String): Completable =
            if (sessionsToKeep.isEmpty()) {
                // An empty keep list needs no id comparison, so every session of the event and
                // locale is deleted in one statement.
                store.delete(SessionEntity::class.java)
                        .where(SessionEntity.EVENT_ID.eq(eventId))
                        .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                        .get()
                        .single()
                        .ignoreElement()
            } else {
                // two query arguments are taken by the event id and the locale
                store.select(SessionEntity.SERVER_ID)
                        .from(SessionEntity::class.java)
                        .where(SessionEntity.EVENT_ID.eq(eventId))
                        .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                        .get()
                        .observable()
                        .toList()
                        .flatMapCompletable { rows ->
                            val keep = sessionsToKeep.toSet()
                            // Stored ids are read first and compared in memory. A set makes each
                            // membership test constant time, and rows with a null id are dropped.
                            val toDelete = rows.mapNotNull { it.get<Long>(0) }.filterNot { it in keep }
                            // Each chunk of ids becomes one delete statement, still scoped by
                            // event and locale, so a matching server id in another event or locale
                            // is left alone.
                            toDelete.chunkedForQuery(2).toCompletable { ids ->
                                store.delete(SessionEntity::class.java)
                                        .where(SessionEntity.EVENT_ID.eq(eventId))
                                        .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                        .and(SessionEntity.SERVER_ID.`in`(ids))
                                        .get()
                                        .single()
                            }
                        }
            }

    /**
     * Removes only SessionTag2 link rows. The subquery finds their session ids by joining to this
     * event's SessionEntity rows in any locale, so it must run while those session rows still
     * exist; after they are gone it matches nothing.
     */
    override fun deleteSessionsOfEvent(eventId: Long): Completable =
            store.delete(SessionTag2::class.java)
                    .where(SessionTag2.sessionIdField.`in`(store.select(SessionTag2.sessionIdField)
                            .from(SessionTag2::class.java)
                            .join(SessionEntity::class.java)
                            .on(SessionTag2.sessionIdField.eq(SessionEntity.SERVER_ID))
                            .where(SessionEntity.EVENT_ID.eq(eventId))))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * upsert inserts new link rows and updates rows that already exist, so saving the same
     * relations twice does not duplicate them.
     */
    override fun saveTagsRelations(tagsRelations: List<SessionTagRecord>): Completable =
            store.upsert(tagsRelations.asSubclasses<SessionTag2>()).ignoreElement()

    /**
     * Removes the SessionGroup rows of this event's sessions. Like deleteSessionsOfEvent, it finds
     * them through a join to existing SessionEntity rows, so it has to run before those sessions
     * are deleted.
     */
    override fun deleteSessionRelations(eventId: Long): Completable =
            store.delete(SessionGroup::class.java)
                    .where(SessionGroup.SESSION_ID.`in`(store.select(SessionGroup.SESSION_ID)
                            .from(SessionGroup::class.java)
                            .join(SessionEntity::class.java)
                            .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                            .where(SessionEntity.EVENT_ID.eq(eventId))))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Upserts the session group links read by every group filter in this class.
     */
    override fun saveRelations(relations: List<SessionRelation>): Completable =
            store.upsert(relations.asSubclasses<SessionGroup>()).ignoreElement()

    /**
     * The count is of sessions of this event and locale that carry the -1 tag. When there are
     * none, a selection of the -1 tag for this event is removed.
     */
    override fun insertLocationIfAbsent(eventId: Long, locale: String): Completable =
            store.count(SessionEntity::class.java)
                    .join(SessionTag2::class.java)
                    .on(SessionTag2.sessionIdField.eq(SessionEntity.SERVER_ID))
                    .and(SessionTag2.tagIdField.eq(-1L))
                    .where(SessionEntity.EVENT_ID.eq(eventId))
                    .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                    .get()
                    .single()
                    .flatMapCompletable { count ->
                        if (count != 0)
                            // At least one such session still exists, so the stored selection of
                            // tag -1 is kept.
                            Completable.complete()
                        else
                            store.delete(TagSelected::class.java)
                                    .from(TagSelected::class.java)
                                    .where(TagSelected.EVENT_ID.eq(eventId))
                                    .and(TagSelected.TAG_ID.eq(-1L))
                                    .get()
                                    .single()
                                    .ignoreElement()
                    }

    /**
     * Replaces sessions by local ID, not server id. All matching rows are deleted in chunks first,
     * and andThen makes the insert wait until every delete has completed. The cast list is built
     * when the method is called, before anyone subscribes.
     */
    override fun saveSessions(sessions: Collection<Session>): Completable =
            Single
                    .just(sessions.asSubclasses<SessionEntity>())
                    .flatMapCompletable { sessionEntities ->
                        Observable
                                .fromIterable(sessions)
                                .map { it.id }
                                .toList()
                                .flatMapCompletable { keys ->
                                    keys.chunkedForQuery().toCompletable { ids ->
                                        store.delete(SessionEntity::class.java)
                                                .where(SessionEntity.ID.`in`(ids))
                                                .get()
                                                .single()
                                    }
                                }
                                .andThen(store.insert(sessionEntities).ignoreElement())
                    }

    /**
     * Every element must be a SessionEntity, because cast signals an error on any other type.
     * concatMapSingle loads tags one session at a time and keeps the input order, and the entities
     * passed in are changed in place.
     */
    override fun loadSessionsWithTags(sessions: List<Session>): Single<List<Session>> =
            Observable
                    .fromIterable(sessions)
                    .cast(SessionEntity::class.java)
                    .concatMapSingle { session ->
                        sessionTags(session)
                                .map { tags ->
                                    session.setTags(tags)
                                    // The same entity is returned with its tags set, so the
                                    // caller's instances carry the tags too.
                                    session
                                }
                    }
                    .toList()
                    .map { it.asSuperclasses() }

    /**
     * Used by observeSession and findSession to attach tags to a loaded entity before it is
     * emitted.
     */
    fun withTags(session: SessionEntity): Single<Session> =
            sessionTags(session)
                    .map<Session> { tags ->
                        session.setTags(tags)
                        // The same entity is returned after setTags, so no copy is made here.
                        session
                    }

    /**
     * The join condition compares the link's session id with the session's server id as a
     * constant, and the where clause ties each link to its tag. Only tags in the session's own
     * locale are kept, ordered by the link's order field. observable().toList() reads once, so
     * later tag changes are not tracked.
     */
    private fun sessionTags(session: Session): Single<List<Tag2>> =
            store.select(Tag2::class.java)
                    .from(Tag2::class.java)
                    .join(SessionTag2::class.java)
                    .on(SessionTag2.sessionIdField.eq(session.serverId))
                    .where(SessionTag2.tagIdField.eq(Tag2.SERVER_ID))
                    .and(Tag2.CONTENT_LOCALE.eq(session.contentLocale))
                    .orderBy(SessionTag2.orderField.asc())
                    .get()
                    .observable()
                    .toList()

    /**
     * combineLatest emits only after locale, groups and favorites have each emitted once, and then
     * on every change to any of them. distinctUntilChanged on each input keeps the tag query from
     * rerunning when a source repeats the same value. Example: profile groups [5, 7] become [5, 7,
     * 0], and no groups become [-1, 0]. The tag query keeps tags linked to sessions in those
     * groups, skips tag -1, and uses distinct to collapse the duplicate rows that several group
     * matches produce.
     */
    private fun sessionsRequestData(eventId: Long, deviceId: String): Observable<SessionsRequestData> =
            Observable
                    .combineLatest(
                            contentInfo.observeCurrentLocale(eventId)
                                    .map { it.locale }
                                    .distinctUntilChanged(),
                            profiles.observeProfile(eventId)
                                    .map(Profile2::getGroups)
                                    // without groups -1 is used; group 0 is always included
                                    .map { groups -> (if (groups.isEmpty()) listOf(-1L) else groups) + 0L }
                                    .distinctUntilChanged(),
                            favoriteSessionIds(eventId, deviceId)
                                    .distinctUntilChanged(),
                            Function3<String, List<Long>, List<Long>, Triple<String, List<Long>, List<Long>>> { locale, groups, favorites ->
                                Triple(locale, groups, favorites)
                            })
                    .switchMap { (locale, groups, favorites) ->
                        store.select(Tag2.SERVER_ID, Tag2.EVENT_ID, Tag2.NAME, Tag2.COLOR,
                                Tag2.VISIBILITY, SessionTag2.sessionIdField)
                                .distinct()
                                .from(Tag2::class.java)
                                .leftJoin(SessionTag2::class.java)
                                .on(SessionTag2.tagIdField.eq(Tag2.SERVER_ID))
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionTag2.sessionIdField))
                                .where(SessionGroup.GROUP_ID.`in`(groups))
                                .and(Tag2.EVENT_ID.eq(eventId))
                                .and(Tag2.CONTENT_LOCALE.eq(locale))
                                .and(Tag2.SERVER_ID.notEqual(-1L))
                                .orderBy(SessionTag2.orderField.asc())
                                .get()
                                .observableResult()
                                .map<Map<Long, List<Tag2>>?> tags@{ data ->
                                    // tags grouped by session id
                                    val tags = LinkedHashMap<Long, MutableList<Tag2>>()
                                    // Each tuple is one tag paired with one session it belongs to,
                                    // so a tag on three sessions arrives three times.
                                    for (tuple in data) {
                                        // Fresh Tag2 objects are filled from the selected columns,
                                        // because the query returns tuples rather than loaded
                                        // entities.
                                        val tag = Tag2()
                                        // When the tag server id, event id or session id is null,
                                        // the labelled lambda returns null for the whole map
                                        // instead of skipping the row, and the !! in the following
                                        // map then ends the stream with an error.
                                        tag.setServerId(tuple.get(Tag2.SERVER_ID) ?: return@tags null)
                                        tag.setEventId(tuple.get(Tag2.EVENT_ID) ?: return@tags null)
                                        tag.setName(tuple.get(Tag2.NAME))
                                        // The explicit type argument picks the Color column type
                                        // for the generic tuple getter.
                                        tag.setColor(tuple.get<Color>(Tag2.COLOR))
                                        tag.setVisibility(tuple.get(Tag2.VISIBILITY))
                                        val sessionId = tuple.get(SessionTag2.sessionIdField) ?: return@tags null
                                        // LinkedHashMap and ArrayList keep first-seen session
                                        // order and, for each session, the tag order set by
                                        // orderBy.
                                        tags.getOrPut(sessionId) { ArrayList() }.add(tag)
                                    }
                                    tags
                                }
                                .map { tags -> SessionsRequestData(locale, groups, favorites, tags!!) }
                    }

    /**
     * Emits the server ids of this device's favorite sessions for the event that are not marked
     * removed, and emits again when the result changes. Null rows and null ids are skipped.
     */
    private fun favoriteSessionIds(eventId: Long, deviceId: String): Observable<List<Long>> =
            store.select(FavoriteEntity.ENTITY_ID)
                    .from(FavoriteEntity::class.java)
                    .where(FavoriteEntity.EVENT_ID.eq(eventId))
                    .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.SESSION))
                    .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                    .and(FavoriteEntity.REMOVED.eq(false))
                    .get()
                    .observableResult()
                    .map { it.mapNotNull { data -> data?.get<Long>(0) } }

    /**
     * Columns are read by attribute rather than position, so the field order of
     * FavoriteSessionItem does not have to match the select list.
     */
    private fun Tuple.asFavoriteSession(): EventDatabase2.SessionRepositoryApi.SessionSlot = FavoriteSessionItem(
            get(FavoriteEntity.EVENT_ID), get(FavoriteEntity.ENTITY_ID), get(SessionEntity.TITLE),
            get(SessionEntity.START_DATE), get(SessionEntity.START_DATE_UTC))

    /**
     * Picks one of three queries and applies the locale filter and ordering to all of them. tagId
     * is tested first, so a tagId other than -1 wins even when tagsIds is not null. In every
     * branch the group condition in the where clause drops sessions that have no SessionGroup row
     * in the visible groups, even though that join is a left join.
     */
    private fun observeSessionsWith(eventId: Long, deviceId: String, tagId: Long, tagsIds: List<Long>?): Observable<List<Session>> {
        // Each new SessionsRequestData cancels the previous query through switchMap, so results
        // for an old locale, group set or favorite list are never emitted.
        return sessionsRequestData(eventId, deviceId)
                .switchMap { data ->
                    val locale = data.locale
                    val groups = data.groups
                    // Conditions are checked in order: a location id first, then a tag list,
                    // otherwise no extra filter.
                    val query = when {
                        // Sessions reach locations through SessionEntity_LocationEntity keyed by
                        // the local SessionEntity.ID, and tagId is compared with the location's
                        // server id.
                        tagId != -1L -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .leftJoin(SessionEntity_LocationEntity::class.java)
                                .on(SessionEntity_LocationEntity.sessionIdAttribute.eq(SessionEntity.ID))
                                .leftJoin(LocationEntity::class.java)
                                .on(LocationEntity.ID.eq(SessionEntity_LocationEntity.locationIdAttribute))
                                .where(LocationEntity.SERVER_ID.eq(tagId))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                .and(SessionEntity.EVENT_ID.eq(eventId))
                        // A session with several matching tags gives several rows, which distinct
                        // collapses. EVENT and FILLER sessions pass through the or condition even
                        // with no tags at all.
                        tagsIds != null -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .leftJoin(SessionTag2::class.java)
                                .on(SessionEntity.SERVER_ID.eq(SessionTag2.sessionIdField))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                .and(SessionTag2.tagIdField.`in`(tagsIds)
                                        .or(SessionEntity.STYLE.eq(Session.Style.EVENT).or(SessionEntity.STYLE.eq(Session.Style.FILLER))))
                        else -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                    }
                    // Every branch ends in a where chain, so the locale condition and the ordering
                    // by start date, then title, can be appended to whichever query was chosen.
                    query
                            .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                            .orderBy(SessionEntity.START_DATE.asc(), SessionEntity.TITLE.asc())
                            .get()
                            .observableResult()
                            .map<List<Session>> { entities ->
                                entities.map { session ->
                                    session.setFavorite(data.favorites.contains(session.serverId))
                                    // Sessions absent from the tag map, including those whose only
                                    // tag is -1, get an empty list rather than keeping earlier
                                    // tags.
                                    session.setTags(data.tags[session.serverId] ?: emptyList())
                                    // Entities are changed in place and returned, so the emitted
                                    // list holds the query's own instances.
                                    session
                                }
                            }
                }
    }

    /**
     * Runs a title search and a tag name search for the same event, locale and groups, then joins
     * their results. Example: the query "key" becomes the title pattern "%key%", so any title
     * containing "key" matches.
     */
    override fun searchSessions(eventId: Long, deviceId: String, query: String): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        // groups already include group 0, so sessions in group 0 can always be
                        // found.
                        val groups = data.groups
                        // zip waits for one result from each query and pairs them in emission
                        // order. Each pair becomes one list with the title matches first and the
                        // tag matches after them.
                        Observable
                                .zip(
                                        store.select(SessionEntity::class.java)
                                                .distinct()
                                                .from(SessionEntity::class.java)
                                                .leftJoin(SessionGroup::class.java)
                                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                                .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                                .and(SessionEntity.TITLE.like(String.format("%%%s%%", query)))
                                                .get()
                                                .observableResult(),
                                        store.select(SessionEntity::class.java)
                                                .distinct()
                                                .from(SessionEntity::class.java)
                                                .leftJoin(SessionGroup::class.java)
                                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                                .leftJoin(SessionTag2::class.java)
                                                .on(SessionTag2.sessionIdField.eq(SessionEntity.SERVER_ID))
                                                .leftJoin(Tag2::class.java)
                                                .on(Tag2.SERVER_ID.eq(SessionTag2.tagIdField))
                                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                                .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                                .and(Tag2.CONTENT_LOCALE.eq(locale))
                                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                                .and(Tag2.NAME.like("%%$query%%"))
                                                .get()
                                                .observableResult(),
                                        BiFunction<ReactiveResult<SessionEntity>, ReactiveResult<SessionEntity>, List<SessionEntity>> { sessions1, sessions2 ->
                                            sessions1 + sessions2
                                        }
                                )
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.serverId))
                                        // Favorite flags and tags come from the same snapshot as
                                        // the queries, so a changed favorite list reruns both
                                        // searches.
                                        session.setTags(data.tags[session.serverId] ?: emptyList())
                                        // The entity itself is returned after being updated in
                                        // place.
                                        session
                                    }
                                }
                    }

    /**
     * Keeps sessions linked to any of locationIds. The ids are compared with the location id
     * column of the link table, and the join uses the local SessionEntity.ID. distinct collapses
     * sessions linked to several of the listed locations.
     */
    override fun searchSessionsByLocations(eventId: Long, deviceId: String, locationIds: List<String>): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        // Sessions outside the profile's groups are excluded even when linked to a
                        // listed location.
                        val groups = data.groups
                        // No orderBy is given, so rows come in the order the store returns them.
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .leftJoin(SessionEntity_LocationEntity::class.java)
                                .on(SessionEntity_LocationEntity.sessionIdAttribute.eq(SessionEntity.ID))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                .and(SessionEntity_LocationEntity.locationIdAttribute.`in`(locationIds))
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.serverId))
                                        // Each returned entity is marked as favorite or not from
                                        // data.favorites and gets tags from data.tags, or an empty
                                        // list when it has none.
                                        session.setTags(data.tags[session.serverId] ?: emptyList())
                                        // The updated entity itself is returned, so no copy is
                                        // made.
                                        session
                                    }
                                }
                    }

    /**
     * SessionAttendee links the local session ID to an attendee field, and the where clause
     * compares that field with AttendeeEntity.uuidAttribute for attendees whose
     * attendeeIdAttribute is in speakerIds. Sessions with any listed attendee are kept, and
     * distinct collapses sessions with several listed attendees.
     */
    override fun getSessionsByAttendees(eventId: Long, deviceId: String, speakerIds: List<Long>): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        // Group filtering matches the other list queries, so a speaker's session
                        // outside the profile's groups is not returned.
                        val groups = data.groups
                        // The AttendeeEntity join condition holds only the id list, so the link
                        // between attendee and session is made in the where clause.
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .leftJoin(SessionAttendee::class.java)
                                .on(SessionAttendee.sessionIdField.eq(SessionEntity.ID))
                                .leftJoin(AttendeeEntity::class.java)
                                .on(AttendeeEntity.attendeeIdAttribute.`in`(speakerIds))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                .and(AttendeeEntity.uuidAttribute.eq(SessionAttendee.attendeeIdField))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.serverId))
                                        // Favorite flags and tags are set from the snapshot built
                                        // by sessionsRequestData, not from this query's rows.
                                        session.setTags(data.tags[session.serverId] ?: emptyList())
                                        // The updated entity itself is returned.
                                        session
                                    }
                                }
                    }

    /**
     * The inner join on FavoriteEntity, with its filters in the ON clause, keeps only sessions
     * this device has favorited for this event and not removed, and only REPORT or EVENT styles.
     * Results are ordered like observeSessionsWith, by start date and then title.
     */
    override fun getFavoriteSessions(eventId: Long, deviceId: String): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        // groups carry the -1 fallback and group 0, which limits favorites to
                        // visible sessions.
                        val groups = data.groups
                        // distinct collapses the extra rows that several group links or several
                        // favorite rows for one session would produce.
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .leftJoin(SessionGroup::class.java)
                                .on(SessionGroup.SESSION_ID.eq(SessionEntity.SERVER_ID))
                                .join(FavoriteEntity::class.java)
                                .on(FavoriteEntity.ENTITY_ID.eq(SessionEntity.SERVER_ID))
                                .and(FavoriteEntity.REMOVED.eq(false))
                                .and(SessionEntity.STYLE.eq(Session.Style.REPORT).or(SessionEntity.STYLE.eq(Session.Style.EVENT)))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .and(FavoriteEntity.EVENT_ID.eq(eventId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.SESSION))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.CONTENT_LOCALE.eq(locale))
                                .and(SessionGroup.GROUP_ID.`in`(groups))
                                .orderBy(SessionEntity.START_DATE.asc(), SessionEntity.TITLE.asc())
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.serverId))
                                        // Sessions without an entry in data.tags get an empty
                                        // list.
                                        session.setTags(data.tags[session.serverId] ?: emptyList())
                                        // The entity is returned after being updated in place.
                                        session
                                    }
                                }
                    }
}
