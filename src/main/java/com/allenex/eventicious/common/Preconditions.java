package com.allenex.eventicious.common;

/**
 * Argument preconditions.
 * Currently supports only null preconditions.
 */
public final class Preconditions {

  /**
   * Throws IllegalArgumentException rather than NullPointerException when the object is null.
   */
  public static void checkNotNull(String message, Object object) {
    if (object == null) {
      throw new IllegalArgumentException(message);
    }
  }
}
