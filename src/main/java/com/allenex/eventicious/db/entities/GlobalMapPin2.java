/*
 * Read-only view of a map pin: latitude, longitude, title, text, color and icon, on top of
 * ChatMetadata.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

/**
 * A pin on the global (geographic) map of an event.
 */
public interface GlobalMapPin2 extends ChatMetadata {
    double getLatitude();

    double getLongitude();

    String getTitle();

    String getText();

    Color getColor();

    String getIcon();
}
