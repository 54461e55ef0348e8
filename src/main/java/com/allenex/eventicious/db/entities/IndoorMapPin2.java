/*
 * Read-only view of an indoor map pin: map id, integer x and y, title, text, color and icon.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

/**
 * A pin on an indoor map image, at pixel coordinates of the map.
 */
public interface IndoorMapPin2 extends ChatMetadata {
    long getMapId();

    int getX();

    int getY();

    String getTitle();

    String getText();

    Color getColor();

    String getIcon();
}
