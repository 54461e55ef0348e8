/*
 * Single-method contract exposing a String id, however the implementer builds it.
 */
package com.allenex.eventicious.db.entities;

/**
 * A stored row known by a text id.
 */
public interface Identifiable {
    String getId();
}
