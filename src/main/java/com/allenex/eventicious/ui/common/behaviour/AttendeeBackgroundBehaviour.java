/*
 * Behavior that binds its child to the first AppBarLayout it depends on and shifts the child down
 * by up to the space_40 dimension. The shift shrinks as the bar scrolls and reaches zero once the
 * bar has moved that far.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import ru.ptfrussia.R;

@Keep
public class AttendeeBackgroundBehaviour extends CoordinatorLayout.Behavior<View> implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Pixel size of space_40; it is both the largest shift and the scroll distance over which the
     * shift falls to zero.
     */
    private final int maxOffset;

    private View view;

    public AttendeeBackgroundBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOffset = context.getResources().getDimensionPixelOffset(R.dimen.space_40);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            // The child and the listener are set up only on the first AppBarLayout seen; later
            // calls only report the dependency.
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
        if (view == null) {
            return;
        }

        // With maxOffset 40, an offset of -10 gives a shift of 30, and -50 falls into the else
        // branch and gives 0.
        if (Math.abs(verticalOffset) <= maxOffset) {
            view.setTranslationY(maxOffset - Math.abs(verticalOffset));
        } else {
            view.setTranslationY(0);
        }
    }
}
