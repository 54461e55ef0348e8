/*
 * Read-only triple of event, group and session ids, all primitive longs.
 */
package com.allenex.eventicious.db.entities;

/**
 * Makes a session visible to one access group.
 */
public interface SessionRelation {
    long getEventId();

    long getGroupId();

    long getSessionId();
}
