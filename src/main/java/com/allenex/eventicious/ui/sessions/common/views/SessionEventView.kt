/*
 * Builds a horizontal schedule row from its own layout and fills it from an event item. setSession
 * sets the icon, the time range, the title and the star state. It also installs a click handler
 * that flips the star on the spot and reports the item with its new state to whichever listener is
 * set at the moment of the click.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.eventicious.services.assets.IconResolver
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.sessions.common.data.SessionEventItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import ru.ptfrussia.R

/**
 * A happening of the schedule that is not a talk (a break, a party): its icon, times and title,
 * with a favourite star.
 */
class SessionEventView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), FavoritableView {

    private var listener: ResultCallback<SessionItem>? = null

    private val iconView: ImageView
    private val timeView: TextView
    private val titleView: TextView
    private val favoriteView: ImageView

    init {
        orientation = HORIZONTAL
        // Rows built in code get full-width, wrap-height params unless the parent replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.i_session_event, this)

        iconView = findViewById(R.id.session_icon)
        timeView = findViewById(R.id.session_time)
        titleView = findViewById(R.id.session_title)
        favoriteView = findViewById(R.id.session_favorite)
    }

    override fun getOnFavoriteChangeListener(): ResultCallback<SessionItem>? = listener

    override fun setOnFavoriteChangeListener(listener: ResultCallback<SessionItem>?) {
        this.listener = listener
    }

    fun setSession(item: SessionEventItem) {
        // The calendar drawable is passed as the fallback for when IconResolver has no icon for
        // the item's key.
        iconView.setImageResource(IconResolver.getIcon32(item.icon, R.drawable.icon_calendar_32))
        timeView.setTimeRange(item.startDate, item.endDate)
        titleView.text = item.title
        favoriteView.isSelected = item.isFavorite
        // The handler is replaced on every bind, so a reused row reports only the item it was
        // bound to last.
        favoriteView.setOnClickListener {
            it.isSelected = !it.isSelected
            // The listener is read at tap time, so one set after binding still gets the change;
            // with none set, the star still toggles.
            listener?.onResult(item, it.isSelected)
        }
    }
}
