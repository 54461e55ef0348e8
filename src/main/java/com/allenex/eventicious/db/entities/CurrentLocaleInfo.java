package com.allenex.eventicious.db.entities;

/**
 * Read-only view of an event's chosen locale, implemented by CurrentLocale.
 */
public interface CurrentLocaleInfo {
    /**
     * Returns event id.
     * @return Event id
     */
    long getEventId();

    /**
     * Returns user chosen locale for current event.
     * @return Current locale
     */
    String getLocale();
}
