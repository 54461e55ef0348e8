/*
 * Renders one question as a list row. The constructor inflates a layout and theme chosen by the
 * style attribute. The row is then filled either all at once by setQuestion or piece by piece by
 * the single setters, which the adapter calls from its change mask. Like, delete and avatar taps
 * are passed to a QuestionListener. A like tap updates the row at once and disables itself until
 * the item is bound again.
 */
package com.allenex.eventicious.ui.sessions.details.question

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.AppAttrs
import com.allenex.eventicious.text.TimeFormat
import com.allenex.eventicious.ui.common.util.TouchDelegateUtils
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.allenex.eventicious.ui.common.widget.ImageView
import com.squareup.picasso.Picasso
import ru.ptfrussia.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class QuestionView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * The listener is read at tap time, so it may be set before or after setQuestion.
     */
    private var listener: QuestionListener? = null

    private val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h)
    private val dateFormat: DateFormat = SimpleDateFormat(context.getString(R.string.dateformat_day_month), Locale.getDefault())
    private val usernameView: TextView
    private val userImage: ImageView
    private val textView: TextView
    private val likeView: TextView
    private val timeView: TextView
    private val statusView: TextView
    private val deleteButton: ImageView
    private val imageContainer: com.allenex.eventicious.ui.common.widget.FrameLayout

    /**
     * Index 1 of the styleable gives the layout and index 0 gives the theme, both defaulting to
     * the incoming ones. Wrapping the context in that theme makes the layout's theme attributes
     * resolve against it. The typed array is recycled once both ids are read.
     */
    init {
        val attributes = context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.SessionQuestionView,
            defStyle, 0)
        val layout = attributes.getResourceId(1, R.layout.i_session_question_incoming)
        val style = attributes.getResourceId(0, R.style.Eventicious_Theme_Session_Details_Question_Incoming)
        ConstraintLayout.inflate(ContextThemeWrapper(context, style), layout, this)
        attributes.recycle()

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width row as tall as its
        // content.
        setLayoutParams(ConstraintLayout.LayoutParams(-1, -2))

        usernameView = findViewById(R.id.question_username)
        userImage = findViewById(R.id.question_user_image)
        textView = findViewById(R.id.question_text)
        likeView = findViewById(R.id.question_like)
        timeView = findViewById(R.id.question_time)
        statusView = findViewById(R.id.question_status)
        deleteButton = findViewById(R.id.question_delete)
        imageContainer = findViewById(R.id.question_image_container)
    }

    fun setListener(listener: QuestionListener?) {
        this.listener = listener
    }

    /**
     * setAnonymous runs last so that, for an anonymous question, its hidden name and incognito
     * avatar override what the earlier setters showed. In that case the real avatar is never
     * loaded.
     */
    fun setQuestion(question: QuestionItem) {
        setAttendeeName(question.attendeeName)
        setText(question.text)
        setLike(question)
        setLikesCount(question.likesCount)
        setRemovable(question)

        if (question.isSynced) {
            showTime(question.timestamp)
        } else {
            hideTime()
        }

        if (!question.isAnonymous) {
            setAvatarImage(question.attendeeImage)
        }

        imageContainer.setOnClickListener {
            // A missing attendee id is sent as -1.
            val attendeeId = question.attendeeId ?: -1
            listener?.onAuthorClick(question.eventId, attendeeId, question.attendeeName)
        }

        setAnonymous(question.isAnonymous)
    }

    fun setAttendeeName(name: String?) {
        usernameView.text = name
        usernameView.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setAvatarImage(url: String?) {
        // Cancelling first stops a pending load for a previously bound question from landing in
        // this recycled row.
        Picasso.get().cancelRequest(userImage)

        if (url.isNullOrEmpty()) {
            userImage.setImageResource(R.drawable.avatar_default_32)
        } else {
            Picasso.get().load(url)
                .placeholder(R.drawable.avatar_default_32)
                .error(R.drawable.avatar_default_32)
                .fit()
                .centerCrop()
                .into(userImage as android.widget.ImageView)
        }
    }

    fun setText(text: String?) {
        textView.text = text
    }

    fun setLikesCount(count: Int) {
        // For example, a count of 3 shows "3", while 0 shows nothing.
        likeView.text = if (count > 0) count.toString() else ""
    }

    fun setLike(question: QuestionItem) {
        likeView.isSelected = question.likeId != null
        setLikeListener(question)
    }

    /**
     * The new state comes from the bound item, not from the view. With likeId null and likesCount
     * 4, a tap selects the like and shows 5. The handler removes itself so repeated taps cannot
     * toggle again, and it returns only when setLike or setLikeListener runs again.
     */
    fun setLikeListener(question: QuestionItem) {
        likeView.setOnClickListener {
            val enabled = question.likeId == null
            likeView.setOnClickListener(null)
            likeView.isSelected = enabled
            setLikesCount(question.likesCount + (if (enabled) 1 else -1))
            listener?.onLikeClick(question)
        }
    }

    /**
     * The parent's touch delegate is cleared on every call. Only a removable row gets its like and
     * delete touch areas enlarged by the space_16 dimension, so other rows have no enlarged areas.
     */
    fun setRemovable(question: QuestionItem) {
        (deleteButton.parent as View).touchDelegate = null

        if (question.isRemovable) {
            deleteButton.setOnClickListener { listener?.onDeleteClick(question) }
            deleteButton.visibility = View.VISIBLE
            TouchDelegateUtils.expandTouchAreas(deleteButton.parent as View, R.dimen.space_16, likeView, deleteButton)
        } else {
            deleteButton.setOnClickListener(null)
            deleteButton.visibility = View.GONE
        }
    }

    /**
     * Only the anonymous case changes the avatar. Switching back restores clickability and the
     * name's visibility, while the avatar itself comes from setAvatarImage.
     */
    fun setAnonymous(isAnonymous: Boolean) {
        imageContainer.isClickable = !isAnonymous
        usernameView.visibility = if (isAnonymous) View.GONE else View.VISIBLE
        if (isAnonymous) {
            Picasso.get().cancelRequest(userImage)
            Picasso.get().load(R.drawable.avatar_incognito)
                .fit()
                .centerCrop()
                .into(userImage as android.widget.ImageView)
        }
    }

    /**
     * Timestamps from today show only the time, and older ones use the format string with both
     * date and time.
     */
    fun showTime(timestamp: Date) {
        timeView.text = when {
            DateUtils.isToday(timestamp.time) -> timeFormat.format(timestamp).capitalize()
            else -> {
                resources.getString(R.string.session_question_duration_format,
                    dateFormat.format(timestamp),
                    timeFormat.format(timestamp).capitalize())
            }
        }
        // INVISIBLE keeps the space of both views reserved, so swapping time and status does not
        // shift the row.
        statusView.visibility = View.INVISIBLE
        ViewAnimations.fadeIn(timeView)
    }

    fun hideTime() {
        timeView.visibility = View.INVISIBLE
        ViewAnimations.fadeIn(statusView)
    }

    /**
     * The row's click handlers call these methods, and attendeeId is -1 when the item has none.
     */
    interface QuestionListener {
        fun onDeleteClick(question: QuestionItem)
        fun onLikeClick(question: QuestionItem)
        fun onAuthorClick(eventId: Long, attendeeId: Long, attendeeName: String)
    }
}
