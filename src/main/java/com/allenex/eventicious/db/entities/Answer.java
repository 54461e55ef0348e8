/*
 * Read-only view tying an event, a map and a pin together by id.
 */
package com.allenex.eventicious.db.entities;

/**
 * Places a location pin on an indoor map.
 */
public interface Answer {
    long getEventId();

    long getMapId();

    long getPinId();
}
