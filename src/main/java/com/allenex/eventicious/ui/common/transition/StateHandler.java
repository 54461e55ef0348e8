/*
 * Contract for saving a component's state to a Bundle and restoring it.
 */
package com.allenex.eventicious.ui.common.transition;

import android.os.Bundle;

public interface StateHandler {
  void saveState(final Bundle state);

  void restoreState(final Bundle state);
}
