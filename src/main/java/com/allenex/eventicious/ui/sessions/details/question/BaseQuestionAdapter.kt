/*
 * Binds question items into QuestionView rows for a modular list adapter, with one concrete
 * adapter for incoming questions and one for outgoing ones. The diff callbacks compare the same
 * eight item fields. getChangePayload turns the fields that differ into a bit mask, and the
 * payload bind reads that mask back to call only the matching QuestionView setters. A full bind
 * sets the listener and hands the whole item to setQuestion. The two subclasses differ only in
 * item class and in the style attribute they pass to QuestionView, which picks the row's layout
 * and theme.
 */
package com.allenex.eventicious.ui.sessions.details.question

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

internal abstract class BaseQuestionAdapter<T : QuestionItem>(
    private val listener: QuestionView.QuestionListener
) : AdapterModule<T, ViewHolder<QuestionView>>() {

    /**
     * The flags are distinct powers of two, so any set of them can be combined with or into one
     * Int without overlap, and and-ing with a flag tests for it. A field added to the diff needs
     * its own flag, checked in both the equality test and the payload; otherwise a change to it
     * would rebind nothing.
     */
    companion object {
        const val LIKES = 1
        const val LIKE = 2
        const val TIME = 4
        const val TEXT = 8
        const val IMAGE = 16
        const val USER_NAME = 32
        const val DELETE_VISIBILITY = 64
        const val ANONYMOUS = 128
    }

    // Full bind of a question into its view
    override fun onBindViewHolder(holder: ViewHolder<QuestionView>, item: T)
        = holder.view.let {
        it.setListener(listener)
        it.setQuestion(item)
    }

    // Partial bind: each payload is a bit mask of the parts that changed
    override fun onBindViewHolder(holder: ViewHolder<QuestionView>, item: T, payloads: List<Any>)
        = payloads.forEach { payload ->
            payload as Int
            // Several payloads can arrive for one bind, and each is applied in turn. For example,
            // a mask of 3 (LIKES or LIKE) updates the count and the liked state and leaves the
            // rest of the row alone. With an empty list, nothing is rebound here.
            with(holder.view) {
                if (payload and LIKES == LIKES) setLikesCount(item.likesCount)
                if (payload and LIKE == LIKE) setLike(item)
                // A sync change either shows the timestamp and reinstalls the like click handler,
                // or swaps the time for the status view.
                if (payload and TIME == TIME) {
                    if (item.isSynced) {
                        showTime(item.timestamp)
                        setLikeListener(item)
                    } else {
                        hideTime()
                    }
                }
                if (payload and TEXT == TEXT) setText(item.text)
                // The avatar is skipped for anonymous questions, so the incognito image set by
                // setAnonymous stays.
                if (payload and IMAGE == IMAGE && !item.isAnonymous) setAvatarImage(item.attendeeImage)
                if (payload and USER_NAME == USER_NAME) setAttendeeName(item.attendeeName)
                if (payload and DELETE_VISIBILITY == DELETE_VISIBILITY) setRemovable(item)
                if (payload and ANONYMOUS == ANONYMOUS) setAnonymous(item.isAnonymous)
            }
    }

    // Same question
    override fun areItemsTheSame(oldItem: T, newItem: T)
        = oldItem.id == newItem.id

    // Same content
    override fun areContentsTheSame(oldItem: T, newItem: T)
        = oldItem.likesCount == newItem.likesCount &&
            oldItem.isSynced    == newItem.isSynced      &&
            oldItem.text        == newItem.text          &&
            oldItem.likeId      == newItem.likeId        &&
            oldItem.attendeeImage == newItem.attendeeImage &&
            oldItem.attendeeName == newItem.attendeeName     &&
            oldItem.isRemovable  == newItem.isRemovable      &&
            oldItem.isAnonymous  == newItem.isAnonymous

    // Bit mask of the changed parts, used as the change payload
    override fun getChangePayload(oldItem: T, newItem: T): Any
        = (if (oldItem.likesCount   != newItem.likesCount   ) LIKES else 0) or
          (if (oldItem.isSynced     != newItem.isSynced     ) TIME else 0) or
          (if (oldItem.text         != newItem.text         ) TEXT else 0) or
          (if (oldItem.likeId       != newItem.likeId       ) LIKE else 0) or
          (if (oldItem.attendeeImage != newItem.attendeeImage) IMAGE else 0) or
          (if (oldItem.attendeeName != newItem.attendeeName ) USER_NAME else 0) or
          (if (oldItem.isRemovable  != newItem.isRemovable  ) DELETE_VISIBILITY else 0) or
          (if (oldItem.isAnonymous  != newItem.isAnonymous  ) ANONYMOUS else 0)

    class IncomingQuestionAdapter(listener: QuestionView.QuestionListener)
        : BaseQuestionAdapter<QuestionItem.IncomingQuestion>(listener) {

        override fun getItemClass() = QuestionItem.IncomingQuestion::class.java

        override fun onCreateViewHolder(group: ViewGroup)
            = createView(group)

        // QuestionView's init reads its layout and theme from the style attribute passed as
        // defStyle.
        fun createView(parent: ViewGroup): ViewHolder<QuestionView>
            = QuestionView(parent.context, null, R.attr.questionIncomingStyle)
            .let(::ViewHolder)

    }

    class OutgoingQuestionAdapter(listener: QuestionView.QuestionListener)
        : BaseQuestionAdapter<QuestionItem.OutgoingQuestion>(listener) {

        override fun getItemClass() = QuestionItem.OutgoingQuestion::class.java

        override fun onCreateViewHolder(group: ViewGroup)
            = createView(group)

        fun createView(parent: ViewGroup): ViewHolder<QuestionView>
            = QuestionView(parent.context, null, R.attr.questionOutgoingStyle)
            .let(::ViewHolder)
    }

}
