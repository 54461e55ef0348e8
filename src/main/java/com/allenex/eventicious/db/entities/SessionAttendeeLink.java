/*
 * A session-to-attendee link, exposing its session and its speaker attendee.
 */
package com.allenex.eventicious.db.entities;

public interface SessionAttendeeLink {

    Session getSession();

    Attendee getSpeaker();
}
