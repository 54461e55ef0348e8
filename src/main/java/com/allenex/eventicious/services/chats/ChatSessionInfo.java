/*
 * Immutable value with the chat server address, event id and attendee id that a ChatSession uses
 * for its client, login and log output.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

final class ChatSessionInfo {

    @NonNull
    private final String server;

    private final long eventId;
    private final long attendeeId;

    ChatSessionInfo(@NonNull String server, long eventId, long attendeeId) {
        this.server = server;
        this.eventId = eventId;
        this.attendeeId = attendeeId;
    }

    @NonNull
    String getServer() {
        return server;
    }

    long getAttendeeId() {
        return attendeeId;
    }

    long getEventId() {
        return eventId;
    }
}
