/*
 * Builds display text for a start–end date range and for a single date relative to now, using
 * Format objects and String.format patterns supplied by the caller. For ranges, it reads calendar
 * fields in GMT from a per-thread Calendar, picks one of four patterns depending on whether the
 * dates share a day, month or year, and passes that pattern a fixed sequence of formatted pieces.
 * For relative dates, it reuses two shared Time objects under a class-wide lock to compare now
 * with the given date. It also reports the number of whole days since the epoch.
 */
package com.allenex.eventicious.utils;

import android.text.format.Time;

import java.text.Format;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helpers for formatting date ranges and relative dates.
 */
public final class DateFormatter {

    /**
     * One Calendar per thread, because Calendar is mutable and formatDateRange sets its time twice
     * in each call.
     */
    private static final ThreadLocal<Calendar> gmtCalendar = new ThreadLocal<Calendar>() {
        @Override protected Calendar initialValue() {
            return createGmtCalendar();
        }

        protected Calendar createGmtCalendar() {
            final Calendar gmtCalendar = Calendar.getInstance();
            gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            return gmtCalendar;
        }
    };

    private static final long dayMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Shared across threads, so every use of these fields happens inside the synchronized block in
     * formatRelativeDate.
     */
    private static Time currentTime; // Static for reusing
    private static Time compareTime; // Static for reusing

    private DateFormatter() {
        // No instance.
    }

    public static int currentDayNumber() {
        long currentTime = System.currentTimeMillis();
        // Whole days since the epoch in UTC, truncated, so 1.5 days' worth of milliseconds gives
        // 1.
        return (int) (currentTime / TimeUnit.DAYS.toMillis(1));
    }

    public static CharSequence formatDateRange(DateRangeFormats formats, Date startTime, Date endTime) {
        // A range with either end missing produces null instead of text.
        if (startTime == null || endTime == null) {
            return null;
        }

        // Day, month and year are compared in GMT rather than the device's zone, while the Format
        // objects use whatever zone they were built with.
        Calendar gmtCalendar = DateFormatter.gmtCalendar.get();
        gmtCalendar.setTime(startTime);
        final int startMonth = gmtCalendar.get(Calendar.MONTH); // 0 - 11
        final int startDay = gmtCalendar.get(Calendar.DAY_OF_MONTH); // 1 - 31
        final int startYear = gmtCalendar.get(Calendar.YEAR);

        gmtCalendar.setTime(endTime);
        final int endMonth = gmtCalendar.get(Calendar.MONTH); // 0 - 11
        final int endDay = gmtCalendar.get(Calendar.DAY_OF_MONTH); // 1 - 31
        final int endYear = gmtCalendar.get(Calendar.YEAR);

        // Start and end fall on the same date
        if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
            // Only the end date is formatted here, so the pattern receives the end's time, day and
            // month, three arguments in that order.
            return String.format(
                    formats.sameDayPattern,
                    formats.timeFormat.format(endTime),
                    formats.dayFormat.format(endTime),
                    formats.monthFormat.format(endTime)
            );
        }

        if (startMonth == endMonth && startYear == endYear) {
            // Four arguments in this order: start time, end time, end day, end month.
            return String.format(
                    formats.sameMonthPattern,
                    formats.timeFormat.format(startTime),
                    formats.timeFormat.format(endTime),
                    formats.dayFormat.format(endTime),
                    formats.monthFormat.format(endTime)
            );
        } else if (startYear == endYear) {
            // Five arguments in this order: start time, start day, end time, end day, end month.
            return String.format(
                    formats.sameYearPattern,
                    formats.timeFormat.format(startTime),
                    formats.dayFormat.format(startTime),
                    formats.timeFormat.format(endTime),
                    formats.dayFormat.format(endTime),
                    formats.monthFormat.format(endTime)
            );
        } else {
            // Six arguments, giving time, day and month for the start and then for the end.
            return String.format(
                    formats.differentYearPattern,
                    formats.timeFormat.format(startTime),
                    formats.dayFormat.format(startTime),
                    formats.monthFormat.format(startTime),
                    formats.timeFormat.format(endTime),
                    formats.dayFormat.format(endTime),
                    formats.monthFormat.format(endTime)
            );
        }
    }

    public static CharSequence formatRelativeDate(RelativeDateFormats formats, Date date) {
        final long messageTime = date.getTime();
        final long now = System.currentTimeMillis();
        // The absolute difference is used, so a future date is classified the same way as a past
        // one that is equally far off.
        final long diff = Math.abs(now - messageTime);

        synchronized (DateFormatter.class) {
            if (currentTime == null) {
                currentTime = new Time();
            }
            if (compareTime == null) {
                compareTime = new Time();
            }

            currentTime.set(now);
            compareTime.set(messageTime);

            // "Today" requires both a gap under 24 hours and the same weekday, so with now at
            // Tuesday 08:00, Monday 20:00 is only 12 hours back but falls through to the next
            // branch.
            if (diff < dayMillis && currentTime.weekDay == compareTime.weekDay) {
                return formats.todayFormat.format(date);
            } else if (diff < 2 * dayMillis) {
                return formats.yesterdayFormat.format(date);
            } else if (currentTime.year != compareTime.year) {
                return formats.olderFormat.format(date);
            } else {
                return formats.thisYearFormat.format(date);
            }
        }
    }

    /**
     * Each pattern must accept the arguments that its matching branch in formatDateRange passes,
     * in the same order.
     */
    public static class DateRangeFormats {
        final String sameDayPattern;
        final String sameMonthPattern;
        final String sameYearPattern;
        final String differentYearPattern;
        final Format timeFormat;
        final Format dayFormat;
        final Format monthFormat;

        public DateRangeFormats(String sameDayPattern,
                                String sameMonthPattern,
                                String sameYearPattern,
                                String differentYearPattern,
                                Format timeFormat,
                                Format dayFormat,
                                Format monthFormat) {
            this.sameDayPattern = sameDayPattern;
            this.sameMonthPattern = sameMonthPattern;
            this.sameYearPattern = sameYearPattern;
            this.differentYearPattern = differentYearPattern;
            this.timeFormat = timeFormat;
            this.dayFormat = dayFormat;
            this.monthFormat = monthFormat;
        }
    }

    public static class RelativeDateFormats {
        final Format todayFormat;
        final Format yesterdayFormat;
        final Format thisYearFormat;
        final Format olderFormat;

        public RelativeDateFormats(Format todayFormat, Format yesterdayFormat, Format thisYearFormat, Format olderFormat) {
            this.todayFormat = todayFormat;
            this.yesterdayFormat = yesterdayFormat;
            this.thisYearFormat = thisYearFormat;
            this.olderFormat = olderFormat;
        }
    }

}
