package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventHistory
import io.reactivex.Completable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date

internal class EventRecordStore(private val store: ReactiveEntityStore<Any>) : EventRecordSource {

    /**
     * Saves an event identifier and the event access time into the database.
     *
     * @param eventId The event identifier.
     *
     * @return An observable that completes in case of successful saving.
     */
    override fun saveEventRecord(eventId: Long): Completable =
            store.c(createRecord(eventId)).ignoreElement()

    /**
     * Gets all identifiers of saved events ordered by access time.
     *
     * @return A single with ordered list of saved ids.
     */
    override fun getAllIds(): Single<List<Long>> =
            store.select(EventHistory::class.java)
                    .a(EventHistory.ACCESS_TIME.Q())
                    .a()
                    .h()
                    .map(RecordsToList)
                    .map(RecordsToIds)
                    .firstOrError()

    /**
     * Access time is taken when the record is built, not when the insert runs.
     */
    private fun createRecord(eventId: Long): EventHistory = EventHistory().apply {
        this.eventId = eventId
        accessTime = Date()
    }

}
