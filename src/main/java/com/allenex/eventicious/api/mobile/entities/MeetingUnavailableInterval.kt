/*
 * Marks a blocked time span on a given day, with the day, start and end all parsed by DateAdapter
 * and each allowed to be missing.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class MeetingUnavailableInterval(@JsonAdapter(DateAdapter::class) val day: Date? = null,
                                               @JsonAdapter(DateAdapter::class) val startTime: Date? = null,
                                               @JsonAdapter(DateAdapter::class) val endTime: Date? = null)
