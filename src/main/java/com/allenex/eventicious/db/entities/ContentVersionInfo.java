package com.allenex.eventicious.db.entities;

import java.util.Date;

/**
 * Stores the version of an event's content for a content locale.
 */
public interface ContentVersionInfo {

    ContentVersionInfo EMPTY = new ContentVersionInfo() {
        @Override
        public Date getVersion() {
            return new Date(0);
        }

        @Override
        public long getEventId() {
            return 0;
        }

        @Override
        public String getContentLocale() {
            return "";
        }
    };

    /**
     * Returns version date of the content.
     * @return Version date
     */
    Date getVersion();

    /**
     * Returns id of the event.
     * @return Event id
     */
    long getEventId();

    /**
     * Returns content locale of the event.
     * @return Event locale
     */
    String getContentLocale();
}
