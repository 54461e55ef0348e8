/*
 * Behavior for a shadow child bound to the first AppBarLayout it depends on. It reads a scroll
 * threshold and an optional tab layout id from styled attributes, plus the header minimum height
 * and a shadow alpha from resources. The child starts transparent and shows the shadow alpha once
 * the bar has scrolled past the threshold. If a laid-out, non-GONE tab layout inside the bar has
 * started to scroll away, that alpha is replaced by one that fades with collapse progress. The
 * percentage is worked out the same way as for the tab items.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

@Keep
public class ToolbarTabLayoutShadowBehaviour extends CoordinatorLayout.Behavior<View> implements AppBarLayout.OnOffsetChangedListener {

    private final int scrollOffset;

    private final int tabLayoutId;

    private final int headerMinHeight;

    private final float shadowAlpha;

    private View view;

    private View tabLayout;

    public ToolbarTabLayoutShadowBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.ToolbarTabLayoutShadowBehaviour);
        // Index 0 is the threshold and defaults to 0, so any scroll shows the shadow; index 1 is
        // the tab layout id and defaults to -1, meaning none.
        scrollOffset = ta.getDimensionPixelOffset(0, 0);
        tabLayoutId = ta.getResourceId(1, -1);
        ta.recycle();

        headerMinHeight = context.getResources().getDimensionPixelOffset(R.dimen.details_header_min_height);
        TypedValue typedValue = new TypedValue();
        // The dimen resource is read as a raw float value, not converted to pixels.
        context.getResources().getValue(R.dimen.shadow_alpha, typedValue, true);
        shadowAlpha = typedValue.getFloat();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            if (view == null) {
                view = child;
                // Transparent until the first offset callback decides otherwise.
                view.setAlpha(0f);
                AppBarLayout barLayout = (AppBarLayout) dependency;
                barLayout.addOnOffsetChangedListener(this);
                if (tabLayoutId != -1) {
                    // Looked up once and only inside the bar; if nothing is found it stays null
                    // and the fade step is skipped.
                    tabLayout = barLayout.findViewById(tabLayoutId);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (view != null) {
            // Strictly greater, so an offset equal to the threshold leaves the shadow hidden.
            if (Math.abs(verticalOffset) > scrollOffset) {
                view.setAlpha(shadowAlpha);
            } else {
                view.setAlpha(0f);
            }

            // isLaidOut guards against heights of 0 before the first layout.
            if (tabLayout != null && tabLayout.isLaidOut()) {
                int tabLayoutHeight = tabLayout.getHeight();
                int offsetTabLayoutInAppBar = -(appBarLayout.getHeight() - tabLayoutHeight);
                int scrollLength = -(appBarLayout.getHeight() - headerMinHeight) - offsetTabLayoutInAppBar;
                int scrollPosition = verticalOffset - offsetTabLayoutInAppBar;
                float percent = (float) scrollPosition / scrollLength;
                if (verticalOffset < offsetTabLayoutInAppBar && tabLayout.getVisibility() != View.GONE) {
                    // With shadowAlpha 0.3, a percent of 0.5 gives 0.15 and a percent of 1 gives
                    // 0.
                    view.setAlpha(shadowAlpha - (shadowAlpha * percent));
                }
            }
        }
    }
}
