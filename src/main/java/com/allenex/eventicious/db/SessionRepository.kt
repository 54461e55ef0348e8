package com.allenex.eventicious.db

import com.allenex.eventicious.Color
import com.allenex.eventicious.asSubclasses
import com.allenex.eventicious.asSuperclasses
import com.allenex.eventicious.db.entities.AgendaItemEntity
import com.allenex.eventicious.db.entities.ContentInfo
import com.allenex.eventicious.db.entities.ContentInfoEntity
import com.allenex.eventicious.db.entities.Favorite
import com.allenex.eventicious.db.entities.FavoriteEntity
import com.allenex.eventicious.db.entities.LocationEntity
import com.allenex.eventicious.db.entities.Profile
import com.allenex.eventicious.db.entities.SelectedTagEntity
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.db.entities.SessionEntity
import com.allenex.eventicious.db.entities.SessionEntity_LocationEntity
import com.allenex.eventicious.db.entities.SessionGroup
import com.allenex.eventicious.db.entities.SessionGroupEntity
import com.allenex.eventicious.db.entities.SessionSpeakerEntity
import com.allenex.eventicious.db.entities.SessionTag
import com.allenex.eventicious.db.entities.SessionTagEntity
import com.allenex.eventicious.db.entities.SpeakerEntity
import com.allenex.eventicious.db.entities.TagEntity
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

class SessionRepository(
        private val store: ReactiveEntityStore<Any>,
        private val contentInfo: Repositories.ContentInfoRepository,
        private val profiles: Repositories.Profiles,
        private val dbEvents: EntityClassObserver) : Repositories.SessionRepositoryApi {

    /**
     * The snapshot of locale, groups, favorite ids and per-session tags that the list queries
     * share.
     */
    private data class SessionsRequestData(
            val locale: String,
            val groups: List<Long>,
            val favorites: List<Long>,
            val tags: Map<Long, List<TagEntity>>)

    private data class FavoriteSessionItem(
            override val eventId: Long,
            override val sessionId: Long,
            override val title: String,
            override val startDate: Date,
            override val startDateUtc: Date) : Repositories.SessionRepositoryApi.FavoriteSession

    /**
     * -1 means no location filter, and null means no tag filter.
     */
    override fun observeFavoriteSessions(eventId: Long, deviceId: String): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, -1L, null)

    override fun observeFavoriteSessions(eventId: Long, deviceId: String, tagId: Long): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, tagId, null)

    override fun observeSessionsWithTags(eventId: Long, deviceId: String, tagsIds: List<Long>): Observable<List<Session>> =
            observeSessionsWith(eventId, deviceId, -1L, tagsIds)

    /**
     * The leading 0 triggers the first query immediately. Later changes to favorites, sessions or
     * content info re-run it. Only REPORT and EVENT sessions are listed, and only in the locale
     * that content info holds for the favorite's event.
     */
    override fun observeFavoriteSessionItems(deviceId: String): Observable<List<Repositories.SessionRepositoryApi.FavoriteSession>> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observer()
                            .filter { it.contains(Favorite::class.java) || it.contains(Session::class.java) || it.contains(ContentInfo::class.java) })
                    .switchMap {
                        store.select(FavoriteEntity.EVENT_ID, FavoriteEntity.ENTITY_ID, SessionEntity.TITLE,
                                SessionEntity.START_DATE, SessionEntity.START_DATE_UTC)
                                .from(FavoriteEntity::class.java)
                                .b(ContentInfoEntity::class.java)
                                .on(ContentInfoEntity.EVENT_ID.eq(FavoriteEntity.EVENT_ID))
                                .b(SessionEntity::class.java)
                                .on(SessionEntity.ID.eq(FavoriteEntity.ENTITY_ID))
                                .where(FavoriteEntity.REMOVED.eq(false))
                                .and(SessionEntity.STYLE.eq(Session.Style.REPORT).or(SessionEntity.STYLE.eq(Session.Style.EVENT)))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.SESSION))
                                .and(ContentInfoEntity.LOCALE.eq(SessionEntity.LOCALE))
                                .get()
                                .observableResult()
                    }
                    .map { it.toList() }
                    .map { it.map { session -> session.asFavoriteSession() } }

    /**
     * The result follows locale changes, re-reading the session in the new locale and attaching
     * its tags each time.
     */
    override fun observeSession(eventId: Long, sessionId: Long): Observable<Session> =
            contentInfo.current(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.ID.eq(sessionId))
                                .and(SessionEntity.LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .switchMap { it.observable() }
                    .n { withTags(it) }

    /**
     * Only the locale current at subscription is used. Later locale changes do not affect the
     * result.
     */
    override fun findSession(eventId: Long, sessionId: Long): Maybe<Session> =
            contentInfo.current(eventId)
                    .firstElement()
                    .flatMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.ID.eq(sessionId))
                                .and(SessionEntity.LOCALE.eq(locale.locale))
                                .get()
                                .maybe()
                    }
                    .flatMap { session -> withTags(session).toMaybe() }

    /**
     * Sessions are reduced to distinct calendar days in ascending order. For example, sessions at
     * 09:00 and 14:00 on the same day and one on the next day give two entries. The list is
     * recomputed when the locale changes.
     */
    fun days(eventId: Long): Observable<List<Date>> =
            contentInfo.current(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity::class.java)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale.locale))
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
     * Days come from both sessions and agenda items of the event, so a day that has only agenda
     * items still counts.
     */
    override fun countSessions(eventId: Long): Observable<Int> =
            contentInfo.current(eventId)
                    .switchMap { locale ->
                        store.select(SessionEntity.START_DATE)
                                .from(SessionEntity::class.java)
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale.locale))
                                .e()
                                .b(AgendaItemEntity.DATE)
                                .from(AgendaItemEntity::class.java)
                                .where(AgendaItemEntity.EVENT_ID.eq(eventId))
                                .and(AgendaItemEntity.LOCALE.eq(locale.locale))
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
     * An index past the last day emits nothing, rather than an error. distinctUntilChanged skips
     * re-querying when the day list changes but the day at this index does not.
     */
    fun sessionAtDayIndex(eventId: Long, index: Int): Observable<Session> =
            days(eventId)
                    .switchMap { days -> days.getOrNull(index)?.let { Observable.just(it) } ?: Observable.never() }
                    .distinctUntilChanged()
                    .switchMap { day ->
                        contentInfo.current(eventId).switchMap { locale ->
                            store.select(SessionEntity::class.java)
                                    .from(SessionEntity::class.java)
                                    .where(SessionEntity.EVENT_ID.eq(eventId))
                                    .and(SessionEntity.LOCALE.eq(locale.locale))
                                    .and(SessionEntity.START_DATE_UTC.b(day))
                                    .orderBy(SessionEntity.START_DATE_UTC)
                                    .get()
                                    .observableResult()
                                    .map<Session> { it.b() }
                        }
                    }

    /**
     * Only REPORT sessions are considered. The day is compared with START_DATE here, whereas the
     * method above uses START_DATE_UTC.
     */
    fun reportSessionAtDayIndex(eventId: Long, index: Int): Observable<Session> =
            days(eventId)
                    .switchMap { days -> days.getOrNull(index)?.let { Observable.just(it) } ?: Observable.never() }
                    .distinctUntilChanged()
                    .switchMap { day ->
                        contentInfo.current(eventId).switchMap { locale ->
                            store.select(SessionEntity::class.java)
                                    .from(SessionEntity::class.java)
                                    .where(SessionEntity.EVENT_ID.eq(eventId))
                                    .and(SessionEntity.LOCALE.eq(locale.locale))
                                    .and(SessionEntity.START_DATE.b(day))
                                    .and(SessionEntity.STYLE.eq(Session.Style.REPORT))
                                    .orderBy(SessionEntity.START_DATE_UTC)
                                    .get()
                                    .observableResult()
                                    .map<Session> { it.b() }
                        }
                    }

    /**
     * 0 is emitted first, and again whenever the Session table changes, before the new start time
     * arrives.
     */
    override fun sessionStartAtDayIndex(eventId: Long, index: Int): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observer().filter { it.contains(Session::class.java) })
                    .switchMap {
                        // The start time is sent as epoch milliseconds in UTC.
                        sessionAtDayIndex(eventId, index)
                                .map { session -> session.startDateUtc.time }
                                .startWith(0L)
                    }

    /**
     * 0 is emitted first, as in the method above, and again on each Session table change.
     */
    override fun reportSessionStartAtDayIndex(eventId: Long, index: Int): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observer().filter { it.contains(Session::class.java) })
                    .switchMap {
                        reportSessionAtDayIndex(eventId, index)
                                .map { session -> session.startDateUtc.time }
                                .startWith(0L)
                    }

    /**
     * The leading 0 makes the count emit once at subscription without waiting for a database
     * change. Later Session changes re-run the count for the current locale.
     */
    override fun observeUntaggedSessionsCount(eventId: Long): Observable<Long> =
            Observable
                    .merge<Any>(Observable.just(0), dbEvents.observer().filter { it.contains(Session::class.java) })
                    .switchMap { contentInfo.current(eventId) }
                    .n { locale ->
                        store.count(SessionEntity::class.java)
                                .a(SessionTagEntity::class.java)
                                .on(SessionTagEntity.SESSION_ID.eq(SessionEntity.ID))
                                .and(SessionTagEntity.TAG_ID.eq(-1L))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale.locale))
                                .get()
                                .single()
                    }
                    .map { it.toLong() }

    /**
     * An empty keep list deletes every session of the event and locale. This avoids building a
     * `notIn` over an empty id list.
     */
    override fun deleteSessionsExcept(sessionsToKeep: Collection<Long>, eventId: Long, locale: String): Completable =
            if (sessionsToKeep.isEmpty()) {
                store.delete(SessionEntity::class.java)
                        .where(SessionEntity.EVENT_ID.eq(eventId))
                        .and(SessionEntity.LOCALE.eq(locale))
                        .get()
                        .single()
                        .ignoreElement()
            } else {
                // two query arguments are taken by the event id and the locale
                sessionsToKeep.chunkedForQuery(2).toCompletable { ids ->
                    store.delete(SessionEntity::class.java)
                            .where(SessionEntity.EVENT_ID.eq(eventId))
                            .and(SessionEntity.LOCALE.eq(locale))
                            .and(SessionEntity.ID.notIn(ids))
                            .get()
                            .single()
                }
            }

    /**
     * Only the tag links of the event's sessions are deleted. The sessions themselves remain.
     */
    override fun deleteSessionsOfEvent(eventId: Long): Completable =
            store.delete(SessionTagEntity::class.java)
                    .where(SessionTagEntity.SESSION_ID.`in`(store.select(SessionTagEntity.SESSION_ID)
                            .from(SessionTagEntity::class.java)
                            .a(SessionEntity::class.java)
                            .on(SessionTagEntity.SESSION_ID.eq(SessionEntity.ID))
                            .where(SessionEntity.EVENT_ID.eq(eventId))))
                    .get()
                    .single()
                    .ignoreElement()

    override fun saveTagsRelations(tagsRelations: List<SessionTag>): Completable =
            store.upsert(tagsRelations.asSubclasses<SessionTagEntity>()).ignoreElement()

    /**
     * Only the group links of the event's sessions are deleted. The sessions themselves remain.
     */
    override fun deleteSessionRelations(eventId: Long): Completable =
            store.delete(SessionGroupEntity::class.java)
                    .where(SessionGroupEntity.SESSION_ID.`in`(store.select(SessionGroupEntity.SESSION_ID)
                            .from(SessionGroupEntity::class.java)
                            .a(SessionEntity::class.java)
                            .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                            .where(SessionEntity.EVENT_ID.eq(eventId))))
                    .get()
                    .single()
                    .ignoreElement()

    override fun saveRelations(relations: List<SessionGroup>): Completable =
            store.upsert(relations.asSubclasses<SessionGroupEntity>()).ignoreElement()

    /**
     * The count is of sessions of this event and locale that carry the -1 tag. When there are
     * none, a selection of the -1 tag for this event is removed. pointId is matched against the
     * event id columns.
     */
    override fun insertLocationIfAbsent(pointId: Long, locale: String): Completable =
            store.count(SessionEntity::class.java)
                    .a(SessionTagEntity::class.java)
                    .on(SessionTagEntity.SESSION_ID.eq(SessionEntity.ID))
                    .and(SessionTagEntity.TAG_ID.eq(-1L))
                    .where(SessionEntity.EVENT_ID.eq(pointId))
                    .and(SessionEntity.LOCALE.eq(locale))
                    .get()
                    .single()
                    .flatMapCompletable { count ->
                        if (count != 0)
                            // At least one -1-tagged session exists, so any selection of that tag
                            // stays.
                            Completable.complete()
                        else
                            store.delete(SelectedTagEntity::class.java)
                                    .from(SelectedTagEntity::class.java)
                                    .where(SelectedTagEntity.EVENT_ID.eq(pointId))
                                    .and(SelectedTagEntity.TAG_ID.eq(-1L))
                                    .get()
                                    .single()
                                    .ignoreElement()
                    }

    /**
     * Rows with the same keys are deleted before the insert, so saving a session again replaces it
     * instead of colliding on its key. Keys are deleted in chunks to stay within the query
     * argument limit.
     */
    override fun saveSessions(sessions: Collection<Session>): Completable =
            Single
                    .just(sessions.asSubclasses<SessionEntity>())
                    .flatMapCompletable { sessionEntities ->
                        Observable
                                .fromIterable(sessions)
                                .map { it.key }
                                .toList()
                                .flatMapCompletable { keys ->
                                    keys.chunkedForQuery().toCompletable { ids ->
                                        store.delete(SessionEntity::class.java)
                                                .where(SessionEntity.KEY.`in`(ids))
                                                .get()
                                                .single()
                                    }
                                }
                                .b(store.insert(sessionEntities).ignoreElement())
                    }

    /**
     * The given session objects have their tags set and are returned themselves, not copies.
     */
    override fun loadSessionsWithTags(sessions: List<Session>): Single<List<Session>> =
            Observable
                    .fromIterable(sessions)
                    .a(SessionEntity::class.java)
                    .g { session ->
                        sessionTags(session)
                                .map { tags ->
                                    session.setTags(tags)
                                    session
                                }
                    }
                    .toList()
                    .map { it.asSuperclasses() }

    fun withTags(session: SessionEntity): Single<Session> =
            sessionTags(session)
                    .map<Session> { tags ->
                        session.setTags(tags)
                        session
                    }

    /**
     * Tags are taken in the session's own locale and ordered by their position in the link table.
     */
    private fun sessionTags(session: Session): Single<List<TagEntity>> =
            store.select(TagEntity::class.java)
                    .from(TagEntity::class.java)
                    .a(SessionTagEntity::class.java)
                    .on(SessionTagEntity.SESSION_ID.eq(session.id))
                    .where(SessionTagEntity.TAG_ID.eq(TagEntity.ID))
                    .and(TagEntity.LOCALE.eq(session.locale))
                    .orderBy(SessionTagEntity.POSITION.P())
                    .get()
                    .observable()
                    .toList()

    /**
     * Any change to the locale, the profile's groups or the favorite ids re-runs the tag query.
     * The tags are collected once per emission and shared by every session list built from it.
     */
    private fun sessionsRequestData(eventId: Long, deviceId: String): Observable<SessionsRequestData> =
            Observable
                    .combineLatest(
                            contentInfo.current(eventId)
                                    .map { it.locale }
                                    .distinctUntilChanged(),
                            profiles.profile(eventId)
                                    .map(Profile::getGroups)
                                    // without groups -1 is used; group 0 is always included
                                    .map { groups -> (if (groups.isEmpty()) listOf(-1L) else groups) + 0L }
                                    .distinctUntilChanged(),
                            favoriteSessionIds(eventId, deviceId)
                                    .distinctUntilChanged(),
                            Function3<String, List<Long>, List<Long>, Triple<String, List<Long>, List<Long>>> { locale, groups, favorites ->
                                Triple(locale, groups, favorites)
                            })
                    .switchMap { (locale, groups, favorites) ->
                        store.select(TagEntity.ID, TagEntity.EVENT_ID, TagEntity.NAME, TagEntity.COLOR,
                                TagEntity.VISIBILITY, SessionTagEntity.SESSION_ID)
                                .distinct()
                                .from(TagEntity::class.java)
                                .b(SessionTagEntity::class.java)
                                .on(SessionTagEntity.TAG_ID.eq(TagEntity.ID))
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionTagEntity.SESSION_ID))
                                .where(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .and(TagEntity.EVENT_ID.eq(eventId))
                                .and(TagEntity.LOCALE.eq(locale))
                                .and(TagEntity.ID.notEqual(-1L))
                                .orderBy(SessionTagEntity.POSITION.P())
                                .get()
                                .observableResult()
                                .map<Map<Long, List<TagEntity>>?> tags@{ data ->
                                    // tags grouped by session id
                                    val tags = LinkedHashMap<Long, MutableList<TagEntity>>()
                                    // Rows are appended in query order, so each session's tag list
                                    // keeps the position order from the query, and the
                                    // LinkedHashMap keeps session ids in first-seen order.
                                    for (tuple in data) {
                                        val tag = TagEntity()
                                        // A row without a tag id, event id or session id turns the
                                        // whole map into null, and the `tags!!` below then ends
                                        // this stream with an error instead of emitting partial
                                        // data.
                                        tag.setId(tuple.get(TagEntity.ID) ?: return@tags null)
                                        tag.setEventId(tuple.get(TagEntity.EVENT_ID) ?: return@tags null)
                                        tag.setName(tuple.get(TagEntity.NAME))
                                        tag.setColor(tuple.get<Color>(TagEntity.COLOR))
                                        tag.setVisibility(tuple.get(TagEntity.VISIBILITY))
                                        val sessionId = tuple.get(SessionTagEntity.SESSION_ID) ?: return@tags null
                                        tags.getOrPut(sessionId) { ArrayList() }.add(tag)
                                    }
                                    tags
                                }
                                .map { tags -> SessionsRequestData(locale, groups, favorites, tags!!) }
                    }

    /**
     * Removed favorites are excluded, and null ids are dropped.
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

    private fun Tuple.asFavoriteSession(): Repositories.SessionRepositoryApi.FavoriteSession = FavoriteSessionItem(
            get(FavoriteEntity.EVENT_ID), get(FavoriteEntity.ENTITY_ID), get(SessionEntity.TITLE),
            get(SessionEntity.START_DATE), get(SessionEntity.START_DATE_UTC))

    /**
     * A tagId of -1 means no location filter. When tagId is set it takes precedence and tagsIds is
     * ignored. When both are absent, every session visible to the groups is returned.
     */
    private fun observeSessionsWith(eventId: Long, deviceId: String, tagId: Long, tagsIds: List<Long>?): Observable<List<Session>> {
        return sessionsRequestData(eventId, deviceId)
                .switchMap { data ->
                    val locale = data.locale
                    val groups = data.groups
                    val query = when {
                        tagId != -1L -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .b(SessionEntity_LocationEntity::class.java)
                                .on(SessionEntity_LocationEntity.SESSION_KEY.eq(SessionEntity.KEY))
                                .b(LocationEntity::class.java)
                                .on(LocationEntity.KEY.eq(SessionEntity_LocationEntity.LOCATION_KEY))
                                .where(LocationEntity.PARENT_ID.eq(tagId))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .and(SessionEntity.EVENT_ID.eq(eventId))
                        // EVENT and FILLER sessions are kept whatever tags are requested. An empty
                        // tagsIds list therefore still yields those sessions.
                        tagsIds != null -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .b(SessionTagEntity::class.java)
                                .on(SessionEntity.ID.eq(SessionTagEntity.SESSION_ID))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .and(SessionTagEntity.TAG_ID.`in`(tagsIds)
                                        .or(SessionEntity.STYLE.eq(Session.Style.EVENT).or(SessionEntity.STYLE.eq(Session.Style.FILLER))))
                        else -> store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                    }
                    // The locale condition and the ordering are shared by all three branches, so
                    // each branch must end in a where clause that `and` can extend.
                    query
                            .and(SessionEntity.LOCALE.eq(locale))
                            .orderBy(SessionEntity.START_DATE.P(), SessionEntity.TITLE.P())
                            .get()
                            .observableResult()
                            .map<List<Session>> { entities ->
                                entities.map { session ->
                                    session.setFavorite(data.favorites.contains(session.id))
                                    // Sessions with no visible tags, or only the -1 tag, get an
                                    // empty list rather than null.
                                    session.setTags(data.tags[session.id] ?: emptyList())
                                    session
                                }
                            }
                }
    }

    /**
     * Title matches and tag-name matches are concatenated. A session that matches both appears
     * twice, and no ordering is applied. The result emits only when both queries have emitted.
     */
    override fun searchSessions(eventId: Long, deviceId: String, query: String): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        val groups = data.groups
                        Observable
                                .zip(
                                        store.select(SessionEntity::class.java)
                                                .distinct()
                                                .from(SessionEntity::class.java)
                                                .b(SessionGroupEntity::class.java)
                                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                                .and(SessionEntity.LOCALE.eq(locale))
                                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                                .and(SessionEntity.TITLE.like(String.format("%%%s%%", query)))
                                                .get()
                                                .observableResult(),
                                        store.select(SessionEntity::class.java)
                                                .distinct()
                                                .from(SessionEntity::class.java)
                                                .b(SessionGroupEntity::class.java)
                                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                                .b(SessionTagEntity::class.java)
                                                .on(SessionTagEntity.SESSION_ID.eq(SessionEntity.ID))
                                                .b(TagEntity::class.java)
                                                .on(TagEntity.ID.eq(SessionTagEntity.TAG_ID))
                                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                                .and(SessionEntity.LOCALE.eq(locale))
                                                .and(TagEntity.LOCALE.eq(locale))
                                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                                .and(TagEntity.NAME.like("%%$query%%"))
                                                .get()
                                                .observableResult(),
                                        BiFunction<ReactiveResult<SessionEntity>, ReactiveResult<SessionEntity>, List<SessionEntity>> { sessions1, sessions2 ->
                                            sessions1 + sessions2
                                        }
                                )
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.id))
                                        session.setTags(data.tags[session.id] ?: emptyList())
                                        session
                                    }
                                }
                    }

    /**
     * Sessions are matched by their location keys rather than by ids. No ordering is applied.
     */
    override fun observeSessionsAtLocations(eventId: Long, deviceId: String, locationIds: List<String>): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        val groups = data.groups
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .b(SessionEntity_LocationEntity::class.java)
                                .on(SessionEntity_LocationEntity.SESSION_KEY.eq(SessionEntity.KEY))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .and(SessionEntity_LocationEntity.LOCATION_KEY.`in`(locationIds))
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.id))
                                        session.setTags(data.tags[session.id] ?: emptyList())
                                        session
                                    }
                                }
                    }

    /**
     * Speakers are matched by id, and the links between sessions and speakers are followed through
     * the keys.
     */
    override fun observeSessionsOfSpeakers(eventId: Long, deviceId: String, speakerIds: List<Long>): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        val groups = data.groups
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .b(SessionSpeakerEntity::class.java)
                                .on(SessionSpeakerEntity.SESSION_KEY.eq(SessionEntity.KEY))
                                .b(SpeakerEntity::class.java)
                                .on(SpeakerEntity.ID.`in`(speakerIds))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale))
                                .and(SpeakerEntity.KEY.eq(SessionSpeakerEntity.SPEAKER_KEY))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.id))
                                        session.setTags(data.tags[session.id] ?: emptyList())
                                        session
                                    }
                                }
                    }

    /**
     * Only REPORT and EVENT sessions that this device has not removed from its favorites are
     * listed, ordered by start date and then title.
     */
    override fun observeFavorites(eventId: Long, deviceId: String): Observable<List<Session>> =
            sessionsRequestData(eventId, deviceId)
                    .switchMap { data ->
                        val locale = data.locale
                        val groups = data.groups
                        store.select(SessionEntity::class.java)
                                .distinct()
                                .from(SessionEntity::class.java)
                                .b(SessionGroupEntity::class.java)
                                .on(SessionGroupEntity.SESSION_ID.eq(SessionEntity.ID))
                                .a(FavoriteEntity::class.java)
                                .on(FavoriteEntity.ENTITY_ID.eq(SessionEntity.ID))
                                .and(FavoriteEntity.REMOVED.eq(false))
                                .and(SessionEntity.STYLE.eq(Session.Style.REPORT).or(SessionEntity.STYLE.eq(Session.Style.EVENT)))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .and(FavoriteEntity.EVENT_ID.eq(eventId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(Favorite.EntityType.SESSION))
                                .where(SessionEntity.EVENT_ID.eq(eventId))
                                .and(SessionEntity.LOCALE.eq(locale))
                                .and(SessionGroupEntity.GROUP_ID.`in`(groups))
                                .orderBy(SessionEntity.START_DATE.P(), SessionEntity.TITLE.P())
                                .get()
                                .observableResult()
                                .map<List<Session>> { entities ->
                                    entities.map { session ->
                                        session.setFavorite(data.favorites.contains(session.id))
                                        session.setTags(data.tags[session.id] ?: emptyList())
                                        session
                                    }
                                }
                    }
}
