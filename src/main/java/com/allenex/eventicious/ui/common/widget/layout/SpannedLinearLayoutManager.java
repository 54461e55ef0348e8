/*
 * Sizes each RecyclerView child along the layout axis to a fraction of the manager's own width or
 * height. Both layout-param factories write the computed span into the params they return, and
 * checkLayoutParams rejects params whose width differs from the span, so RecyclerView regenerates
 * them. The span is recomputed on every call from the current size, so it follows resizes.
 */
package com.allenex.eventicious.ui.common.widget.layout;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpannedLinearLayoutManager extends LinearLayoutManager {

    /**
     * Divisor applied to the parent size, so a ratio of 3 gives each child a third of the parent.
     */
    private float spanRatio;

    /**
     * A {@link LinearLayoutManager} with {@link #checkLayoutParams(RecyclerView.LayoutParams)}
     * verifying the span ratio.
     *
     * @param spanRatio A ratio of a parent dimension which is used to build
     *                  the valid span of a child view.
     */
    public SpannedLinearLayoutManager(Context context, int orientation, boolean reverseLayout,
                                      float spanRatio) {
        super(context, orientation, reverseLayout);
        this.spanRatio = spanRatio;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp) && lp.width == computeSpanSize();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return applySpan(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return applySpan(super.generateLayoutParams(lp));
    }

    private RecyclerView.LayoutParams applySpan(RecyclerView.LayoutParams layoutParams) {
        int span = computeSpanSize();
        if (getOrientation() == HORIZONTAL) {
            layoutParams.width = span;
        } else {
            layoutParams.height = span;
        }

        return layoutParams;
    }

    private int computeSpanSize() {
        int parent = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        // Example: a width of 1080 with a ratio of 2.5 gives 432. Before the first layout the size
        // is 0, so the span is 0. A ratio of 0 divides a float by zero, which Math.round turns
        // into a huge or zero int.
        return Math.round(parent / spanRatio);
    }

    /**
     * Does not request a layout; the new ratio applies the next time params are generated or
     * checked.
     */
    public void setSpanRatio(float spanRatio) {
        this.spanRatio = spanRatio;
    }
}
