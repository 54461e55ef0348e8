/*
 * Maps a requery result of meeting entities to a list for the Rx chain in
 * RequeryMeetingRepository.observeMeetings.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.MeetingEntity

import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object MeetingResultToList :
    Function<ReactiveResult<MeetingEntity>, List<MeetingEntity>> {
    override fun apply(result: ReactiveResult<MeetingEntity>): List<MeetingEntity> = result.toList()
}
