/*
 * Declares a marker interface that adds no members beyond ChatMetadata.
 */
package com.allenex.eventicious.db.entities;

public interface Entity extends
        ChatMetadata
{
}
