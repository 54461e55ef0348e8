package com.allenex.eventicious.db.entities;

import java.util.Date;

/**
 * A question to a session. It is stored unsynced until the server has it, and deleted ones are
 * kept until the server has deleted them too.
 */
public interface ProfileSummary {
    long getId();

    String getServerId();

    long getEventId();

    long getSessionId();

    Long getAttendeeId();

    String getDeviceId();

    String getText();

    Date getTimestamp();

    boolean isSynced();

    boolean isAnonymous();

    boolean isDeleted();

    boolean isRead();

    boolean isAccepted();
}
