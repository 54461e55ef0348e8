/*
 * Static logging facade that passes each record to every registered LogWriter, in registration
 * order. The level helpers all go through logInternal, which formats the message with the varargs
 * and then calls each writer. installUncaughtHandler wraps the current default uncaught handler,
 * so writers see the crash first and the previous handler runs after them.
 */
package com.allenex.eventicious.logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Logger2 {
    /**
     * Shared by all callers, and writers are only ever added, never removed.
     */
    private static final List<LogWriter> loggers = new ArrayList<>();

    public static void addLogger(final LogWriter logger) {
        loggers.add(logger);
    }

    public static void installUncaughtHandler() {
        // Captured at install time, so a handler set later is not chained, and a second call wraps
        // the first wrapper, notifying writers twice.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((t, e) -> notifyUncaught(defaultHandler, t, e));
    }

    private static void notifyUncaught(final Thread.UncaughtExceptionHandler defaultHandler, final Thread t, final Throwable e) {
        for (final LogWriter logger : loggers) {
            logger.logUncaught(t, e);
        }

        defaultHandler.uncaughtException(t, e);
    }

    /**
     * Levels run from 1 for verbose to 6 for assert, and LogcatLogger maps each to the Android
     * priority of the same name.
     */
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int ASSERT = 6;

    /**
     * The message is empty, so writers see only the tag and the throwable.
     */
    public static void debug(final String tag, final Throwable thr) {
        logInternal(tag, DEBUG, "", thr);
    }

    public static void debug(final String tag, final String message, final Throwable thr, final Object... args) {
        logInternal(tag, DEBUG, message, thr, args);
    }

    public static void debug(final String tag, final String message, final Object... args) {
        logInternal(tag, DEBUG, message, null, args);
    }

    public static void verbose(final String tag, final String message, final Object... args) {
        logInternal(tag, VERBOSE, message, null, args);
    }

    public static void info(final String tag, final String message, final Object... args) {
        logInternal(tag, INFO, message, null, args);
    }

    public static void warn(final String tag, final Throwable thr) {
        logInternal(tag, WARN, "", thr);
    }

    public static void warn(final String tag, final String message, final Throwable thr, final Object... args) {
        logInternal(tag, WARN, message, thr, args);
    }

    public static void warn(final String tag, final String message, final Object... args) {
        logInternal(tag, WARN, message, null, args);
    }

    public static void error(final String tag, final String message, final Throwable thr, final Object... args) {
        logInternal(tag, ERROR, message, thr, args);
    }

    public static void error(final String tag, final String message, final Object... args) {
        logInternal(tag, ERROR, message, null, args);
    }

    private static void logInternal(final String tag, final int priority, String message,
                                    final Throwable thr, final Object... args) {
        // With no writers registered, formatting is skipped entirely.
        if (loggers.isEmpty()) {
            return;
        }

        // Without args the message passes through verbatim, so a literal % needs no escaping.
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (final Exception ignored) {
                // A bad pattern or mismatched args, such as "%d" with "x", yields fallback text
                // holding the raw pattern and the args instead of throwing.
                message = String.format(Locale.US, "Error logging '%s' with args %s", message, Arrays.toString(args));
            }
        }

        for (final LogWriter logger : loggers) {
            logger.log(tag, priority, message, thr);
        }
    }
}
