/*
 * Read-only view of a chat message, with its text, sender, timestamps and sync status, plus an
 * enum of message types.
 */
package com.allenex.eventicious.db.entities;

import java.util.Date;

public interface ChatMessage {

  enum Status {
  PENDING,
  SYNCED,
  ERROR
  }

  enum MessageType {
  ROOM_NAME_CHANGED,
  USER_ADDED,
  USER_REMOVED,
  USER_JOINED,
  USER_LEFT,
  WELCOME,
  MESSAGE_REMOVED,
  UNSPECIFIED
  }

  String getId();

  String getText();

  String getSenderId();

  String getSenderName();

  long getTimestamp();

  Date getCreatedDate();

  Date getUpdatedDate();

  Status getStatus();
}
