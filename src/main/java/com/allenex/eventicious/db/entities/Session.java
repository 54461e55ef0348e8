/*
 * Read-only view of a session extending Event2, with its style, speakers, resources, tags and a
 * set of advanced settings. AdvancedSettingsConverter stores that set as a bit mask keyed on each
 * setting's ordinal.
 */
package com.allenex.eventicious.db.entities;

import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public interface Session extends Event2 {

  enum Style {

    REPORT,

    EVENT,

    FILLER,

    ADVERTISEMENT
  }

  String getId();

  Date getStartDate2();

  String getIconName();

  String getDescription();

  String getLocation();

  Style getStyle();

  EnumSet<AdvancedSetting> getAdvancedSettings();

  List<Long> getSpeakerIds();

  List<SessionAttendeeLink> getSpeakers();

  List<SurveyDetails> getResources();

  boolean isFeatured();

  @Override
  List<Location2> getSessions();

  List<Tag2> getTags();

  String getTitle();

  /**
   * Ordinals are stored as bit positions, so reordering or inserting constants changes what
   * existing stored masks decode to.
   */
  enum AdvancedSetting {
  RATING,
  SURVEY,
  QUESTIONS,
  PREMODERATION
  }
}
