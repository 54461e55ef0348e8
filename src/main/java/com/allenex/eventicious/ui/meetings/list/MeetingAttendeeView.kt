/*
 * Row view for a meeting attendee that inflates its child views from a layout resource and exposes
 * setters for the avatar, the attendee text, the meeting status icon and an authorization
 * indicator. Text drawing is handed to MeetingAttendeeInfoView, while the other setters update
 * child views directly.
 */
package com.allenex.eventicious.ui.meetings.list

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.ui.common.widget.ImageView
import com.squareup.picasso.Picasso
import java.util.Date
import ru.ptfrussia.R

class MeetingAttendeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: ImageView
    private val infoView: MeetingAttendeeInfoView
    private val authIndicator: View
    private val statusView: ImageView

    init {
        this.layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // The layout is inflated into this view, so the findViewById calls below must come after
        // it, and each id has to exist in that layout.
        ConstraintLayout.inflate(context, R.layout.i_meeting, this)

        this.avatarView = findViewById(R.id.meeting_attendee_avatar)
        this.infoView = findViewById(R.id.meeting_attendee_info_view)
        this.authIndicator = findViewById(R.id.meeting_attendee_auth_indicator)
        this.statusView = findViewById(R.id.meeting_status)
    }

    /**
     * Sets attendee's avatar image.
     */
    fun setImage(url: String?) {
        // Cancel any pending load first, so an earlier request cannot finish later and overwrite
        // the new avatar, for example when the view is reused. The casts reach the platform
        // ImageView type that Picasso loads into.
        Picasso.get().cancelRequest(avatarView as android.widget.ImageView)
        // A null or empty url shows the default avatar without a request; the same drawable also
        // appears while loading and on failure.
        if (!url.isNullOrEmpty()) {
            Picasso.get().load(url)
                .placeholder(R.drawable.avatar_default_56)
                .error(R.drawable.avatar_default_56)
                .fit().centerCrop().into(avatarView as android.widget.ImageView)
        } else {
            avatarView.setImageResource(R.drawable.avatar_default_56)
        }
    }

    /**
     * Sets the attendee details and the meeting date to be shown.
     */
    fun setAttendee(
        firstName: String?, lastName: String?, company: String?, position: String?,
        status: Meeting.Status?, date: Date?
    ) {
        infoView.setAttendee(firstName, lastName, company, position, status, date)
    }

    /**
     * Shows the icon for the meeting status.
     */
    fun setStatus(status: Meeting.Status?) {
        // Each known status sets an icon and an SRC_IN tint; null or any other status leaves the
        // current icon and tint unchanged.
        when (status) {
            Meeting.Status.NEED_CONFIRMATION -> {
                statusView.setImageResource(R.drawable.icon_meeting_16)
                statusView.setColorFilter(ContextCompat.getColor(context, R.color.lightish_blue), PorterDuff.Mode.SRC_IN)
            }
            Meeting.Status.WAIT_CONFIRMATION -> {
                statusView.setImageResource(R.drawable.icon_time_16)
                statusView.setColorFilter(ContextCompat.getColor(context, R.color.lightish_blue), PorterDuff.Mode.SRC_IN)
            }
            Meeting.Status.CONFIRMED -> {
                statusView.setImageResource(R.drawable.icon_done_16)
                statusView.setColorFilter(ContextCompat.getColor(context, R.color.lightish_green), PorterDuff.Mode.SRC_IN)
            }
            Meeting.Status.CANCELED -> {
                statusView.setImageResource(R.drawable.icon_delete_16)
                statusView.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN)
            }
            else -> Unit
        }
    }

    /**
     * Shows or hides the authorization indicator.
     */
    fun setAuthorized(authorized: Boolean) {
        // GONE rather than INVISIBLE, so the hidden indicator takes no room in the constraint
        // layout.
        authIndicator.visibility = if (authorized) View.VISIBLE else View.GONE
    }
}
