/*
 * Pairs loaded event settings with the request they answer and a key for the database tasks. The
 * key is derived once from the request, so later steps need not unpack the request again.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.db.entities.ContentVersionInfo;

/**
 * The settings of the event in the content locale of a request, with what the database tasks
 * key their rows by.
 */
final class LoadedSettings {

    /**
     * The event as it was asked for: its id and the app locale (token) of the request.
     */
    static final class Event {
        final long id;
        final String token;

        Event(final long id, final String token) {
            this.id = id;
            this.token = token;
        }
    }

    /**
     * The event, the content locale (language) the rows are stored under, and the server version
     * of that content.
     */
    static final class Key {
        final Event event;
        final String language;
        final ContentVersionInfo version;

        Key(final Event event, final String language, final ContentVersionInfo version) {
            this.event = event;
            this.language = language;
            this.version = version;
        }
    }

    final Key key;

    /**
     * The full request is kept next to the key for steps that need more than it carries.
     */
    final ContentRequest contentInfo;

    final EventSettings settings;

    LoadedSettings(final ContentRequest contentInfo, final EventSettings settings) {
        // Two locales are involved: the request key's locale becomes the event token, and the
        // request's own locale becomes the language the rows are stored under.
        this.key = new Key(new Event(contentInfo.key.eventId, contentInfo.key.locale), contentInfo.locale, contentInfo.content);
        this.contentInfo = contentInfo;
        this.settings = settings;
    }
}
