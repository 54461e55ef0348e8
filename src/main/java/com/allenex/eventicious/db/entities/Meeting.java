/*
 * Read-only view of a meeting: profile and attendee ids, a confirmation status, subject, times and
 * location details. The location id is a boxed Long and so may be null.
 */
package com.allenex.eventicious.db.entities;

import java.util.Date;

public interface Meeting {

  enum Status {
  NEED_CONFIRMATION,
  CONFIRMED,
  WAIT_CONFIRMATION,
  CANCELED
  }

  long getId();

  long getProfileId();

  long getAttendeeId();

  Status getStatus();

  String getSubject();

  Date getStartTime();

  Date getUpdatedAt();

  Long getLocationId();

  String getLocationName();

  String getLocationTableName();
}
