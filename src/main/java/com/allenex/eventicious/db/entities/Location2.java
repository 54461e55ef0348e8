/*
 * Read-only view of a location; mapId, pinId and pinType are boxed, so they may be null.
 */
package com.allenex.eventicious.db.entities;

/**
 * A place of an event (hall, room, stand), in one content locale.
 */
public interface Location2 {
    String getId();

    long getPosition();

    long getServerId();

    long getEventId();

    String getContentLocale();

    String getName();

    Long getMapId();

    Long getPinId();

    Integer getPinType();
}
