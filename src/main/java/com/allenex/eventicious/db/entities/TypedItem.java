/*
 * Read access to an item's event id and its type string.
 */
package com.allenex.eventicious.db.entities;

/**
 * The global map of an event; its type names the Google map type.
 */
public interface TypedItem {
    long getEventId();

    String getType();
}
