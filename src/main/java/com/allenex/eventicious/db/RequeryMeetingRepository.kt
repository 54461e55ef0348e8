/*
 * Stores and queries meetings through a requery reactive store, filtered by profile and, for some
 * calls, by attendee. Reads turn requery results into lists or single items typed as Meeting.
 * Writes turn upserts and deletes into Completables that report only completion or error.
 * deleteMeetingsExcept reads every id first, then deletes the rest in chunks.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.db.entities.MeetingEntity.ATTENDEE_ID
import com.allenex.eventicious.db.entities.MeetingEntity.ID
import com.allenex.eventicious.db.entities.MeetingEntity.PROFILE_ID
import com.allenex.eventicious.db.entities.MeetingEntity.START_TIME
import com.allenex.eventicious.castToCollection

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore

class RequeryMeetingRepository(
    private val store: ReactiveEntityStore<Any>
) : EventDatabase2.MeetingRepository {
    /**
     * Emits the profile's meetings with the earliest start first; observableResult emits again
     * when the table changes, so each change brings a new list.
     */
    override fun observeMeetings(profileId: Long): Observable<List<Meeting>> = store
        .select(MeetingEntity::class.java)
        .from(MeetingEntity::class.java)
        .where(PROFILE_ID.eq(profileId))
        .orderBy(START_TIME.asc())
        .get()
        .observableResult()
        .map(MeetingResultToList)

    /**
     * Has no orderBy, so the list comes in whatever order the database returns.
     */
    override fun getMeetings(
        profileId: Long,
        attendeeId: Long
    ): Observable<List<Meeting>> = store
        .select(MeetingEntity::class.java)
        .from(MeetingEntity::class.java)
        .where(PROFILE_ID.eq(profileId))
        .and(ATTENDEE_ID.eq(attendeeId))
        .get()
        .observableResult()
        .map(MeetingListResultToList)

    /**
     * maybe() completes empty when no meeting has this id; the identity map passes the entity
     * through unchanged so the result is typed Maybe<Meeting>.
     */
    override fun meeting(id: Long): Maybe<Meeting> = store
        .select(MeetingEntity::class.java)
        .from(MeetingEntity::class.java)
        .where(ID.eq(id))
        .get()
        .maybe()
        .map(Functions.identity())

    /**
     * Removes only the meetings of this profile and attendee pair; the deleted-row count from
     * single() is dropped.
     */
    override fun deleteMeetings(profileId: Long, attendeeId: Long) = store
        .delete(MeetingEntity::class.java)
        .from(MeetingEntity::class.java)
        .where(PROFILE_ID.eq(profileId))
        .and(ATTENDEE_ID.eq(attendeeId))
        .get()
        .single()
        .ignoreElement()

    /**
     * Neither branch filters by profile, so the keep set is matched against meeting ids of every
     * profile.
     */
    override fun deleteMeetingsExcept(meetingsToKeep: Collection<Long>) =
        if (meetingsToKeep.isEmpty()) {
            // With an empty keep list, every MeetingEntity row is deleted.
            store
                .delete(MeetingEntity::class.java)
                .get()
                .single()
                .ignoreElement()
        } else {
            // The ids to delete are split into chunks that fit into one query.
            val keep = meetingsToKeep.toSet()
            // Ids not in keep are collected into one list before any delete: stored 1, 2 and 3
            // with keep {2} gives [1, 3], which is then deleted by id chunk by chunk.
            store
                .select(ID)
                .from(MeetingEntity::class.java)
                .get()
                .observable()
                .map { it.get(ID) }
                .filter { it !in keep }
                .toList()
                .flatMapCompletable { toDelete ->
                    toDelete
                        .chunkedForQuery()
                        .toCompletable { ids ->
                            store
                                .delete(MeetingEntity::class.java)
                                .where(ID.`in`(ids))
                                .get()
                                .single()
                        }
                }
        }

    override fun save(meeting: MeetingEntity) =
        store
            .upsert(meeting)
            .ignoreElement()

    /**
     * The upsert is called inside flatMap, so it happens on subscription; the returned entities
     * are discarded.
     */
    override fun saveMeetings(
        meetings: Collection<Meeting>
    ) = Single
        .just(meetings.castToCollection())
        .flatMap { store.upsert(it) }
        .ignoreElement()
}
