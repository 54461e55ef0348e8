/*
 * Lets code read an entity's text without knowing which entity type it is.
 */
package com.allenex.eventicious.db.entities;

public interface TextHolder {
    String getText();
}
