/*
 * Getter-only view of an event: start and end dates, title, description and Location2 sessions, on
 * top of ChatMetadata.
 */
package com.allenex.eventicious.db.entities;

import java.util.Date;
import java.util.List;

public interface Event2 extends ChatMetadata {
    Date getStartDate();

    Date getEndDate();

    List<Location2> getSessions();

    String getDescription();

    String getTitle();
}
