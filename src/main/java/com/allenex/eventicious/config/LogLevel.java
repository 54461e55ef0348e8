package com.allenex.eventicious.config;

/**
 * Log level.
 */
public enum LogLevel {
    /**
     * All messages are visible.
     */
    VERBOSE,

    /**
     * Constants are ordered from most to least verbose; comparisons by ordinal depend on this
     * order.
     */
    DEBUG,

    INFO,

    /**
     * Only warnings and errors are visible.
     */
    WARNING,

    /**
     * Only errors are visible.
     */
    ERROR,

    /**
     * No messages are visible.
     */
    NONE
}
