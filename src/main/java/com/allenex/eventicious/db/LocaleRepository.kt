/*
 * Keeps the locale data of each event: content version rows per event and content locale, content
 * locale rows linking an app locale to a content locale, and the event's current locale.
 * EventContentRepository's tag queries read the current locale through the same
 * ContentInfoRepository interface. Batch writes come from TransactionExecutor, built with the same
 * store.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository
import com.allenex.eventicious.db.entities.ContentLocale
import com.allenex.eventicious.db.entities.ContentVersion
import com.allenex.eventicious.db.entities.ContentVersionInfo
import com.allenex.eventicious.db.entities.CurrentLocale
import com.allenex.eventicious.db.entities.CurrentLocaleInfo
import com.allenex.eventicious.db.entities.Identifiable
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.query.Condition
import io.requery.query.Expression
import io.requery.reactivex.ReactiveEntityStore

class LocaleRepository(private val store: ReactiveEntityStore<Any>, scheduler: Scheduler) : TransactionExecutor(store, scheduler), ContentInfoRepository {

    override fun observeVersion(eventId: Long, contentLocale: String): Maybe<ContentVersionInfo> {
        return store.select(ContentVersion::class.java)
            .where(ContentVersion.EVENT_ID.eq(eventId)).and(ContentVersion.CONTENT_LOCALE.eq(contentLocale)).get()
            .maybe().map(Functions.identity())
    }

    /**
     * Removes only the version row of that event and content locale, and completes also when none
     * existed.
     */
    override fun clear(eventId: Long, contentLocale: String): Completable {
        return store.delete(ContentVersion::class.java).where(ContentVersion.EVENT_ID.eq(eventId)).and(ContentVersion.CONTENT_LOCALE.eq(contentLocale)).get()
            .single().ignoreElement()
    }

    override fun insertVersion(version: ContentVersionInfo): Completable {
        // The version must be a ContentVersion entity, or the cast throws; it is inserted, not
        // upserted.
        return store.insert(version as ContentVersion).ignoreElement()
    }

    override fun matchContentLocale(eventId: Long, contentLocale: String): Maybe<Identifiable> {
        return store.select(ContentLocale::class.java)
            .where(ContentLocale.EVENT_ID.eq(eventId)).and(ContentLocale.CONTENT_LOCALE.eq(contentLocale)).get()
            .maybe().map(Functions.identity())
    }

    /**
     * Looks rows up by app locale rather than content locale.
     */
    override fun findContentLocale(eventId: Long, appLocale: String): Maybe<Identifiable> {
        return store.select(ContentLocale::class.java)
            .where(ContentLocale.EVENT_ID.eq(eventId)).and(ContentLocale.APP_LOCALE.eq(appLocale)).get()
            .maybe().map(Functions.identity())
    }

    override fun getContentLocales(eventId: Long): Single<List<Identifiable>> {
        // fromCallable runs the query on subscription and copies every row into a list; an event
        // without locales gives an empty list.
        return Single.fromCallable {
            store.select(ContentLocale::class.java)
                .where(ContentLocale.EVENT_ID.eq(eventId))
                .get().toList()
        }
    }

    /**
     * For example, with app locale "en" and rows with content locales "en" and "de", keeping "en"
     * deletes only the "de" row; rows of other app locales stay.
     */
    override fun deleteLocalesExcept(eventId: Long, appLocale: String, keepContentLocale: String): Completable {
        return store.delete(ContentLocale::class.java)
            .where(ContentLocale.EVENT_ID.eq(eventId))
            .and(ContentLocale.APP_LOCALE.eq(appLocale))
            .and(ContentLocale.CONTENT_LOCALE.ne(keepContentLocale) as Condition<Expression<Any>, out Any>)
            .get().single().ignoreElement()
    }

    override fun saveLocale(locale: Identifiable): Completable {
        return store.upsert(locale as ContentLocale).ignoreElement()
    }

    /**
     * limit(1) keeps one row per emission, observableResult emits again when CurrentLocale rows
     * change, and CurrentLocaleMapper flattens each result, so an event without a current locale
     * emits nothing until one is saved.
     */
    override fun observeCurrentLocale(eventId: Long): Observable<CurrentLocaleInfo> =
        store.select(CurrentLocale::class.java)
            .where(CurrentLocale.EVENT_ID.eq(eventId))
            .limit(1)
            .get().observableResult().flatMap(CurrentLocaleMapper)

    override fun findCurrentLocale(eventId: Long): Maybe<CurrentLocaleInfo> =
        store.select(CurrentLocale::class.java)
            .where(CurrentLocale.EVENT_ID.eq(eventId))
            .get().maybe().map(Functions.identity())

    /**
     * When a row is found, the flatMap branch deletes by event id and then inserts, emitting the
     * new entity, so switchIfEmpty does not run; only an empty lookup takes the plain insert.
     */
    override fun saveCurrentLocale(locale: CurrentLocaleInfo): Completable {
        // Replaces the stored current locale of the event, or inserts it when there is none yet
        return findCurrentLocale(locale.eventId)
            .flatMap { currentLocale ->
                store.delete(CurrentLocale::class.java).where(CurrentLocale.EVENT_ID.eq(currentLocale.eventId)).get().single()
                    .flatMap { store.insert(locale as CurrentLocale) }
                    .toMaybe()
            }.switchIfEmpty(
                store.insert(locale as CurrentLocale).toMaybe()
            ).flatMapCompletable(CompletableMapper)

    }
}
