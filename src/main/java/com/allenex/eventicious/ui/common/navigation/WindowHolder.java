package com.allenex.eventicious.ui.common.navigation;

import android.view.Window;

/**
 * An interface for getting access to window.
 */
public interface WindowHolder {

    /**
     * @return The window instance.
     */
    Window getWindow();
}
