/*
 * A nullable map id plus a name, on top of ChatMetadata.
 */
package com.allenex.eventicious.db.entities;

/**
 * An indoor map of an event: its name and the map file it shows.
 */
public interface PinSummary extends ChatMetadata {
    Long getMapId();

    String getName();
}
