/*
 * Extends the Material app bar behavior so that one flag can lock the app bar in place. While the
 * flag is off, drags on the bar itself and new nested scrolls from scrolling children are both
 * refused. Separately, a fling (a non-touch nested scroll) is stopped once the bar has reached its
 * fully expanded or fully collapsed end in the direction of travel. The static setEnabled finds
 * this behavior through the bar's CoordinatorLayout params and sets the flag.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Read by both the drag callback and onStartNestedScroll, so a change takes effect at the next
     * drag or the next nested scroll start.
     */
    private boolean enabled = true;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // canDrag reads the field on each call rather than copying it, so later setEnabled calls
        // still apply.
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return enabled;
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Short-circuits, so super is not consulted at all while disabled and the nested scroll is
        // refused from the start.
        return enabled && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // After super has moved the bar, the unconsumed vertical delta decides whether the fling
        // has run into an end.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Before the child scrolls, the raw requested delta is checked the same way.
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    /**
     * Offset 0 is fully expanded and -getTotalScrollRange() is fully collapsed; with a range of
     * 300, an offset of -300 and dy 20 the fling is stopped, and so is dy -20 at offset 0. Touch
     * scrolls are never stopped here.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * Does nothing when the layout is not a CoordinatorLayout child or its behavior is of another
     * class.
     */
    public static void setEnabled(AppBarLayout layout, boolean enabled) {
        if (layout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
            if (layoutParams.getBehavior() instanceof AppBarLayoutBehavior) {
                AppBarLayoutBehavior behavior = (AppBarLayoutBehavior) layoutParams.getBehavior();
                behavior.setEnabled(enabled);
            }
        }
    }
}
