/*
 * Lets the user pick a time range on two wheels. setIntervals gives the start wheel every time
 * except the last and the end wheel every time except the first, so the end list is shifted one
 * index against the start list. A selection on either wheel is paired with the other wheel's
 * current item. The resulting Interval goes to the single registered listener only when both sides
 * are non-null. Labels are formatted in GMT from the two pattern resources passed to
 * createTimeFormat.
 */
package com.allenex.eventicious.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.aigestudio.wheelpicker.WheelAdapter
import com.aigestudio.wheelpicker.WheelItem
import com.aigestudio.wheelpicker.WheelPicker
import com.allenex.eventicious.text.createTimeFormat
import java.util.Date
import java.util.TimeZone
import ru.ptfrussia.R

/**
 * [IntervalPicker] view. Contains two start and end wheels.
 */
class IntervalPicker : ConstraintLayout {

    private val startWheel: WheelPicker
    private val endWheel: WheelPicker

    private val startData = WheelAdapter<TimeSlot>()
    private val endData = WheelAdapter<TimeSlot>()

    /**
     * Formatting uses GMT, so labels show each Date's GMT wall-clock time rather than the device's
     * zone.
     */
    private val timeFormat = context.createTimeFormat(
            R.string.dateformat_time_12h_am,
            R.string.dateformat_time_24h,
            TimeZone.getTimeZone("GMT")
    )

    /**
     * Only one listener is kept, and setting another replaces it; while it is null, dispatched
     * intervals are dropped.
     */
    private var listener: OnIntervalChangedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.v_interval_picker, this)

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        startWheel = this@IntervalPicker.findViewById(R.id.interval_picker_start)
        endWheel = this@IntervalPicker.findViewById(R.id.interval_picker_end)

        startData.attach(startWheel)
        endData.attach(endWheel)

        // Each handler reads the other wheel's current item, so a change on either wheel produces
        // a complete interval.
        startData.setOnItemSelectedListener(object : WheelAdapter.OnItemSelectedListener<TimeSlot> {
            override fun onItemSelected(selected: TimeSlot?) {
                dispatchInterval(selected?.time, endData.getSelectedItem()?.getData()?.time)
            }
        })

        endData.setOnItemSelectedListener(object : WheelAdapter.OnItemSelectedListener<TimeSlot> {
            override fun onItemSelected(selected: TimeSlot?) {
                dispatchInterval(startData.getSelectedItem()?.getData()?.time, selected?.time)
            }
        })

        // Layout preview only: both wheels get five sample slots, with index 3 selected.
        if (isInEditMode) {
            val values = listOf(
                    WheelItem(TimeSlot(Date(), "12:00")),
                    WheelItem(TimeSlot(Date(), "13:00")),
                    WheelItem(TimeSlot(Date(), "14:00")),
                    WheelItem(TimeSlot(Date(), "15:00")),
                    WheelItem(TimeSlot(Date(), "16:00"))
            )

            startData.setItems(values, 3, true)
            endData.setItems(values, 3, true)
        }
    }

    /**
     * Sets the selectable times and selects the first time not before [selectedStart]
     * and the last time not after [selectedEnd].
     */
    fun setIntervals(
            items: List<Date>,
            selectedStart: Date = items.first(),
            selectedEnd: Date = items.last()) {
        val times = items.map { date ->
            WheelItem(TimeSlot(date, timeFormat.format(date)))
        }

        // startIndex is the first slot at or after selectedStart, and leftIndex is the last slot
        // at or before selectedEnd; either is -1 when no slot qualifies. The items.first() and
        // items.last() defaults throw on an empty list.
        val startIndex = times.indexOfFirst { it.getData().time.time >= selectedStart.time }
        val leftIndex = times.indexOfLast { it.getData().time.time <= selectedEnd.time }

        // With times 9, 10 and 11 and bounds 10 and 11, the start wheel gets 9 and 10 with index
        // 1. The end wheel gets 10 and 11 with index 2 - 1 = 1, because its list starts one slot
        // later.
        if (items.size > 1) {
            startData.setItems(times.subList(0, items.size - 1), startIndex, true)
            endData.setItems(times.subList(1, items.size), leftIndex - 1, true)
        } else {
            startData.setItems(times, startIndex, true)
            endData.setItems(times, leftIndex, true)
        }
    }

    /**
     * Returns [Interval] of currently selected items.
     */
    fun getSelectedInterval() =
            startData.getSelectedItem()?.getData()?.time?.let { start ->
                endData.getSelectedItem()?.getData()?.time?.let { end ->
                    Interval(start, end)
                }
            }

    /**
     * Drops the change when either wheel has no selected item.
     */
    private fun dispatchInterval(startDate: Date?, endDate: Date?) {
        if (startDate != null && endDate != null) {
            listener?.onIntervalChanged(Interval(startDate, endDate))
        }
    }

    /**
     * Sets listener that is called when interval changed.
     */
    fun setOnSelectedIntervalChangedListener(onSelectedIntervalChangedListener: OnIntervalChangedListener) {
        this.listener = onSelectedIntervalChangedListener
    }

    /**
     * Keeps the Date for dispatch, while toString returns the preformatted label instead of the
     * data-class form.
     */
    private data class TimeSlot(val time: Date, private val timeText: String) {
        override fun toString() = timeText
    }

    /**
     * Interval with [start] and [end] dates.
     */
    data class Interval(
            val start: Date,
            val end: Date
    )

    /**
     * Listener invoked when [IntervalPicker] selection changed.
     */
    interface OnIntervalChangedListener {

        fun onIntervalChanged(interval: Interval)
    }
}
