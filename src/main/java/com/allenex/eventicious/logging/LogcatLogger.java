/*
 * Writes each record to logcat, appending the throwable's stack trace to the message, suffixing
 * the tag with the current thread id, and mapping Logger2 levels to Android priorities.
 */
package com.allenex.eventicious.logging;

import android.util.Log;

import java.util.Locale;

/**
 * A {@link LogWriter} which writes logs to the logcat.
 */
public final class LogcatLogger implements LogWriter {
    @Override
    public void log(final String tag, final int priority, final String message, final Throwable thr) {
        final String pMsg = thr != null
                ? message + " " + Log.getStackTraceString(thr)
                : message;

        Log.println(toAndroidPriority(priority), tag(tag), pMsg);
    }

    private static String tag(final String inTag) {
        // A result longer than 23 characters keeps its first 22, so a 30-character tag shrinks to
        // 22.
        final String tag = String.format(Locale.US, "%s(%d)", inTag, Thread.currentThread().getId());
        final int maxTagLength = 23;

        return tag.length() > maxTagLength ? tag.substring(0, maxTagLength - 1) : tag;
    }

    private static int toAndroidPriority(final int priority) {
        switch (priority) {
            case Logger2.DEBUG: {
                return Log.DEBUG;
            }
            case Logger2.ERROR: {
                return Log.ERROR;
            }
            case Logger2.INFO: {
                return Log.INFO;
            }
            case Logger2.WARN: {
                return Log.WARN;
            }
            case Logger2.VERBOSE: {
                return Log.VERBOSE;
            }
            case Logger2.ASSERT: {
                return Log.ASSERT;
            }
            // Unknown levels, such as 0 or 7, fall back to debug.
            default: {
                return Log.DEBUG;
            }
        }
    }
}
