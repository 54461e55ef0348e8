/*
 * Behavior that keeps its child, a shadow, pinned to the bottom of the first AppBarLayout it
 * depends on, on every offset change. While the child is enabled, its alpha follows how much of
 * the bar is left near full collapse. Below Lollipop, the child is visible only when the bar is
 * fully collapsed.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public class ToolbarShadowBehaviour extends CoordinatorLayout.Behavior<View> implements AppBarLayout.OnOffsetChangedListener {

    private View view;

    public ToolbarShadowBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // Only the first AppBarLayout seen registers the listener and fixes the child.
            if (view == null) {
                view = child;
                ((AppBarLayout) dependency).addOnOffsetChangedListener(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (view != null) {
            // Runs on every offset, so the child follows the bar's bottom edge whether or not its
            // alpha is changed.
            view.setY(appBarLayout.getBottom());
            // A disabled child keeps whatever alpha it already had.
            if (view.isEnabled()) {
                float shadowYStart = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
                // Once the scroll left before full collapse fits within the child's height, alpha
                // becomes the bar's remaining visible height divided by the child's height;
                // otherwise alpha is fully opaque.
                if (view.getHeight() >= shadowYStart) {
                    view.setAlpha(((float) appBarLayout.getHeight() - Math.abs(verticalOffset)) / view.getHeight());
                } else {
                    view.setAlpha(1);
                }
            }

            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // From Lollipop on, visibility is left alone here.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
