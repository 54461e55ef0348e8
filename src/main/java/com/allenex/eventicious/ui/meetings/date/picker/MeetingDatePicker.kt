/*
 * Compound view with two wheels, one for days and one for time slots, plus an avatar image.
 * Callers pass lists of SelectableDay and TimeSlot. Each entry becomes a private item holding the
 * source object and its preformatted text, and the wheel adapters receive those items along with
 * the index of the first one flagged selected. Wheel selections are mapped back to the source
 * object and handed to the listener set through setOnDaySelectedListener or
 * setOnTimeSelectedListener, while the avatar is loaded with Picasso.
 */
package com.allenex.eventicious.ui.meetings.date.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.WheelAdapter
import com.aigestudio.wheelpicker.WheelItem
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.text.createTimeFormat
import com.allenex.eventicious.ui.common.util.ImageLoadCallback
import com.allenex.eventicious.ui.common.widget.ImageView
import com.allenex.eventicious.ui.meetings.date.MeetingDateSelection
import com.allenex.eventicious.ui.meetings.date.MeetingDateSelection.Status
import com.squareup.picasso.Picasso
import java.util.TimeZone
import ru.ptfrussia.R

class MeetingDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val dayWheel: WheelPicker
    private val timeWheel: WheelPicker
    private val avatar: ImageView

    private val dayAdapter = WheelAdapter<DayItem>()
    private val timeAdapter = WheelAdapter<TimeItem>()
    /**
     * Days are formatted in GMT, so the wheel text does not change with the device's time zone.
     */
    private val dayFormat = context.createDateFormat(
        R.string.dateformat_day_month_short, TimeZone.getTimeZone("GMT")
    )

    /**
     * Time text also uses GMT and is built from one of the two given pattern resources.
     */
    private val timeFormat = context.createTimeFormat(
        R.string.dateformat_time_12h_am,
        R.string.dateformat_time_24h,
        TimeZone.getTimeZone("GMT")
    )

    private var daySelectedListener: ((MeetingDateSelection.SelectableDay) -> Unit)? = null
    private var timeSelectedListener: ((MeetingDateSelection.TimeSlot) -> Unit)? = null

    /**
     * Icons are decoded once per picker and shared by every time item that needs one.
     */
    private val unavailableIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_unavailable_12)
    private val meetingIcon = BitmapFactory.decodeResource(resources, R.drawable.icon_meeting_12)

    init {
        inflate(context, R.layout.v_meeting_date_picker, this)

        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )

        dayWheel = findViewById(R.id.meeting_date_picker_day)
        timeWheel = findViewById(R.id.meeting_date_picker_time)
        avatar = findViewById(R.id.meeting_date_picker_avatar)

        // Each adapter is bound to its wheel here, before any items are set.
        dayAdapter.attach(dayWheel)
        timeAdapter.attach(timeWheel)

        // Adapter callbacks pass the selected WheelItem's data, and the listener gets the original
        // SelectableDay or TimeSlot. Nothing happens while no listener is set.
        dayAdapter.setOnItemSelectedListener { daySelectedListener?.invoke(it.day) }
        timeAdapter.setOnItemSelectedListener { timeSelectedListener?.invoke(it.time) }
    }

    fun setDays(days: List<MeetingDateSelection.SelectableDay>) {
        // asSequence takes each day through both maps before toList builds the list handed to the
        // adapter.
        val items = days
            .asSequence()
            .map { DayItem(it, dayFormat.format(it.day)) }
            .map { WheelItem(it) }
            .toList()

        // indexOfFirst gives the position of the first selected day, or -1 if none is selected;
        // that value goes to setItems unchanged.
        val selectedPosition = items.indexOfFirst { it.data.day.isSelected }
        dayAdapter.setItems(items, selectedPosition)
    }

    fun setTime(time: List<MeetingDateSelection.TimeSlot>) {
        val items = time
            .asSequence()
            .map {
                // The when has no else branch, so every Status value must be mapped here.
                // Available slots get no icon, the two unavailable statuses share one icon, and
                // the three meeting statuses share the other.
                val bitmap = when (it.status) {
                    Status.AVAILABLE -> null
                    Status.UNAVAILABLE_BY_USER -> unavailableIcon
                    Status.UNAVAILABLE_BY_ATTENDEE -> unavailableIcon
                    Status.AVAILABLE_CURRENT_MEETING -> meetingIcon
                    Status.MEETING_SCHEDULED_BY_USER -> meetingIcon
                    Status.MEETING_SCHEDULED_BY_ATTENDEE -> meetingIcon
                }
                TimeItem(it, bitmap, timeFormat.format(it.time))
            }
            .map { WheelItem(it, it.bitmap) }
            .toList()

        // Same rule as setDays: the first selected slot, or -1 if there is none.
        val selectedPosition = items.indexOfFirst { it.data.time.isSelected }
        timeAdapter.setItems(items, selectedPosition)
    }

    /**
     * Passing null removes the listener, so later wheel selections are ignored.
     */
    fun setOnDaySelectedListener(listener: ((MeetingDateSelection.SelectableDay) -> Unit)?) {
        daySelectedListener = listener
    }

    fun setOnTimeSelectedListener(listener: ((MeetingDateSelection.TimeSlot) -> Unit)?) {
        timeSelectedListener = listener
    }

    fun loadAvatar(url: String?) {
        Picasso.get().run {
            // Cancelling first stops an earlier load from finishing into the avatar after this
            // one.
            cancelRequest(avatar)
            (url?.let {
                // A non-null url shows the default avatar while loading and on failure, while null
                // loads the default drawable directly. Either request is fitted and center-cropped
                // into the view.
                load(it).placeholder(R.drawable.avatar_default_32).error(R.drawable.avatar_default_32)
            } ?: load(R.drawable.avatar_default_32))
                .fit().centerCrop().noFade().into(avatar, ImageLoadCallback(avatar))
        }
    }

    fun clearAvatar() {
        // Cancelling any pending load keeps a late result from replacing the cleared avatar. The
        // avatar then fades to alpha 0 but stays in the layout.
        Picasso.get().run { cancelRequest(avatar) }
        avatar.animate().cancel()
        avatar.animate().alpha(0f)
    }

    /**
     * Wraps a TimeSlot with its icon and formatted text; toString returns the text computed once
     * in setTime.
     */
    private class TimeItem(val time: MeetingDateSelection.TimeSlot, val bitmap: Bitmap?, private val timeText: String) {

        override fun toString(): String {
            return timeText
        }
    }

    /**
     * toString returns the day text formatted once in setDays.
     */
    private class DayItem(val day: MeetingDateSelection.SelectableDay, private val dayText: String) {

        override fun toString(): String {
            return dayText
        }
    }
}
