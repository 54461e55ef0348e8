package com.allenex.eventicious.ui.chat.list

import com.minyushov.adapter.ModularItem
import java.util.Date

/**
 * Holds current state of chat displayed in the chat list
 * in [ChatItemView].
 *
 * @param isUnread Is display unread indicator.
 * @param firstName Participants first name.
 * @param lastName Participants last name.
 * @param imageUrl Participants avatar acquired by link.
 * @param lastMessage Last message in the chat.
 * @param lastUpdateTime Time of the last message in the chat.
 * @param isActive Whether anybody is in the room, which puts it above the empty rooms.
 */
data class ChatItem(
    val eventId: Long,
    val attendeeId: Long,
    val isUnread: Boolean,
    val isOnline: Boolean,
    val isPending: Boolean,
    val firstName: String?,
    val lastName: String?,
    val imageUrl: String?,
    val lastMessage: String?,
    val lastUpdateTime: Date?,
    val isActive: Boolean
) : ModularItem
