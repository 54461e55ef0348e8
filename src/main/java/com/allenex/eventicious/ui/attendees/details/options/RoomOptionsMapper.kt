/*
 * Turns each chat room emission into a fresh option list, which the options model uses to rebuild
 * the menu whenever the room changes.
 */
package com.allenex.eventicious.ui.attendees.details.options

import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOption.ADD
import com.allenex.eventicious.ui.attendees.details.options.AttendeeOption.BLOCK
import com.allenex.eventicious.ui.common.options.OptionItem
import io.reactivex.functions.Function

/**
 * Maps a chat room to the list of available options.
 */
internal object RoomOptionsMapper: Function<ChatRoom, List<OptionItem>> {

    override fun apply(room: ChatRoom): List<OptionItem> = toOptions(room)

    private fun toOptions(room: ChatRoom): List<OptionItem> {
        val options = mutableListOf<OptionItem>()
        options.add(ADD)
        // Example: an ACCEPTED room yields [ADD, BLOCK]; any other status yields just [ADD].
        if (room.invitationStatus == ChatRoom.InvitationStatus.ACCEPTED) {
            options.add(BLOCK)
        }
        return options
    }
}
