package com.allenex.eventicious.ui.sessions.common.views;

import com.allenex.eventicious.db.entities.Advertisement;

/**
 * Ordinals not listed here stay 0, so a switch on this table falls to its default branch for any
 * style added later.
 */
public final class AdvertisementBackgroundSwitchMap {
  // Maps each background style's ordinal to its switch case number.
  public static final int[] BACKGROUND_STYLE = new int[Advertisement.BackgroundStyle.values().length];
  static {
    BACKGROUND_STYLE[Advertisement.BackgroundStyle.IMAGE.ordinal()] = 1;
    BACKGROUND_STYLE[Advertisement.BackgroundStyle.GRADIENT.ordinal()] = 2;
  }
}
