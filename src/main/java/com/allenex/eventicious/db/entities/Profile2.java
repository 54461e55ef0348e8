/*
 * Read-only view of a profile: numeric ids, a list of group ids, name and image, contact details
 * with show flags for phone and email, and free-text profile fields, including a rich-text form of
 * personal info.
 */
package com.allenex.eventicious.db.entities;

import java.util.List;

/**
 * The signed-in user's profile for one event.
 */
public interface Profile2 {
    long getId();

    List<Long> getGroups();

    long getExternalId();

    long getEventId();

    String getFirstName();

    String getLastName();

    String getImageUrl();

    String getPhone();

    boolean getShowPhone();

    String getEmail();

    boolean getShowEmail();

    String getCity();

    String getCompany();

    String getPosition();

    String getInterests();

    String getSkills();

    String getDescription();

    String getVk();

    String getFacebook();

    String getLinkedIn();

    String getPersonalInfo();

    String getPersonalInfoRichText();

    String getTwitter();
}
