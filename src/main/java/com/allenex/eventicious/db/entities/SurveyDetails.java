/*
 * A survey's id, name, URL and status text.
 */
package com.allenex.eventicious.db.entities;

public interface SurveyDetails {

    long getId();

    String getName();

    String getUrl();

    String getStatus();
}
