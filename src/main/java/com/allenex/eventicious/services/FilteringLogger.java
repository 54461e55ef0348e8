/*
 * Forwards log entries to a logcat writer only when their priority is at or above a threshold
 * derived from AppConfig.logLevel when the instance is built.
 */
package com.allenex.eventicious.services;

import com.allenex.eventicious.config.AppConfig;
import com.allenex.eventicious.config.LogLevel;
import com.allenex.eventicious.logging.LogWriter;
import com.allenex.eventicious.logging.LogcatLogger;

public final class FilteringLogger implements LogWriter {

  private final LogWriter delegate = new LogcatLogger();
  /**
   * The threshold is computed once per instance, so later changes to AppConfig.logLevel have no
   * effect. For example, WARNING gives 4: priority 3 is dropped, while 4 and 5 pass.
   */
  private final int minPriority = toPriority(AppConfig.logLevel);

  @Override
  public void log(String tag, int priority, String message, Throwable t) {
    if (priority >= minPriority) {
      delegate.log(tag, priority, message, t);
    }
  }

  // Maps the configured level to the app's own priority scale (1 = verbose ... 5 = error)
  private static int toPriority(LogLevel level) {
    int priority;

    switch (level) {
      case VERBOSE:
        priority = 1;
        break;

      case DEBUG:
        priority = 2;
        break;

      case INFO:
        priority = 3;
        break;

      case WARNING:
        priority = 4;
        break;

      case ERROR:
        priority = 5;
        break;

      case NONE:
        // No priority on the 1 to 5 scale reaches Integer.MAX_VALUE, so NONE blocks every entry.
        priority = Integer.MAX_VALUE;
        break;

      default:
        // Any level not listed above falls back to the debug threshold of 2.
        priority = 2;
    }

    return priority;
  }
}
