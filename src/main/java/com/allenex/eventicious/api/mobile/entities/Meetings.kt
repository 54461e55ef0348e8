package com.allenex.eventicious.api.mobile.entities

/**
 * The items field is exposed as a plain Java field; a missing array stays null, not empty.
 */
class Meetings {
    @JvmField
    var items: List<Meeting>? = null
}

// Maps the server's status string to a status; unknown or missing values give NONE
fun toMeetingStatus(status: String?): Meeting.Status = when (status) {
    "WaitConfirmation" -> Meeting.Status.WAIT_CONFIRMATION
    "Canceled" -> Meeting.Status.CANCELED
    "NeedConfirmation" -> Meeting.Status.NEED_CONFIRMATION
    "Confirmed" -> Meeting.Status.CONFIRMED
    else -> Meeting.Status.NONE
}
