/*
 * Reads and writes the one location-name row kept per profile in meetings_locations_local. Because
 * profile_id is the primary key, each query here matches at most one row.
 */
package com.allenex.eventicious.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Accesses the local meetings location name for a profile.
 */
@Dao
interface MeetingsLocationDao {

    /**
     * Completes without a value when the profile has no row yet.
     */
    @Query("SELECT * FROM meetings_locations_local WHERE profile_id = :profileId")
    fun findLocation(profileId: Long): Maybe<MeetingsLocationLocal>

    @Query("SELECT * FROM meetings_locations_local WHERE profile_id = :profileId")
    fun observeLocation(profileId: Long): Observable<MeetingsLocationLocal>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocation(location: MeetingsLocationLocal): Completable

    /**
     * Emits 0 or 1, so callers can tell whether a location has been stored.
     */
    @Query("SELECT COUNT(profile_id) FROM meetings_locations_local WHERE profile_id = :profileId")
    fun observeCount(profileId: Long): Observable<Int>
}
