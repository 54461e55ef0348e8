/*
 * Checks the leaf helpers under Robolectric: date ranges and start of day, colour text and alpha,
 * and the logger's formatting. Dates are built from text in GMT, so results do not depend on the
 * machine's time zone.
 */
package com.allenex.eventicious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allenex.eventicious.logging.LogWriter;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.utils.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rules of the leaf classes that the screens rest on: date ranges, colours, log formatting. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Date gmt(String text) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZoneUtilsKt.gmtTimeZone());
        return f.parse(text);
    }

    private static SimpleDateFormat gmtFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZoneUtilsKt.gmtTimeZone());
        return f;
    }

    @Test
    public void dateRangePicksTheShortestPatternInGmt() throws Exception {
        // The four patterns take three to six arguments, and the three formats give hour:minute,
        // day of month and short month name, all in GMT.
        DateFormatter.DateRangeFormats formats = new DateFormatter.DateRangeFormats(
                "%1$s, %2$s %3$s", "%1$s - %2$s, %3$s %4$s", "%1$s %2$s - %3$s %4$s %5$s",
                "%1$s %2$s %3$s - %4$s %5$s %6$s",
                gmtFormat("HH:mm"), gmtFormat("d"), gmtFormat("MMM"));

        // Same day: the string holds only the end time with its day and month, so the start time
        // does not appear.
        assertEquals("18:00, 3 Mar", DateFormatter.formatDateRange(formats, gmt("2020-03-03 10:00"), gmt("2020-03-03 18:00")));
        // Different days of one month: both times, then the end's day and month.
        assertEquals("10:00 - 18:00, 4 Mar", DateFormatter.formatDateRange(formats, gmt("2020-03-03 10:00"), gmt("2020-03-04 18:00")));
        // Across a month end each side carries its own time and day, and only the end carries the
        // month.
        assertEquals("10:00 31 - 18:00 1 Apr", DateFormatter.formatDateRange(formats, gmt("2020-03-31 10:00"), gmt("2020-04-01 18:00")));
        // Across a year end both sides carry day and month. No pattern shows a year.
        assertEquals("10:00 31 Dec - 18:00 1 Jan", DateFormatter.formatDateRange(formats, gmt("2020-12-31 10:00"), gmt("2021-01-01 18:00")));
        // A missing start gives null rather than a partial range.
        assertNull(DateFormatter.formatDateRange(formats, null, gmt("2020-03-03 18:00")));
    }

    @Test
    public void startOfDayIsGmtMidnight() throws Exception {
        // Even a time one minute before the next day maps to midnight of its own GMT day.
        assertEquals(gmt("2020-03-03 00:00"), TimeZoneUtilsKt.startOfDay(gmt("2020-03-03 23:59")));
    }

    @Test
    public void colourTextRoundTripsAndBadTextGivesNull() {
        Color color = new Color(0x800069A0);
        // toString writes all eight hex digits, alpha first, in upper case, and parseColor reads
        // that text back to an equal Color.
        assertEquals("#800069A0", color.toString());
        assertEquals(color, ColorUtilsKt.parseColor(color.toString()));
        // Text that is not a colour gives null rather than throwing.
        assertNull(ColorUtilsKt.parseColor("blue-ish"));
        // 0.3 × 255 = 76.5, and the expected alpha 0x4D is 77, so the alpha is rounded rather than
        // truncated to 0x4C. The colour bits are kept.
        assertEquals(0x4D0069A0, ColorUtilsKt.withAlpha(0xFF0069A0, 0.3f));
    }

    @Test
    public void logArgumentsAreFormattedAndABadTemplateIsLoggedRaw() {
        List<String> lines = new ArrayList<>();
        // Collects each line as tag/priority: message. Uncaught errors are ignored here.
        Logger2.addLogger(new LogWriter() {
            @Override public void log(String tag, int priority, String message, Throwable thr) {
                lines.add(tag + "/" + priority + ": " + message);
            }

            @Override public void logUncaught(Thread thread, Throwable e) {
            }
        });
        // As the expected lines show, info writes priority 3 and warn writes priority 4.
        Logger2.info("Sync", "%d items", 3);
        // %d cannot format a String. Instead of throwing, the logger writes an error line holding
        // the raw template and the args.
        Logger2.warn("Sync", "%d items", "three");
        assertEquals("Sync/3: 3 items", lines.get(0));
        assertEquals("Sync/4: Error logging '%d items' with args [three]", lines.get(1));
    }
}
