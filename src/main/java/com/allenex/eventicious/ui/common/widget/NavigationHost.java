/*
 * Contract between a view that owns a navigation icon and a listener told about its window
 * attachment and icon changes.
 */
package com.allenex.eventicious.ui.common.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface NavigationHost {
    Drawable getNavigationIcon();

    interface NavigationListener {
        void onAttached();
        void onDetached();
        void onIconChanged(@Nullable Drawable icon);
    }
}
