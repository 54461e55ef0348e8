/*
 * Formats each LogRecord as one line holding the date, the level and the message, then adds the
 * stack trace when an exception is attached.
 */
package com.allenex.eventicious.logging2

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.Formatter
import java.util.logging.LogRecord

/**
 * [Formatter] with format similar to Android LogCat: `(date time) level/tag(threadId): message`
 */
class LogFormatter : Formatter() {
    /**
     * SimpleDateFormat holds mutable state, so calls to format on one instance must not overlap
     * across threads.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS", Locale.US)
    private val lineSeparator = System.lineSeparator()

    override fun format(record: LogRecord): String {
        return StringBuilder().run {
            append("(")
            append(dateFormat.format(Date(record.millis)))
            append(") ")
            append(record.level.localizedName)
            append("/")
            // With FileLogger's message text, the line reads as level/tag(threadId): message, for
            // example WARNING/Sync(12): done.
            append(formatMessage(record))
            append(lineSeparator)

            if (record.thrown != null) {
                // Errors while printing the trace are dropped, so the formatted line is still
                // returned.
                try {
                    StringWriter().let { writer ->
                        PrintWriter(writer).use { pw ->
                            record.thrown.printStackTrace(pw)
                        }

                        append(writer.toString())
                    }
                } catch (e: Exception) {
                    // ignore
                }
            }

            return@run toString()
        }
    }
}
