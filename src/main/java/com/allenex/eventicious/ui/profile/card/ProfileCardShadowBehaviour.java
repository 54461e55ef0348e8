/*
 * Drives a toolbar shadow view inside a CoordinatorLayout: the shadow starts hidden, shows once
 * the scroll view has scrolled at least to the top of the card background, and is kept just below
 * the app bar as that bar moves. The shadow and background views are captured the first time the
 * scroll view is reported as a dependency.
 */
package com.allenex.eventicious.ui.profile.card;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.allenex.eventicious.ui.common.behaviour.ToolbarShadowBehaviour;

import ru.ptfrussia.R;

@Keep
final class ProfileCardShadowBehaviour extends ToolbarShadowBehaviour {

    private View view;
    private View backgroundView;

    public ProfileCardShadowBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId() == R.id.profile_card_scroll_view) {
            // Capture repeats while either reference is null, e.g. when the scroll view has no
            // child yet, and each repeat re-registers the scroll listener.
            if (view == null || backgroundView == null) {
                view = child;
                NestedScrollView scrollView = (NestedScrollView) dependency;
                if (scrollView.getChildCount() > 0) {
                    backgroundView = ((ViewGroup) scrollView.getChildAt(0)).findViewById(R.id.profile_card_background);
                }
                setVisible(false);
                // The shadow appears once the card background has scrolled under the toolbar
                scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (backgroundView != null) {
                        // Example: a background top of 300 px shows the shadow from scrollY 300
                        // onward and hides it again below that.
                        setVisible(Math.abs(scrollY) >= backgroundView.getTop());
                    }
                });
            }
            // Returning true makes the child depend on the scroll view.
            return true;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (view == null) {
            return;
        }
        // Pins the shadow to the app bar's bottom edge whatever the offset; before capture there
        // is nothing to move.
        view.setY(appBarLayout.getBottom());
    }

    private void setVisible(boolean visible) {
        if (view == null) {
            return;
        }

        view.setEnabled(visible);
        // The enabled state changes on every version, visibility only below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
