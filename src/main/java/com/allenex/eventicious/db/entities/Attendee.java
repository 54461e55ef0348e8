/*
 * Read-only view of one attendee or speaker record, whose role tells the two apart and whose
 * sessions come as SessionAttendeeLink rows.
 */
package com.allenex.eventicious.db.entities;

import java.util.List;

/**
 * An attendee or speaker of an event, in one locale.
 */
public interface Attendee {

    /**
     * SPEAKER and ATTENDEE share every other field of this interface.
     */
    enum Role {
        ATTENDEE,
        SPEAKER
    }

    long getAttendeeId();

    long getEventId();

    String getFirstName();

    String getLastName();

    String getPhone();

    String getEmail();

    String getImage();

    String getOriginalImage();

    String getThumbnail();

    String getCompany();

    String getPosition();

    String getFacebookAccount();

    String getTwitterAccount();

    String getVkAccount();

    String getLinkedinAccount();

    String getSkills();

    String getInterests();

    String getDescription();

    long getUpdatedAt();

    Role getRole();

    boolean isAuthorized();

    boolean isRefused();

    List<SessionAttendeeLink> getSessions();
}
