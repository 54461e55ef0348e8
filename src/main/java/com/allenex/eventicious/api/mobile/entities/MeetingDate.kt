/*
 * Holds one meeting start time read from JSON, with DateAdapter turning the text into a Date.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class MeetingDate(@JsonAdapter(DateAdapter::class)
                                val meetingStartTime: Date? = null)
