package com.allenex.eventicious.time;

/**
 * Returns current time.
 */
public interface Clock {

    /**
     * Gets current time in millis
     *
     * @return time in millis
     */
    long now();
}
