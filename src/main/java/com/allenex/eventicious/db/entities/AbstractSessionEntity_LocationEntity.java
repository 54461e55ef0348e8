/*
 * Holds the session and location id fields of a session-location link.
 */
package com.allenex.eventicious.db.entities;

import java.io.Serializable;

public abstract class AbstractSessionEntity_LocationEntity
  implements Serializable {

  protected String SessionId;

  protected String LocationId;
}
