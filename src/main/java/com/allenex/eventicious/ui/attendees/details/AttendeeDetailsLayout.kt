/*
 * Turns tab types into tab objects in the same order, and opens the photo screen through Flow's
 * history.
 */
package com.allenex.eventicious.ui.attendees.details

import android.content.Context
import com.allenex.eventicious.ui.photo.EventChatScreen
import flow.Flow
import com.allenex.eventicious.ui.attendees.details.chat.AttendeeChatTab
import com.allenex.eventicious.ui.attendees.details.info.AttendeeInfoTab
import com.allenex.eventicious.ui.attendees.details.meetings.AttendeeMeetingTab

/**
 * The tabs of the attendee details screen, one for each type the event offers.
 */
class AttendeeDetailsLayout(private val context: Context) {

    /**
     * Each type makes a new tab. A null name becomes an empty string for the chat tab, and source
     * reaches only the info tab.
     */
    fun createTabs(eventId: Long, attendeeId: Long, name: String?, source: AttendeeKey.Source,
                   types: List<AttendeeDetailsTab.Type>): List<AttendeeDetailsTab> =
            types.map { type ->
                when (type) {
                    AttendeeDetailsTab.Type.INFO -> AttendeeInfoTab(eventId, attendeeId, source)
                    AttendeeDetailsTab.Type.CHAT -> AttendeeChatTab(eventId, attendeeId, name ?: "")
                    AttendeeDetailsTab.Type.MEETING -> AttendeeMeetingTab(eventId, attendeeId)
                }
            }

    /**
     * The photo screen.
     */
    fun openPhoto(title: String, photo: String) {
        // Flow's set makes EventChatScreen(title, photo) the top of the history, going back to it
        // if it is already there.
        Flow.get(context).set(EventChatScreen(title, photo))
    }
}
