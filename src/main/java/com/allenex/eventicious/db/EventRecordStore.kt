package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventHistory
import io.reactivex.Completable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date

class EventRecordStore(private val store: ReactiveEntityStore<Any>) : EventDatabase2.NotificationDao {

    /**
     * Saves an event identifier and the event access time into the database.
     *
     * @param eventId The event identifier.
     *
     * @return An observable that completes in case of successful saving.
     */
    override fun update(eventId: Long): Completable =
            store.upsert(createRecord(eventId)).ignoreElement()

    /**
     * Gets all identifiers of saved events ordered by access time.
     *
     * @return A single with ordered list of saved ids.
     */
    override fun getIds(): Single<List<Long>> =
            store.select(EventHistory::class.java)
                    .orderBy(EventHistory.ACCESS_TIME.desc())
                    .get()
                    .observableResult()
                    .map(RecordsToList)
                    .map(RecordsToIds)
                    .firstOrError()

    /**
     * Access time is taken when the record is built, not when the insert runs.
     */
    private fun createRecord(eventId: Long): EventHistory = EventHistory().apply {
        this.eventId = eventId
        setAccessTime(Date())
    }

}
