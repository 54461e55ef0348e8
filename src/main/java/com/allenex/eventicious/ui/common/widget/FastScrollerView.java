/*
 * Vertical fast-scroll bar built on the library's AbsRecyclerViewFastScroller, with a handle
 * drawable that can be tinted. The constructor reads a tint color, defaulting to white, and
 * applies it through setHandleTint. The library calls onCreateScrollProgressCalculator to build
 * two calculators that share the same bounds: one turns touch or scroll state into progress, the
 * other turns progress into the handle's Y position. Until those exist, or while a layout pass is
 * running, handle moves are ignored.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;
import xyz.danoz.recyclerviewfastscroller.calculation.VerticalScrollBoundsProvider;
import xyz.danoz.recyclerviewfastscroller.calculation.position.VerticalScreenPositionCalculator;
import xyz.danoz.recyclerviewfastscroller.calculation.progress.TouchableScrollProgressCalculator;
import xyz.danoz.recyclerviewfastscroller.calculation.progress.VerticalLinearLayoutManagerScrollProgressCalculator;
import xyz.danoz.recyclerviewfastscroller.calculation.progress.VerticalScrollProgressCalculator;

/**
 * Полоса быстрой прокрутки с тонируемой ручкой.
 */
public class FastScrollerView extends AbsRecyclerViewFastScroller {

    /**
     * Рассчитывает прогресс прокрутки.
     */
    private VerticalScrollProgressCalculator progressCalculator;

    /**
     * Высчитывает координату Y.
     */
    private VerticalScreenPositionCalculator handlePosition;

    public FastScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        AppAttrs.BehaviourStyleables.FastScrollerView,
                        defStyleAttr,
                        0
                );

        // Index 0 of the styleable array gives the handle tint.
        setHandleTint(typedArray.getColor(0, Color.WHITE));

        typedArray.recycle();
    }

    public void setHandleTint(int tint) {
        // Loads the handle drawable on every call; if it cannot be loaded, the handle keeps its
        // current background.
        final Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.fast_scroller_handle);

        if (background != null) {
            DrawableCompat.setTint(background, tint);
            setHandleBackground(background);
        }
    }

    @Override
    protected void onCreateScrollProgressCalculator() {
        // The bounds run from the top of the bar (0) to the bar's current height, so they depend
        // on the bar already being measured when the library calls this.
        final VerticalScrollBoundsProvider bounds = new VerticalScrollBoundsProvider(0.0f, mBar.getHeight());

        progressCalculator = new VerticalLinearLayoutManagerScrollProgressCalculator(bounds);
        // Uses the same bounds object as the progress calculator, so progress and handle position
        // map over one range.
        handlePosition = new VerticalScreenPositionCalculator(bounds);
    }

    @Override
    protected TouchableScrollProgressCalculator getScrollProgressCalculator() {
        return progressCalculator;
    }

    @Override
    public void moveHandleToPosition(float progress) {
        // Skipped before the calculators exist and during a layout pass, when changing the
        // handle's Y would interfere with that layout.
        if (handlePosition != null && !isInLayout()) {
            mHandle.setY(handlePosition.getYPositionFromScrollProgress(progress));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout the base class inflates for the bar and handle.
        return R.layout.v_fast_scroller;
    }

}
