/*
 * Builds a vertical schedule row for a talk and fills it from a report item. setSession writes the
 * times and the title, writes the places and the speakers as comma-joined text, and passes the
 * tags to the tags view, hiding each of those last three when its list is empty. It then sets the
 * star and a click handler that flips the star and reports the item with its new state to the
 * current listener.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.common.view.TagsView
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import ru.ptfrussia.R

/**
 * A talk of the schedule: its times, title, places, speakers and tags, with a favourite star.
 */
class SessionReportView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes), FavoritableView {

    private var listener: ResultCallback<SessionItem>? = null

    private val timeView: TextView
    private val titleView: TextView
    private val locationsView: TextView
    private val speakersView: TextView
    private val tagsView: TagsView
    private val favoriteView: ImageView

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.i_session_report, this)

        timeView = findViewById(R.id.session_time)
        titleView = findViewById(R.id.session_title)
        locationsView = findViewById(R.id.session_locations)
        speakersView = findViewById(R.id.session_speakers)
        tagsView = findViewById(R.id.session_tags)
        favoriteView = findViewById(R.id.session_favorite)
    }

    override fun getOnFavoriteChangeListener(): ResultCallback<SessionItem>? = listener

    override fun setOnFavoriteChangeListener(listener: ResultCallback<SessionItem>?) {
        this.listener = listener
    }

    fun setSession(item: SessionReportItem) {
        timeView.setTimeRange(item.startDate, item.endDate)
        titleView.text = item.title
        locationsView.text = item.locations.joinToString(", ")
        // An empty list would leave a blank line, so the view is hidden. Visibility is set on
        // every bind because an earlier item may have hidden a reused row. For places A and B the
        // text is "A, B".
        locationsView.visibility = if (item.locations.isEmpty()) View.GONE else View.VISIBLE
        // joinNames joins each speaker's first and last name, and the speakers are then joined
        // with ", ".
        speakersView.text = item.speakers.joinToString(", ") { joinNames(it.firstName, it.lastName) }
        speakersView.visibility = if (item.speakers.isEmpty()) View.GONE else View.VISIBLE
        tagsView.setTags(item.tags)
        tagsView.visibility = if (item.tags.isEmpty()) View.GONE else View.VISIBLE
        favoriteView.isSelected = item.isFavorite
        // Replaced on every bind, so a reused row reports only its newest item; a tap with no
        // listener set only toggles the star.
        favoriteView.setOnClickListener {
            it.isSelected = !it.isSelected
            listener?.onResult(item, it.isSelected)
        }
    }
}
