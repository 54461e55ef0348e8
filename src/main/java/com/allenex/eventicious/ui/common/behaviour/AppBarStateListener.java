/*
 * Callback contract that reports an app bar and whether it is expanded.
 */
package com.allenex.eventicious.ui.common.behaviour;

import com.google.android.material.appbar.AppBarLayout;

public interface AppBarStateListener {

    void onStateChanged(AppBarLayout appBarLayout, boolean isExpanded);
}
