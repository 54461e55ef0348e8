/*
 * Reads and saves a profile's meeting location through a Room DAO. When no row is stored, both
 * reads fall back to a new MeetingsLocationLocal for that profile.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.room.MeetingsLocationDao
import com.allenex.eventicious.db.room.MeetingsLocationLocal

import io.reactivex.Observable

class RoomMeetingsLocationRepository(
    private val meetingsLocationLocalDao: MeetingsLocationDao
) : EventDatabase2.LocationLocalRepository {
    override fun getLocation(profileId: Long) = meetingsLocationLocalDao
        .findLocation(profileId)
        .toSingle(MeetingsLocationLocal(profileId, ""))

    /**
     * The count decides the source: when a row is inserted or removed, the count changes and
     * switchMap moves between the fallback value and the live row.
     */
    override fun observeLocation(profileId: Long) = meetingsLocationLocalDao
        .observeCount(profileId)
        .switchMap { count ->
            if (count == 0) Observable.just(MeetingsLocationLocal(profileId, ""))
            else meetingsLocationLocalDao.observeLocation(profileId)
        }

    override fun save(location: MeetingsLocationLocal) = meetingsLocationLocalDao.insertLocation(location)
}
