/*
 * Each app bar offset is turned into a collapse percentage covering the stretch after the tab
 * layout's top has scrolled past, up to the header's minimum height. Every tab's custom view is
 * then either advanced to that percentage or reset.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allenex.eventicious.ui.tabs.TabItemView;

import ru.ptfrussia.R;

/**
 * Drives the animation of the tab item views from the app bar offset
 * while the tab layout is being collapsed.
 */
public final class TabLayoutOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final TabLayout tabLayout;

    private final int headerMinHeight;

    public TabLayoutOffsetListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.headerMinHeight = tabLayout.getResources().getDimensionPixelSize(R.dimen.details_header_min_height);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int tabLayoutHeight = tabLayout.getHeight();
        // Offset at which the tab layout, sitting at the bottom of the bar, begins to scroll away.
        int offsetTabLayoutInAppBar = -(appBarLayout.getHeight() - tabLayoutHeight);
        // Signed length of the stretch. With bar 400, tabs 50 and header min 20, the start is -350
        // and the length is -380 - (-350) = -30.
        int scrollLength = -(appBarLayout.getHeight() - headerMinHeight) - offsetTabLayoutInAppBar;
        int scrollPosition = verticalOffset - offsetTabLayoutInAppBar;
        // Continuing the example, an offset of -365 gives -15 / -30 = 0.5.
        float percent = (float) scrollPosition / scrollLength;
        boolean collapsed = verticalOffset < offsetTabLayoutInAppBar;

        // The update is skipped only when the tab layout is GONE and the bar is past that start. A
        // GONE tab layout is therefore still reset while not collapsed.
        if (tabLayout.getVisibility() != View.GONE || !collapsed) {
            updateTabs(collapsed, percent);
        }
    }

    private void updateTabs(boolean collapsed, float percent) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Tabs without a custom view are skipped; any custom view that is set must be a
                // TabItemView.
                TabItemView tabItemView = (TabItemView) tab.getCustomView();
                if (tabItemView != null) {
                    if (collapsed) {
                        tabItemView.setAnimationProgress(percent);
                    } else {
                        tabItemView.resetAnimation();
                    }
                }
            }
        }
    }
}
