/*
 * Receives log records from Logger2, plus optional uncaught-exception notices.
 */
package com.allenex.eventicious.logging;

public interface LogWriter {
    void log(String tag, int level, String message, Throwable throwable);
    default void logUncaught(final Thread t, final Throwable e) {}
}
