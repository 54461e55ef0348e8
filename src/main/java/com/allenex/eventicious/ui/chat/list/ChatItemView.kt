/*
 * Shows one chat row: avatar, attendee name, last message, relative date, and online and unread
 * indicators. The constructor themes its context with contentItemTheme, inflates the row layout
 * into itself, looks up the child views once, and builds the name span and date formats. After
 * that, the setters only update those children, so the adapter can call any subset of them on a
 * recycled row.
 */
package com.allenex.eventicious.ui.chat.list

import android.content.Context
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.text.TimeFormat
import com.allenex.eventicious.ui.attendees.applySpan
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.utils.DateFormatter
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.ptfrussia.R

/**
 * View for showing an information in the chats list about
 * a participant and the last message in the chat.
 */
class ChatItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.contentItemStyle
) : ConstraintLayout(
    ContextThemeWrapper(context, ThemeAttributes.resolveResourceId(context, R.attr.contentItemTheme)),
    attrs,
    defStyleAttr
) {

    private val avatarView: ImageView
    private val nameView: TextView
    private val messageView: TextView
    private val dateView: TextView
    private val onlineIndicator: View
    private val unreadIndicator: View

    private val nameAppearance: TextAppearanceSpan
    private val dateFormatter: DateFormatter.RelativeDateFormats

    init {
        // Set in code because the view is built without layout params from a parent; it fills the
        // width and wraps its height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Uses this.context, the theme-wrapped context, so the inflated children pick up
        // contentItemTheme.
        inflate(this.context, R.layout.i_chat, this)
        setBackgroundResource(R.drawable.background_selectable)

        avatarView = findViewById(R.id.chat_avatar)
        nameView = findViewById(R.id.chat_name)
        messageView = findViewById(R.id.chat_message)
        dateView = findViewById(R.id.chat_date)
        onlineIndicator = findViewById(R.id.chat_online_indicator)
        unreadIndicator = findViewById(R.id.chat_unread)

        // Resolved once here and reused for every name bind.
        nameAppearance = TextAppearanceSpan(this.context,
            ThemeAttributes.resolveResourceId(this.context, R.attr.textAppearanceListItemSecondary))

        val timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h)

        // Quoting the resource text makes SimpleDateFormat print it literally instead of reading
        // its letters as pattern symbols.
        val todayFormat = String.format("'%s'", resources.getString(R.string.chat_yesterday))

        // The three SimpleDateFormat instances use the default locale as it is when the view is
        // created.
        dateFormatter = DateFormatter.RelativeDateFormats(
            timeFormat,
            SimpleDateFormat(todayFormat, Locale.getDefault()),
            SimpleDateFormat(resources.getString(R.string.dateformat_day_month_numeric), Locale.getDefault()),
            SimpleDateFormat(resources.getString(R.string.dateformat_date_short), Locale.getDefault()))
    }

    fun setAttendeeName(firstName: String?, lastName: String?) {
        nameView.text = applySpan(nameAppearance, firstName, lastName)
    }

    fun setMessage(message: String?) {
        messageView.text = message
    }

    fun setPhoto(url: String?) {
        // Cancelling first stops an earlier load for this recycled row from landing after the new
        // image or the default is set.
        Picasso.get().cancelRequest(avatarView as android.widget.ImageView)

        // TextUtils.isEmpty treats null and empty alike, so both show the default avatar without
        // starting a load.
        if (!TextUtils.isEmpty(url)) {
            Picasso.get()
                .load(url)
                .placeholder(R.drawable.avatar_default_56)
                .error(R.drawable.avatar_default_56)
                .fit().centerCrop()
                .into(avatarView as android.widget.ImageView)
        } else {
            avatarView.setImageResource(R.drawable.avatar_default_56)
        }
    }

    fun setDate(date: Date?) {
        // A null date clears the text; otherwise the formatter builds the text from the format set
        // created in init.
        dateView.text = date?.let { DateFormatter.formatRelativeDate(dateFormatter, it) }
    }

    fun setUnread(unread: Boolean) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // when the indicator toggles.
        unreadIndicator.visibility = if (unread) View.VISIBLE else View.INVISIBLE
    }

    fun setOnline(online: Boolean) {
        onlineIndicator.visibility = if (online) View.VISIBLE else View.INVISIBLE
    }
}
