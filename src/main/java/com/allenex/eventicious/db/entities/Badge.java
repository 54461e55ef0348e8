/*
 * A badge's name, color and visibility, on top of its chat metadata.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

public interface Badge extends ChatMetadata {

    String getName();

    Color getColor();

    int getVisibility();
}
