/*
 * Keeps one Profile3 row per event in a requery store and serves it as the Profile2 interface.
 * Observable reads re-emit as the store changes, while Maybe and Single reads query once. The
 * event-scoped observable reads fall back to -1 or to a visitor profile when no row is stored.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.db.entities.Profile3
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore

/**
 * The signed-in user's profile of each event, one row per event.
 */
class ProfileRepository(private val store: ReactiveEntityStore<Any>) : EventDatabase2.Profiles {

    /**
     * Emits -1 while the event has no stored profile.
     */
    override fun currentProfileId(eventId: Long): Observable<Long> =
            store.select(Profile3::class.java)
                    .where(Profile3.EVENT_ID.eq(eventId))
                    .get()
                    .observableResult()
                    .map { result -> result.firstOrNull()?.id ?: -1L }

    override fun observeProfiles(): Observable<List<Profile2>> =
            store.select(Profile3::class.java)
                    .get()
                    .observableResult()
                    .map { it.toList() }

    /**
     * The event's stored profile, and while none is stored (a visitor who has not signed in) an
     * empty profile of the event: no name, in no attendee group.
     */
    override fun observeProfile(eventId: Long): Observable<Profile2> =
            store.select(Profile3::class.java)
                    .where(Profile3.EVENT_ID.eq(eventId))
                    .get()
                    .observableResult()
                    .map { it.firstOrNull() ?: visitor(eventId) }

    /**
     * A new, unsaved Profile3 is built on each emission; it carries only the event id and an empty
     * group list.
     */
    private fun visitor(eventId: Long): Profile2 = Profile3().apply {
        setEventId(eventId)
        groups = emptyList()
    }

    /**
     * The query runs at subscription, not when getAll is called.
     */
    override fun getAll(): Single<List<Profile2>> =
            Single.fromCallable { store.select(Profile3::class.java).get().toList() }

    /**
     * Unlike observeProfile, this completes empty when nothing is stored, with no visitor
     * fallback.
     */
    override fun getCurrentProfile(eventId: Long): Maybe<Profile2> =
            store.select(Profile3::class.java)
                    .where(Profile3.EVENT_ID.eq(eventId))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    override fun getById(id: Long): Maybe<Profile2> =
            store.select(Profile3::class.java)
                    .where(Profile3.ID.eq(id))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * The profile must be a Profile3; it replaces the stored one with the same id.
     */
    override fun save(profile: Profile2): Completable =
            store.upsert(profile as Profile3).ignoreElement()

    /**
     * Removes every profile row of the event, after which observers see a visitor profile or -1.
     */
    override fun deleteForEvent(eventId: Long): Completable =
            store.delete(Profile3::class.java)
                    .where(Profile3.EVENT_ID.eq(eventId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Sets the image url on the event's row; when no profile is stored, no row changes.
     */
    override fun updateImageUrl(eventId: Long, imageUrl: String?): Completable =
            store.update(Profile3::class.java)
                    .set(Profile3.IMAGE_URL, imageUrl)
                    .where(Profile3.EVENT_ID.eq(eventId))
                    .get()
                    .single()
                    .ignoreElement()
}
