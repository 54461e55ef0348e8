/*
 * Positions a view from the app bar offset relative to the anchor's top and the toolbar's height,
 * and clears its translation once the bar is fully collapsed.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Moves a view with the app bar offset, relative to an anchor view and the toolbar,
 * until the app bar is fully collapsed.
 */
public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final Toolbar toolbar;

    private final View movedView;

    private final View anchorView;

    public ToolbarOffsetListener(Toolbar toolbar, View movedView, View anchorView) {
        this.toolbar = toolbar;
        this.movedView = movedView;
        this.anchorView = anchorView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A fully collapsed bar, or an offset past the range, puts the view back at its laid-out
        // position.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            movedView.setTranslationY(0);
        } else {
            // Example: anchor top 200, view height 40, toolbar 56 and offset -100 give 200 + 20 +
            // 28 - 100 = 148.
            float movedViewYStart = anchorView.getTop() + movedView.getHeight() / 2f + toolbar.getHeight() / 2f + verticalOffset;
            if (movedViewYStart >= 0) {
                movedView.setTranslationY(movedViewYStart);
            } else if (movedView.getTranslationY() > 0) {
                movedView.setTranslationY(0);
            }
        }
    }
}
