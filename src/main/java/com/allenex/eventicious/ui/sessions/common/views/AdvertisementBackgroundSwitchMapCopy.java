package com.allenex.eventicious.ui.sessions.common.views;

import com.allenex.eventicious.db.entities.Advertisement;

/**
 * Same table as AdvertisementBackgroundSwitchMap; both must be kept in step if the enum changes.
 */
public final class AdvertisementBackgroundSwitchMapCopy {
  // Maps each background style's ordinal to its switch case number.
  public static final int[] BACKGROUND_STYLE = new int[Advertisement.BackgroundStyle.values().length];
  static {
    BACKGROUND_STYLE[Advertisement.BackgroundStyle.IMAGE.ordinal()] = 1;
    BACKGROUND_STYLE[Advertisement.BackgroundStyle.GRADIENT.ordinal()] = 2;
  }
}
