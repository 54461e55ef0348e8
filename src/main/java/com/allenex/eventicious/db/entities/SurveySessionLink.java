/*
 * Empty interface that SurveySession's requery mapping uses as its base type.
 */
package com.allenex.eventicious.db.entities;

public interface SurveySessionLink {
}
