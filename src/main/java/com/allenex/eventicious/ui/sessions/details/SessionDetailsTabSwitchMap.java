package com.allenex.eventicious.ui.sessions.details;

/**
 * Case numbers start at 1 because 0 is the array default and means no matching case.
 */
public final class SessionDetailsTabSwitchMap {
  // Maps each tab type's ordinal to its switch case number.
  public static final int[] TAB_TYPE = new int[SessionDetailsTab.Type.values().length];
  static {
    TAB_TYPE[SessionDetailsTab.Type.INFO.ordinal()] = 1;
    TAB_TYPE[SessionDetailsTab.Type.QUESTIONS.ordinal()] = 2;
    TAB_TYPE[SessionDetailsTab.Type.SURVEYS.ordinal()] = 3;
  }
}
