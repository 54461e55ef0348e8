/*
 * Reads and writes the MeetingsTimeSettings row of a profile. Because profile_id is the primary
 * key, each query matches at most one row.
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
 * Accesses local meetings time configuration flags.
 */
@Dao
interface MeetingsTimeSettingsDao {

    /**
     * Completes without a value when the profile has no settings row yet.
     */
    @Query("SELECT * FROM meetings_time_settings WHERE profile_id = :profileId")
    fun findSettings(profileId: Long): Maybe<MeetingsTimeSettings>

    @Query("SELECT * FROM meetings_time_settings WHERE profile_id = :profileId")
    fun observeSettings(profileId: Long): Observable<MeetingsTimeSettings>

    /**
     * REPLACE overwrites the existing row for the same profile.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSettings(settings: MeetingsTimeSettings): Completable

    /**
     * Emits 0 or 1, which lets callers tell whether settings exist.
     */
    @Query("SELECT COUNT(profile_id) FROM meetings_time_settings WHERE profile_id = :profileId")
    fun observeCount(profileId: Long): Observable<Int>
}
