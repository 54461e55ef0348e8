/*
 * Holds the chat's attendee id, event id and title, all set once through the package-private
 * constructor and never changed afterward.
 */
package com.allenex.eventicious.ui.chat.independent;

class ChatInfo {
    private long attendeeId;
    private long eventId;
    private String title;

    ChatInfo(long attendeeId, long eventId, String title) {
        this.attendeeId = attendeeId;
        this.eventId = eventId;
        this.title = title;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public String getTitle() {
        return title;
    }
}
