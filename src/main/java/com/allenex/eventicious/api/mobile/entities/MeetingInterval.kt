/*
 * Holds one optional start and end pair, with each date parsed from JSON by DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class MeetingInterval(@JsonAdapter(DateAdapter::class) val startTime: Date? = null,
                                    @JsonAdapter(DateAdapter::class) val endTime: Date? = null)
