/*
 * Stores a Date as text with millisecond precision and a numeric zone offset, using the zone from
 * gmtTimeZone, and parses that text back. Null passes through both ways. SimpleDateFormat is not
 * thread-safe, so each thread lazily gets its own formatter from a ThreadLocal.
 */
package com.allenex.eventicious.db.converters;

import com.allenex.eventicious.TimeZoneUtilsKt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MillisDateConverter implements io.requery.Converter<Date, String> {

  private static final ThreadLocal<DateFormat> formatter
    = new ThreadLocal<DateFormat>() {

    @Override
    protected DateFormat initialValue() {
      return createFormatter();
    }

    protected DateFormat createFormatter() {

      final DateFormat f = new SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

      f.setTimeZone(TimeZoneUtilsKt.gmtTimeZone());

      return f;
    }
  };

  @Override
  public Class<Date> getMappedType() {
    return Date.class;
  }

  @Override
  public Class<String> getPersistedType() {
    return String.class;
  }

  @Override
  public String convertToPersisted(final Date date) {
    return date != null
      ? formatter.get().format(date)
      : null;
  }

  @Override
  public Date convertToMapped(final Class<? extends Date> type, final String dateStr) {
    try {
      // Parsing reads the offset in the text, so a value written with another offset still gives
      // the right instant. Text that does not fit the pattern raises UnsupportedOperationException
      // wrapping the ParseException.
      return dateStr != null ? formatter.get().parse(dateStr) : null;
    } catch(final ParseException ex) {
      throw new UnsupportedOperationException(ex);
    }
  }

  @Override
  public Integer getPersistedSize() {
    return null;
  }
}
