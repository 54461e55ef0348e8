/*
 * Read-only description of an event: titles, code, logo, theme color, start and end dates, a time
 * zone string, website, venue, city, country and contact email. It also has hashtag and organizer
 * fields. Its theme, visibility, readiness and registration state are each given as an enum.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

import java.util.Date;

public interface EventInfo {

  enum Theme {
  LIGHT,
  DARK
  }

  enum Visibility {
  PUBLIC,
  HIDDEN
  }

  enum ReadyState {
    NOT_READY,
    READY
  }

  enum RegistrationState {
    UNAVAILABLE,
    IN_PROGRESS
  }

  String getId();

  String getTitle();

  String getSubtitle();

  String getCode();

  String getLogo();

  Color getThemeColor();

  Theme getTheme();

  Date getStartDate();

  Date getEndDate();

  String getTimeZone();

  String getWebsite();

  String getVenue();

  String getCity();

  String getCountry();

  String getContactEmail();

  RegistrationState getRegistrationState();

  ReadyState getReadyState();

  Visibility getVisibility();

  String getHashtag();

  String getOrganizer();
}
