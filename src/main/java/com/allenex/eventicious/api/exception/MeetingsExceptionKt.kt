@file:JvmName("MeetingsExceptionKt")

package com.allenex.eventicious.api.exception

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.allenex.eventicious.api.exception.MeetingsException.AllTimeScheduled
import com.allenex.eventicious.api.exception.MeetingsException.MeetingTimeFinished
import com.allenex.eventicious.api.exception.MeetingsException.PlaceUnavailable
import com.allenex.eventicious.api.exception.MeetingsException.TimeScheduled
import com.allenex.eventicious.api.exception.MeetingsException.Id.*

private val errorType = object : TypeToken<List<Error>>() {}.type

/**
 * Checks this [ApiException] for any possible sub-exceptions and returns it if it exists.
 * @return an instance of [MeetingsException] class or null, if there is no MeetingsException.
 */
val ApiException.meetingsException: MeetingsException?
  get() = runCatching {
    // A missing body, non-list JSON or read error throws inside runCatching and ends as null. The
    // body stream is consumed here, so a second read finds nothing.
    val errors: List<Error> = Gson().fromJson<List<Error>>(errorBody?.charStream(), errorType)
    // Only the first error with a recognized id is used; later entries are ignored.
    errors.firstNotNullOfOrNull { e ->
      when (e.id) {
        ALREADY_EXISTS_CONFIRMED_MEETINGS -> TimeScheduled(code, e.message, e.action)
        CHOSEN_PLACE_IS_BOOKED -> PlaceUnavailable(code, e.message, e.action)
        ALL_TIME_IS_UNAVAILABLE_FOR_INVITING_USER -> AllTimeScheduled(code, e.message, e.action)
        // Unlike the other cases, this keeps the outer exception's errorMessage instead of the
        // per-error message.
        MEETING_TIME_FINISHED -> MeetingTimeFinished(code, errorMessage, e.action)
        else -> null
      }
    }
  }.getOrNull()
