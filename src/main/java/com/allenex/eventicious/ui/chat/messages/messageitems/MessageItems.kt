/*
 * Declares the two message row types and the adapter modules that bind them into one MessageView,
 * whose layout is picked by direction at construction. Incoming rows never show a status. Outgoing
 * rows show a sending or failed label, and a failed one gets a click handler that opens a dialog;
 * its buttons call back the Listener with the message id. Both modules match rows by id, so a
 * message whose status changes is treated as the same row.
 */
package com.allenex.eventicious.ui.chat.messages.messageitems

import android.content.Context
import android.content.DialogInterface
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.db.entities.ChatMessage
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R
import java.util.Date

/**
 * The message rows of a chat room: the other attendee's messages and the user's own, which show
 * whether they were sent and, when sending failed, offer to retry or delete them.
 */
interface MessageItems {

    /**
     * Implemented by whatever can resend or delete a message, and given only the message id.
     */
    interface Listener {

        fun onRetry(messageId: String)

        fun onDelete(messageId: String)
    }

    /**
     * A message of the other attendee.
     */
    data class Incoming(val id: String, val text: String?, val date: Date?) : ModularItem

    /**
     * A message of the user, with its sending status.
     */
    data class Outgoing(val id: String, val text: String?, val date: Date?, val status: ChatMessage.Status) : ModularItem

    /**
     * One message: its text, its time and, for the user's own messages, its status.
     */
    class MessageView(context: Context, outgoing: Boolean) : LinearLayout(context) {

        private val textView: TextView
        private val timeView: TextView
        private val statusView: TextView

        init {
            // Set before inflating, so the row fills the list's width whatever its parent.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The chosen layout is inflated into this LinearLayout itself, and the same three ids
            // are then looked up in it.
            inflate(context, if (outgoing) R.layout.i_chat_message_outgoing else R.layout.i_chat_message_incoming, this)
            textView = findViewById(R.id.chat_message_text)
            timeView = findViewById(R.id.chat_message_time)
            statusView = findViewById(R.id.chat_message_status)
        }

        fun setText(text: String?) {
            textView.text = text
        }

        fun setDate(date: Date?) {
            // A null date clears the time. Otherwise the time follows the device's 12- or 24-hour
            // setting.
            timeView.text = date?.let { DateFormat.getTimeFormat(context).format(it) }
        }

        fun setStatus(status: ChatMessage.Status?) {
            // Only PENDING and ERROR show a label. Any other status, and null, hide it.
            when (status) {
                ChatMessage.Status.PENDING -> {
                    statusView.visibility = View.VISIBLE
                    statusView.setText(R.string.chat_message_sending)
                }
                ChatMessage.Status.ERROR -> {
                    statusView.visibility = View.VISIBLE
                    statusView.setText(R.string.chat_message_error)
                }
                else -> statusView.visibility = View.GONE
            }
        }
    }

    interface Delegates {

        /**
         * The other attendee's messages.
         */
        class DeclinedDelegate(private val listener: Listener) : AdapterModule<Incoming, ViewHolder<MessageView>>() {

            override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MessageView(parent.context, false))

            override fun onBindViewHolder(holder: ViewHolder<MessageView>, item: Incoming) {
                holder.view.setText(item.text)
                holder.view.setDate(item.date)
                // Null always hides the label, so incoming rows never show a status.
                holder.view.setStatus(null)
            }

            /**
             * A message stays the same row as long as its id is unchanged.
             */
            override fun areItemsTheSame(oldItem: Incoming, newItem: Incoming) = oldItem.id == newItem.id

            override fun getItemClass() = Incoming::class.java
        }

        /**
         * The user's own messages; a tap on one that failed to send offers to retry or delete it.
         */
        class WaitingDelegate(private val listener: Listener) : AdapterModule<Outgoing, ViewHolder<MessageView>>() {

            override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MessageView(parent.context, true))

            override fun onBindViewHolder(holder: ViewHolder<MessageView>, item: Outgoing) {
                holder.view.setText(item.text)
                holder.view.setDate(item.date)
                holder.view.setStatus(item.status)
                // Set on every bind, and cleared for messages that did not fail, because a
                // recycled holder may still carry a failed message's handler.
                holder.view.setOnClickListener(if (item.status == ChatMessage.Status.ERROR) View.OnClickListener { showFailedOptions(it, item.id) } else null)
            }

            override fun areItemsTheSame(oldItem: Outgoing, newItem: Outgoing) = oldItem.id == newItem.id

            override fun getItemClass() = Outgoing::class.java

            private fun showFailedOptions(view: View, messageId: String) {
                // Retry calls onRetry and delete calls onDelete, each with the id captured when
                // the row was bound.
                androidx.appcompat.app.AlertDialog.Builder(view.context)
                        .setMessage(R.string.chat_message_error)
                        .setPositiveButton(R.string.chat_message_retry, DialogInterface.OnClickListener { _, _ -> listener.onRetry(messageId) })
                        .setNegativeButton(R.string.chat_message_delete, DialogInterface.OnClickListener { _, _ -> listener.onDelete(messageId) })
                        .show()
            }
        }
    }
}
