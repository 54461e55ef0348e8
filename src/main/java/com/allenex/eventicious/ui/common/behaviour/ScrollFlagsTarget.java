/*
 * Lets a view inside an AppBarLayout replace its own scroll flags from a size mode, using only its
 * layout params.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

public interface ScrollFlagsTarget {

    ViewGroup.LayoutParams getLayoutParams();

    // Mode 1 also collapses until exit; any other mode only scrolls.
    default void applyScrollFlags(int scrollViewSize) {
        boolean minSize = scrollViewSize == 1;
        int pinFlag = minSize
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                : AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL;

        // Outside an AppBarLayout the params are of another type and nothing changes; inside one,
        // the existing flags are overwritten rather than merged.
        if (getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams targetParams = (AppBarLayout.LayoutParams) getLayoutParams();
            targetParams.setScrollFlags(pinFlag);
        }
    }
}
