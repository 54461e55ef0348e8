/*
 * Adapts ChatItem objects to ChatItemView rows for a modular RecyclerView adapter, with both full
 * and flag-based partial binds. getChangePayload compares an old and a new item and packs each
 * changed group into a bit from the SHOW_* constants; the payload overload then reads those bits
 * and calls only the matching setters. areItemsTheSame and areContentsTheSame decide which rows
 * are the same chat and which have changed, and clicks go to the supplied Consumer.
 */
package com.allenex.eventicious.ui.chat.list

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer

/**
 * Each flag is a distinct bit, so several can be OR-ed into one Int payload; for example,
 * SHOW_MESSAGE or SHOW_ONLINE gives 0x22.
 */
private const val SHOW_NAME = 0x01
private const val SHOW_MESSAGE = 0x02
private const val SHOW_PHOTO = 0x04
private const val SHOW_DATE = 0x08
private const val SHOW_UNREAD = 0x10
private const val SHOW_ONLINE = 0x20

class ChatItemAdapter(
    private val onItemClick: Consumer<ChatItem>
) : com.minyushov.adapter.AdapterModule<ChatItem, ViewHolder<ChatItemView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<ChatItem> {

    // Creates a holder wrapping a new chat row view.
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ChatItemView> {
        return ViewHolder(ChatItemView(parent.context))
    }

    // Binds the whole item to the row.
    override fun onBindViewHolder(holder: ViewHolder<ChatItemView>, item: ChatItem) {
        holder.view.setPhoto(item.imageUrl)
        holder.view.setAttendeeName(item.firstName, item.lastName)
        holder.view.setMessage(item.lastMessage)
        holder.view.setDate(item.lastUpdateTime)
        holder.view.setOnline(item.isOnline)
        // The unread dot also shows for pending chats, so a pending chat whose isUnread is false
        // still displays it.
        holder.view.setUnread(item.isUnread || item.isPending)
    }

    // Binds only the parts flagged in the change payloads.
    override fun onBindViewHolder(holder: ViewHolder<ChatItemView>, item: ChatItem, payloads: List<Any>) {
        // Several payloads can arrive for one row and each is processed in turn; each must be an
        // Int, or the cast throws ClassCastException.
        for (op in payloads) {
            val flags = op as Int

            // Infix and binds tighter than ==, so this tests (flags and SHOW_NAME) == SHOW_NAME;
            // with payload 0x22, only the message and online branches run.
            if (flags and SHOW_NAME == SHOW_NAME) {
                holder.view.setAttendeeName(item.firstName, item.lastName)
            }

            if (flags and SHOW_MESSAGE == SHOW_MESSAGE) {
                holder.view.setMessage(item.lastMessage)
            }

            if (flags and SHOW_PHOTO == SHOW_PHOTO) {
                holder.view.setPhoto(item.imageUrl)
            }

            if (flags and SHOW_DATE == SHOW_DATE) {
                holder.view.setDate(item.lastUpdateTime)
            }

            if (flags and SHOW_UNREAD == SHOW_UNREAD) {
                holder.view.setUnread(item.isUnread || item.isPending)
            }

            if (flags and SHOW_ONLINE == SHOW_ONLINE) {
                holder.view.setOnline(item.isOnline)
            }
        }
    }

    // Item click.
    override fun onItemClicked(item: ChatItem, position: Int) {
        try {
            onItemClick.accept(item)
        } catch (e: Exception) {
            // Consumer.accept declares Exception, which this override cannot; Exceptions.propagate
            // rethrows runtime exceptions and errors unchanged and wraps checked ones in a
            // RuntimeException.
            throw Exceptions.propagate(e)
        }
    }

    // Same chat when event and attendee match.
    override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        // Identity is the event and attendee pair, so a changed name or message on the same pair
        // counts as an update of one row, not a new row.
        return with(oldItem) { eventId == newItem.eventId && attendeeId == newItem.attendeeId }
    }

    // Same contents.
    override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
        // Uses data class equality over every field, including isActive, eventId and attendeeId,
        // none of which has a flag in getChangePayload.
        return oldItem == newItem
    }

    // Change payload as a set of SHOW_* flags.
    override fun getChangePayload(oldItem: ChatItem, newItem: ChatItem): Int {
        // Dates are compared by epoch milliseconds, so two Date objects for the same instant set
        // no flag, and neither does null against null; unread and pending share one bit because
        // the row shows them as one indicator.
        return 0 or (if (oldItem.firstName != newItem.firstName || oldItem.lastName != newItem.lastName) SHOW_NAME else 0) or
                (if (oldItem.lastMessage != newItem.lastMessage) SHOW_MESSAGE else 0) or
                (if (oldItem.imageUrl != newItem.imageUrl) SHOW_PHOTO else 0) or
                (if (oldItem.lastUpdateTime?.time != newItem.lastUpdateTime?.time) SHOW_DATE else 0) or
                (if (oldItem.isUnread != newItem.isUnread || oldItem.isPending != newItem.isPending) SHOW_UNREAD else 0) or
                (if (oldItem.isOnline != newItem.isOnline) SHOW_ONLINE else 0)
    }
}
