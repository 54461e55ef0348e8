/*
 * Chat user with a numeric id, a name, and a pending-or-synced status enum.
 */
package com.allenex.eventicious.db.entities;

public interface ChatUser {
  enum Status {
  PENDING,
    SYNCED
  }

  long getId();

  String getName();
}
