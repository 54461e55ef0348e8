/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.allenex.eventicious.db.entities;

/**
 * Has no members, so any class may implement it without adding code.
 */
public interface EntityMarker {}
