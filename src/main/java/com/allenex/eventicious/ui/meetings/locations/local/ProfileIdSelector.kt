/*
 * An RxJava function that maps a profile to its id, used on the model's location lookup.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import com.allenex.eventicious.db.entities.Profile2

import io.reactivex.functions.Function

object ProfileIdSelector : Function<Profile2, Long> {
    override fun apply(profile: Profile2): Long {
        return profile.id
    }
}
