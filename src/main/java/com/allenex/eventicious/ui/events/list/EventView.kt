/*
 * Renders one event as a rounded, elevated card, and setEvent can be called again on the same
 * instance to rebind it. The constructor inflates the layout, caches every child view, builds the
 * date range formatter and prepares the placeholder drawables. setEvent then fills in the title,
 * the hidden-event check mark and the optional time, place and status rows, hiding any row whose
 * text is null or empty. Last, it starts Picasso loads for the icon and the background. The
 * background placeholder is one shared drawable, and each bind re-tints it.
 */
package com.allenex.eventicious.ui.events.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.allenex.eventicious.db.entities.EventInfo
import com.allenex.eventicious.services.theme.ThemeColors
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.ui.common.view.InfoView
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.utils.DateFormatter
import com.squareup.picasso.Picasso
import java.util.TimeZone
import ru.ptfrussia.R

class EventView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Takes its four range patterns and three date formats from string resources, and each date
     * format is created with the GMT time zone.
     */
    private val rangeFormatter = DateFormatter.DateRangeFormats(
            context.getString(R.string.rangeformat_same_day),
            context.getString(R.string.rangeformat_same_month),
            context.getString(R.string.rangeformat_same_year),
            context.getString(R.string.rangeformat_other_year),
            context.createDateFormat(R.string.rangeformat_day, TimeZone.getTimeZone("GMT")),
            context.createDateFormat(R.string.rangeformat_month, TimeZone.getTimeZone("GMT")),
            context.createDateFormat(R.string.rangeformat_year, TimeZone.getTimeZone("GMT")))

    private val titleView: TextView
    private val iconView: ImageView
    private val backgroundView: ImageView
    private val timeView: InfoView
    private val placeView: InfoView
    private val statusView: TextView
    private val checkView: ImageView
    /**
     * Wrapped once in init so that DrawableCompat.setTint can recolour it on each setEvent; the
     * last tint applied stays on it until the next bind changes it.
     */
    private val placeholderBackground: Drawable
    private val placeholderIcon: Drawable
    private val themeColors: ThemeColors

    init {
        // Set here so the card fills the parent's width and wraps its height even when it is
        // created from code without layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.i_event, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_rounded_6)
        foreground = ContextCompat.getDrawable(context, R.drawable.background_rounded_6_selectable)
        ViewCompat.setElevation(this, resources.getDimensionPixelSize(R.dimen.content_elevation).toFloat())
        titleView = findViewById(R.id.event_item_title)
        iconView = findViewById(R.id.event_item_icon)
        backgroundView = findViewById(R.id.event_item_background)
        timeView = findViewById(R.id.event_item_time)
        placeView = findViewById(R.id.event_item_place)
        statusView = findViewById(R.id.event_item_status)
        checkView = findViewById(R.id.event_item_check)
        // The !! throws at construction if the placeholder resource cannot be loaded.
        placeholderBackground = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.event_item_background_placeholder)!!)
        placeholderIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.event_item_icon_placeholder)!!)
        themeColors = ThemeColors(context)
    }

    fun setEvent(event: EventItems.EventItem) {
        val textColor = themeColors.getThemeTextColor(event.theme)
        titleView.setTextColor(textColor)
        titleView.text = event.title
        // The check mark is visible only for events whose visibility is HIDDEN; every other value
        // hides it.
        checkView.visibility = if (event.visibility == EventInfo.Visibility.HIDDEN) VISIBLE else GONE

        // A null or empty range both hide the row: for null, it?.isNotEmpty() is null, and null !=
        // true is true, so the branch sets GONE.
        DateFormatter.formatDateRange(rangeFormatter, event.startTime, event.endTime).let {
            if (it?.isNotEmpty() != true) {
                timeView.visibility = GONE
            } else {
                timeView.visibility = VISIBLE
                timeView.text = it
            }
        }

        event.location.let {
            if (it?.isNotEmpty() != true) {
                placeView.visibility = GONE
            } else {
                placeView.visibility = VISIBLE
                placeView.text = it
            }
        }

        event.status.let {
            if (it?.isNotEmpty() != true) {
                statusView.visibility = GONE
            } else {
                statusView.visibility = VISIBLE
                statusView.text = it
            }
        }
        // Applied even when the status row is hidden, so the status always uses the same theme
        // text colour as the title.
        statusView.setTextColor(textColor)

        val picasso = Picasso.get()
        // Cancels any load still pending from an earlier bind, so a late image from the previous
        // event cannot land in this view.
        picasso.cancelRequest(iconView)
        event.icon?.let {
            picasso
                    .load(it)
                    .fit()
                    .centerCrop()
                    .placeholder(placeholderIcon)
                    .error(placeholderIcon)
                    .into(iconView)
        } ?: run {
            // With no icon URL, the placeholder is set directly and no request is made.
            iconView.setImageDrawable(placeholderIcon)
        }

        picasso.cancelRequest(backgroundView)
        // Clears the previous event's image first, so when an event has neither a thumbnail nor a
        // colour the background stays empty.
        backgroundView.setImageDrawable(null)
        backgroundView.requestLayout()
        when {
            event.thumbnail != null -> {
                // Tinted before loading so that both the placeholder and the error image show this
                // event's list colour.
                DrawableCompat.setTint(placeholderBackground, themeColors.getListItemColor(event))
                picasso
                        .load(event.thumbnail)
                        .fit()
                        .centerCrop()
                        .placeholder(placeholderBackground)
                        .error(placeholderBackground)
                        .into(backgroundView)
            }
            // Only reached without a thumbnail; the tinted placeholder itself becomes the
            // background.
            event.color != null -> {
                DrawableCompat.setTint(placeholderBackground, event.color.toArgb())
                backgroundView.setImageDrawable(placeholderBackground)
            }
        }
    }
}
