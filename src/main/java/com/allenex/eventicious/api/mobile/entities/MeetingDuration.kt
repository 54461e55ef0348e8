/*
 * Wraps a meeting length that the JSON sends under the key currentMeetingDuration.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class MeetingDuration(@SerializedName("currentMeetingDuration") val meetingDuration: Long? = null)
