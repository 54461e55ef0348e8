package com.allenex.eventicious.db.entities;

import java.util.Date;

/**
 * A chat room.
 */
public interface ChatRoom {

  /**
   * UNKNOWN covers room types with no other matching constant.
   */
  enum ChatType {
    DIRECT,
    PUBLIC,
    PRIVATE,
    LIVE,
    UNKNOWN
  }

  /**
   * Local sync state of the room.
   */
  enum Status {
    PENDING,
    SYNCED
  }

  enum InvitationStatus {
    ACCEPTED,
    WAITING,
    PENDING,
    BLOCKED,
    DECLINED
  }

  String getId();


  int getUserCount();

  /**
   * Messages in the room that the attendee has not read.
   */
  int getUnread();

  Date getCreatedDate();

  Status getStatus();

  InvitationStatus getInvitationStatus();
}
