/*
 * Computes GMT day starts for event times. Both startOfDay forms use a fresh GMT Calendar, so the
 * device's time zone does not shift the result.
 */
@file:JvmName("TimeZoneUtilsKt")

package com.allenex.eventicious

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Event times are kept as GMT wall-clock times, so dates are formatted and split into days in GMT.
 */
fun gmtTimeZone(): TimeZone = TimeZone.getTimeZone("GMT")

/**
 * Midnight (GMT) of the day the date falls on.
 */
fun startOfDay(date: Date): Date =
    Calendar.getInstance(gmtTimeZone()).run {
        // 01:30 in a GMT+3 zone is 22:30 GMT, so the result is GMT midnight of the previous day.
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time
    }

@JvmName("startOfDayOf")
fun Date.startOfDay(): Date = startOfDay(this)
