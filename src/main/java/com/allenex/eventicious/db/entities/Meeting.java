package com.allenex.eventicious.db.entities;

import java.util.Date;

/**
 * A meeting between an initiator and an attendee. The room id is nullable.
 */
public interface Meeting {

  enum Status {
  NEED_CONFIRMATION,
  CONFIRMED,
  WAIT_CONFIRMATION,
  CANCELED
  }

  long getId();

  long getInitiatorId();

  long getAttendeeId();

  Status getStatus();

  String getNote();

  Date getStartTime();

  Date getEndTime();

  Long getRoomId();

  String getLocation();

  String getTopic();
}
