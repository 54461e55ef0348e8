/*
 * Formats a date as ISO 8601 in GMT and drops the "Z" when keepZone is false, so
 * "2020-01-02T10:00:00Z" becomes "2020-01-02T10:00:00".
 */
package com.allenex.eventicious.api.common.entities

import com.google.gson.internal.bind.util.ISO8601Utils
import java.util.Date
import java.util.TimeZone

fun formatDate(date: Date, withMillis: Boolean, keepZone: Boolean): String {

    val dateFormatted = ISO8601Utils.format(date, withMillis, TimeZone.getTimeZone("GMT"))

    return if (keepZone) dateFormatted else dateFormatted.replace("Z", "")
}
