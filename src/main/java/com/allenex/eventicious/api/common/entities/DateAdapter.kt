/*
 * Converts Date values to and from ISO 8601 strings for Gson. Writing always uses GMT with
 * milliseconds. Reading normalises the text first: it appends "Z" when missing and trims
 * fractional seconds to three digits, then lets ISO8601Utils parse it.
 */
package com.allenex.eventicious.api.common.entities

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.ParsePosition
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Matches a dot followed by three or more digits, for example ".1234567" in "10:00:00.1234567".
 */
private val pattern: Pattern = Pattern.compile("\\.[0-9]{3,}")

class DateAdapter : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, date: Date?) {

        // A date is written like "2020-01-02T10:00:00.000Z".
        date?.let { out.value(ISO8601Utils.format(it, true, TimeZone.getTimeZone("GMT"))) } ?: out.nullValue()
    }

    override fun read(reader: JsonReader): Date? {

        // A JSON null is consumed and read as a null Date.
        return if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            null
        } else {
            DateAdapter.parse(reader.nextString())
        }
    }

    companion object {

        fun parse(string: String): Date {

            // "2020-01-02T10:00:00" becomes "2020-01-02T10:00:00Z" and is therefore read as UTC.
            val dateStr = if (!string.endsWith("Z")) {
                "${string}Z"
            } else string

            val matcher = pattern.matcher(dateStr)
            var finalDateStr = dateStr

            // Fractional seconds are cut down to three digits
            if (matcher.find()) {
                val fractionGroup = matcher.group(0)

                if (fractionGroup.length > 3) {
                    // The match includes the dot, so substring(0, 4) keeps it plus three digits:
                    // ".1234567" becomes ".123".
                    finalDateStr = dateStr.replace(fractionGroup, fractionGroup.substring(0, 4))
                }
            }

            try {
                return ISO8601Utils.parse(finalDateStr, ParsePosition(0))

            } catch (e: ParseException) {
                // The error carries the adjusted string, not the one originally read.
                throw JsonSyntaxException(finalDateStr, e)
            }
        }
    }
}
