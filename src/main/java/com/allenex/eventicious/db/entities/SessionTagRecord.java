package com.allenex.eventicious.db.entities;

/**
 * Links a session to one of its tags, in the tag's order.
 */
public interface SessionTagRecord {
}
