/*
 * Identifies an update by event id and requested locale, and equal keys share one running update
 * in EventContentService.
 */
package com.allenex.eventicious.services.content2;

import java.util.Objects;

final class ContentKey {

    final long eventId;

    final String locale;

    ContentKey(final long eventId, final String locale) {
        this.eventId = eventId;
        this.locale = locale;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final ContentKey that = (ContentKey) object;
        return eventId == that.eventId && Objects.equals(locale, that.locale);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so (42, "en-US") built twice lands in
        // one map entry.
        return Objects.hash(eventId, locale);
    }

}
