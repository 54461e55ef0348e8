/*
 * Formats and parses times with one of two patterns read from string resources. It picks the
 * 24-hour pattern when the device's system setting asks for 24-hour time, and the 12-hour one
 * otherwise. The choice is made again on each format or parse call, so a change to the setting
 * applies without rebuilding the object. Time zone changes go to both inner formatters.
 */
package com.allenex.eventicious.text

import android.content.Context
import java.text.FieldPosition
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeFormat(private val context: Context,
                 format12Res: Int,
                 format24Res: Int) : java.text.DateFormat() {

    init {
        setCalendar(Calendar.getInstance())
    }

    private val format12: java.text.DateFormat = SimpleDateFormat(context.getString(format12Res), Locale.getDefault())
    private val format24: java.text.DateFormat = SimpleDateFormat(context.getString(format24Res), Locale.getDefault())

    private fun selectFormat(): java.text.DateFormat
            = if (android.text.format.DateFormat.is24HourFormat(context)) format24 else format12

    override fun format(date: Date, toAppendTo: StringBuffer, fieldPosition: FieldPosition): StringBuffer
            = selectFormat().format(date, toAppendTo, fieldPosition)

    override fun parse(source: String, pos: ParsePosition): Date?
            = selectFormat().parse(source, pos)

    /**
     * Overridden to set the zone on both inner patterns, since format and parse delegate to them.
     */
    override fun setTimeZone(zone: TimeZone) {
        format12.timeZone = zone
        format24.timeZone = zone
    }
}
