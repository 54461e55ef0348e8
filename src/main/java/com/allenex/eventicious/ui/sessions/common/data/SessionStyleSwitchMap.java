package com.allenex.eventicious.ui.sessions.common.data;

import com.allenex.eventicious.db.entities.Session;

/**
 * Sized from Session.Style.values(), so reordering the enum is harmless but unlisted styles map to
 * 0.
 */
public final class SessionStyleSwitchMap {
  // Maps each session style's ordinal to its switch case number.
  public static final int[] STYLE = new int[Session.Style.values().length];
  static {
    STYLE[Session.Style.EVENT.ordinal()] = 1;
    STYLE[Session.Style.FILLER.ordinal()] = 2;
  }
}
