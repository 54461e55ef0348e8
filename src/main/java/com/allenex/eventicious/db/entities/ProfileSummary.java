package com.allenex.eventicious.db.entities;

import java.util.Date;

/**
 * Read-only view of a profile. Unlike Profile3, its external id is a boxed Long, so it may be null
 * here.
 */
public interface ProfileSummary {
    long getId();

    String getName();

    long getUserId();

    long getEventId();

    Long getExternalId();

    String getCompany();

    String getPosition();

    Date getCreatedAt();

    boolean isShowPhone();

    boolean isShowEmail();

    boolean isPublic();

    boolean isFavorite();

    boolean isDeleted();
}
