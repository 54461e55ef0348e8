/*
 * The format method returns a new buffer that holds only the pattern and leaves the supplied
 * output buffer untouched, and parsing always returns null.
 */
package com.allenex.eventicious.utils;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Format that ignores its argument and always yields the fixed pattern.
 */
public class DayStringFormat extends Format {

    private final String pattern;

    public DayStringFormat(String pattern) {
        this.pattern = pattern;
    }

    @Override public StringBuffer format(Object obj, StringBuffer output, FieldPosition pos) {
        return new StringBuffer(pattern);
    }

    @Override public Object parseObject(String source, ParsePosition pos) {
        return null;
    }
}
