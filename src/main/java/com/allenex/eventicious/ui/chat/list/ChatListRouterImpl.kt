/*
 * Turns chat list navigation requests into Flow keys set on the Flow found for the stored context.
 */
package com.allenex.eventicious.ui.chat.list

import android.content.Context
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch
import com.allenex.eventicious.ui.attendees.list.search.SearchScreen
import flow.Flow

/**
 * Implementation of [ChatListContract.ChatListRouter].
 *
 */
internal class ChatListRouterImpl(private val context: Context) :
    ChatListContract.ChatListRouter {

    /**
     * Opens the search screen in the chat-attendee search mode.
     */
    override fun openAttendeeSearch() {
        Flow.get(context).set(
            SearchScreen(
                AttendeeKey.Source.ATTENDEE,
                AttendeesSearch.Type.CHAT_ATTENDEE
            )
        )
    }

    /**
     * primaryId goes first in the key, and the details screen opens from the attendee source on
     * its chat tab.
     */
    override fun openAttendeeDetails(primaryId: Long, attendeeId: Long, attendeeName: String) {
        Flow.get(context).set(
            AttendeeKey(
                primaryId,
                attendeeId,
                attendeeName,
                AttendeeKey.Source.ATTENDEE,
                AttendeeDetailsTab.Type.CHAT
            )
        )
    }
}
