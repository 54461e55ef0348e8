/*
 * Callback for size changes with new and old width and height; by default it ignores them.
 */
package com.allenex.eventicious.ui.common;

public interface LayoutListener {

    default void onLayoutChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
    }
}
