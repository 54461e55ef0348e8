package com.allenex.eventicious.db.entities;

/**
 * Stores when the user accessed an event.
 */
public interface EventHistoryInfo {

}
