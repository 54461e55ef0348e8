package com.allenex.eventicious.ui.sessions.details.surveys;

import com.allenex.eventicious.db.entities.Survey;

/**
 * The case numbers follow the order cases are listed, not the enum order: STARTED gets 3 though
 * listed last.
 */
public final class SurveyStatusSwitchMap {
  // Maps each survey status's ordinal to its switch case number.
  public static final int[] STATUS = new int[Survey.Status.values().length];
  static {
    STATUS[Survey.Status.NOT_STARTED.ordinal()] = 1;
    STATUS[Survey.Status.ENDED.ordinal()] = 2;
    STATUS[Survey.Status.STARTED.ordinal()] = 3;
  }
}
