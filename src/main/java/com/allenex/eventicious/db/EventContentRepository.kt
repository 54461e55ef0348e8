/*
 * Reads and writes an event's tags and its selected tag ids through a requery reactive store. Tag
 * reads first take the event's current content locale from contentInfo and query only tags stored
 * in that locale, so every locale emission starts a new query. getTags and observeSelectedTags
 * switch to the newest of these queries. Writes return Completables: the selection is replaced by
 * a delete followed by an insert, stale tags are removed by server id, and new tags are upserted.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToCollection
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository
import com.allenex.eventicious.db.EventDatabase2.ProfileDao
import com.allenex.eventicious.db.entities.Badge
import com.allenex.eventicious.db.entities.ContentVersion
import com.allenex.eventicious.db.entities.ContentVersionInfo
import com.allenex.eventicious.db.entities.Tag2
import com.allenex.eventicious.db.entities.TagSelected
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.query.Order
import io.requery.query.function.Case
import io.requery.reactivex.ReactiveEntityStore

class EventContentRepository(
    private val store: ReactiveEntityStore<Any>,
    private val contentInfo: ContentInfoRepository
) : ProfileDao {

    /**
     * The Maybe completes empty when no version row exists for that event and content locale; the
     * identity map only changes the declared element type.
     */
    override fun observeVersion(eventId: Long, contentLocale: String): Maybe<ContentVersionInfo> =
        store.select(ContentVersion::class.java)
            .from(ContentVersion::class.java)
            .where(ContentVersion.EVENT_ID.eq(eventId))
            .and(ContentVersion.CONTENT_LOCALE.eq(contentLocale))
            .get()
            .maybe()
            .map(Functions.identity())

    /**
     * Each emitted locale runs a one-shot lookup by server id in that locale, so a locale change
     * emits the tag again in the new locale, and a tag missing in a locale emits nothing.
     */
    override fun tag(eventId: Long, serverId: Long): Observable<Badge> =
        contentInfo.observeCurrentLocale(eventId).flatMap { locale ->
            store.select(Tag2::class.java)
                .from(Tag2::class.java)
                .where(Tag2.EVENT_ID.eq(eventId))
                .and(Tag2.SERVER_ID.eq(serverId))
                .and(Tag2.CONTENT_LOCALE.eq(locale.locale))
                .get().observable()
        }

    /**
     * switchMap drops the previous locale's query when the locale changes; observableResult emits
     * again when tag rows change, and each result is copied into a List.
     */
    override fun getTags(eventId: Long): Observable<List<Badge>> = contentInfo.observeCurrentLocale(eventId).switchMap { locale ->
        store.select(Tag2::class.java)
            .from(Tag2::class.java)
            .where(Tag2.EVENT_ID.eq(eventId))
            .and(Tag2.CONTENT_LOCALE.eq(locale.locale))
            .orderBy(
                Case.type(Tag2::class.java)
                    .`when`(Tag2.SERVER_ID.eq(-1L), Order.ASC)
                    .elseThen(Order.DESC),
                Tag2.NAME.asc()
            )
            .get().observableResult()
    }.map(ToTagListConverter)

    override fun observeSelectedTags(eventId: Long): Observable<List<Badge>> {
        // The join matches selection rows of the event, and the where clause ties each selected id
        // to a tag's server id. For example, selected ids 5 and 7 with tags 5, 6 and 7 in the
        // locale emit tags 5 and 7. An id stored twice yields its tag twice.
        return contentInfo.observeCurrentLocale(eventId).switchMap { locale ->
            val query =
                store.select(Tag2::class.java)
                    .from(Tag2::class.java)
                    .join(TagSelected::class.java).on(TagSelected.EVENT_ID.eq(eventId))
                    .where(Tag2.EVENT_ID.eq(eventId))
                    .and(Tag2.CONTENT_LOCALE.eq(locale.locale))
                    .and(TagSelected.TAG_ID.eq(Tag2.SERVER_ID)).get()

            query.observableResult()
        }.map(ToTagListMapper)
    }

    /**
     * This replaces the whole selection of the event; with an empty collection, only the delete
     * has an effect.
     */
    override fun saveSelectedTags(eventId: Long, tagIds: Collection<Long>): Completable {
        val entities = tagIds.map { tagId ->
            TagSelected().apply {
                setEventId(eventId)
                setTagId(tagId)
            }
        }

        // andThen subscribes to the insert only after the delete has completed, so the old rows
        // are gone before the new ones are written.
        return clearTagsSelection(eventId)
            .andThen(store.insert(entities).ignoreElement())
    }

    /**
     * Completes normally even when the event had no selection rows, since the delete count is
     * discarded.
     */
    override fun clearTagsSelection(eventId: Long): Completable =
        store.delete(TagSelected::class.java)
            .where(TagSelected.EVENT_ID.eq(eventId))
            .get().single().ignoreElement()

    /**
     * An empty keep list deletes every tag of the event and locale; otherwise every tag not kept
     * goes, with the ids split into chunks that fit into one query.
     */
    override fun removeTagsExcept(tagsToKeep: Collection<Long>, eventId: Long, locale: String): Completable {
        return if (tagsToKeep.isEmpty())
            store.delete(Tag2::class.java)
                .where(Tag2.EVENT_ID.eq(eventId))
                .and(Tag2.CONTENT_LOCALE.eq(locale))
                .get().single().ignoreElement()
        else {
            // All stored server ids are collected into one list before any delete runs. For
            // example, stored ids 1, 2, 3 and 4 with a keep list of 2 leave 1, 3 and 4 to delete,
            // and distinct drops any repeated id.
            store.select(Tag2.SERVER_ID)
                .from(Tag2::class.java)
                .where(Tag2.EVENT_ID.eq(eventId))
                .and(Tag2.CONTENT_LOCALE.eq(locale))
                .get().observable()
                .map { it.get(Tag2.SERVER_ID) }
                .toList()
                .flatMapCompletable { existing ->
                    (existing - tagsToKeep).distinct().chunkedForQuery(2).toCompletable { ids ->
                        store.delete(Tag2::class.java)
                            .where(Tag2.EVENT_ID.eq(eventId))
                            .and(Tag2.CONTENT_LOCALE.eq(locale))
                            .and(Tag2.SERVER_ID.`in`(ids))
                            .get().single()
                    }
                }
        }
    }

    /**
     * Calling upsert inside flatMap delays it until subscription; upsert inserts new tags and
     * updates ones already stored.
     */
    override fun saveTags(tags: Collection<Badge>): Completable {
        val tagArray = tags.castToCollection()
        return Single.just(tagArray).flatMap { store.upsert(it) }.ignoreElement()
    }
}
