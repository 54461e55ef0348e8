/*
 * Behavior that slides its child up and out of view while the AppBarLayout it depends on is still
 * on screen. It slides the child back down once the bar's bottom has scrolled past the top edge.
 * Visibility is checked after every dependent-view change and every nested scroll, and vertical
 * nested scrolls are always accepted so that those scroll callbacks arrive. The two flags stop a
 * running hide or show from being restarted. When one animation is cancelled, it starts the
 * opposite one unless that one is already running.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public final class TabLayoutScrollBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Stateless, so one linear interpolator is shared by every instance and animation.
     */
    private static final Interpolator INTERPOLATOR = new LinearInterpolator();

    private boolean mIsHiding;

    private boolean mIsShowing;

    /**
     * handleVisibility reads this, so it must be set by onDependentViewChanged before the first
     * check.
     */
    private View dependencyView;

    public TabLayoutScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A purely vertical scroll is accepted outright; any other axis is left to super.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        dependencyView = dependency;
        // The result of super is returned unchanged; the animation started below is not reported
        // as a layout change.
        boolean layoutChanged = super.onDependentViewChanged(parent, child, dependency);
        handleVisibility(child);
        return layoutChanged;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        handleVisibility(child);
    }

    private void handleVisibility(View view) {
        // A positive bottom means part of the bar is still below the top edge of the parent.
        boolean dependencyVisible = dependencyView.getBottom() > 0;
        // A GONE child matches neither branch, so it is never animated.
        if (view.getVisibility() == View.VISIBLE && !mIsHiding && dependencyVisible) {
            // hide
            hide(view);
        } else if (view.getVisibility() == View.INVISIBLE && !mIsShowing && !dependencyVisible) {
            // show
            show(view);
        }
    }

    private void hide(final View view) {
        // Set before the animation starts, so checks that run during the 200 ms slide do not start
        // a second hide.
        mIsHiding = true;
        ViewPropertyAnimator animator = view.animate()
                .translationY(-view.getHeight())
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Empty Implementation
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsHiding = false;
                // INVISIBLE is the state the show branch waits for, so the child can come back
                // only after a hide has finished.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // An interrupted hide returns the child to the shown position unless a show is
                // already running.
                mIsHiding = false;
                if (!mIsShowing) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Empty Implementation
            }
        });
        animator.start();
    }

    private void show(final View view) {
        mIsShowing = true;
        // Jumps to the fully hidden position first, so the slide always starts from just above,
        // however far a hide had got.
        view.setTranslationY(-view.getHeight());
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible only when the slide begins, from the hidden position set just
                // before.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // An interrupted show falls back to hiding unless a hide is already running.
                mIsShowing = false;
                if (!mIsHiding) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Empty Implementation
            }
        });
        animator.start();
    }
}
