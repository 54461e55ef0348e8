/*
 * Maps a profile to its id, used when marking the alert shown.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.db.entities.Profile2
import io.reactivex.functions.Function

internal object CurrentProfileIdMapper : Function<Profile2, Long> {

    override fun apply(it: Profile2) = it.id
}
