/*
 * Read-only view of an item by server id, event id and content locale.
 */
package com.allenex.eventicious.db.entities;

/**
 * An item of an event's downloaded content: its id on the server, its event and the content
 * locale it was stored in.
 */
public interface ChatMetadata {
    long getServerId();

    long getEventId();

    String getContentLocale();
}
