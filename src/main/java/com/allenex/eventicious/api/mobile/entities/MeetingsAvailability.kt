/*
 * Reads the meetingsDaysAvailable flag, which stays false when the JSON leaves it out.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class MeetingsAvailability(@SerializedName("meetingsDaysAvailable") val meetingsAvailable: Boolean = false)
