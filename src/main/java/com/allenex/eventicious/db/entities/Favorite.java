/*
 * A favorite linking an owner id to a session or attendee id.
 */
package com.allenex.eventicious.db.entities;

public interface Favorite {
  
  enum EntityType {
    SESSION,
    ATTENDEE
  }

  String getId();

  EntityType getEntityType();

  long getEntityId();

  long getOwnerId();
}
