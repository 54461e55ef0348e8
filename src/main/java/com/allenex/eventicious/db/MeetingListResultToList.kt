/*
 * Maps a requery result of meeting entities to a list, so RequeryMeetingRepository.getMeetings
 * emits plain lists.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.MeetingEntity

import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object MeetingListResultToList :
    Function<ReactiveResult<MeetingEntity>, List<MeetingEntity>> {
    override fun apply(it: ReactiveResult<MeetingEntity>) = it.toList()
}
