/*
 * Context extensions that build time and date formatters from string resource patterns in the
 * default locale and set them to a given time zone.
 */
package com.allenex.eventicious.text

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun Context.createTimeFormat(format12ResId: Int, format24ResId: Int, timeZone: TimeZone): TimeFormat =
        TimeFormat(this, format12ResId, format24ResId).apply { setTimeZone(timeZone) }

fun Context.createDateFormat(formatResId: Int, timeZone: TimeZone): SimpleDateFormat =
        SimpleDateFormat(getString(formatResId), Locale.getDefault()).apply { this.timeZone = timeZone }
