/*
 * Reads and writes the local meeting location for the current profile. Both paths first resolve
 * the profile for profileId. Loading falls back to profile id -1 when no profile is found. Saving
 * wraps the name in MeetingsLocationLocal together with the resolved profile id.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.room.MeetingsLocationLocal

import io.reactivex.Completable
import io.reactivex.Single

class EditLocationModel(
    private val profileId: Long,
    private val profiles: EventDatabase2.Profiles,
    private val locations: EventDatabase2.LocationLocalRepository
) : EditLocation.Model {
    override fun localLocation(): Single<EditLocation.Location> {
        return profiles
            .getCurrentProfile(profileId)
            .map(ProfileIdSelector)
            .toSingle(-1L)
            .flatMap { locations.getLocation(it) }
            .map { toLocation(it) }
    }

    override fun save(name: String): Completable {
        return profiles
            .getCurrentProfile(profileId)
            .map(ProfileIdResolver)
            .flatMapCompletable { locations.save(MeetingsLocationLocal(it, name)) }
    }

    private fun toLocation(location: MeetingsLocationLocal): EditLocation.Location {
        return EditLocation.Location(location.name)
    }
}
