/*
 * Read-only view of an advertisement, with its display text, colors, background style, tap action,
 * target URL, image and category ids. Its two enums list the background styles and tap actions.
 */
package com.allenex.eventicious.db.entities;

import com.allenex.eventicious.Color;

import java.util.List;

public interface Advertisement extends Event2 {

  enum BackgroundStyle {

    GRADIENT,
    IMAGE
  }

  enum ActionOnTap {
    DO_NOTHING,
    OPEN_URL
  }

  String getId();

  String getTitle();

  String getName();

  boolean isEnabled();

  Color getTextColor();

  ActionOnTap getActionOnTap();

  String getUrl();

  String getImageUrl();

  BackgroundStyle getBackgroundStyle();

  Color getBackgroundColor();

  Color getButtonColor();

  List<Long> getCategoryIds();
}
