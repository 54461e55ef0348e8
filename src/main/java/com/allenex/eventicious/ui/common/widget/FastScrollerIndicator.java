/*
 * Section bubble for the fast scroller: an oval ShapeDrawable background with a centered text
 * label, driven through the SectionIndicator interface. Outside the layout editor it starts fully
 * transparent and appears only through animateAlpha. setSection sets the label text. setProgress
 * maps scroll progress to a Y position using a calculator that is built once, on the first layout.
 * The calculator keeps the bubble at least offset pixels away from the parent's top and bottom
 * edges.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

import xyz.danoz.recyclerviewfastscroller.calculation.VerticalScrollBoundsProvider;
import xyz.danoz.recyclerviewfastscroller.calculation.position.VerticalScreenPositionCalculator;
import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

/**
 * Индикатор текущей секции.
 */
public final class FastScrollerIndicator extends FrameLayout implements SectionIndicator<String> {

    /**
     * Надпись в пузыре.
     */
    private final android.widget.TextView label;

    /**
     * Фон.
     */
    private final ShapeDrawable bubble;

    /**
     * Минимальное смещение пузыря от краев родительского View.
     */
    private final int offset;

    /**
     * Высчитывает координату Y.
     */
    private VerticalScreenPositionCalculator positionCalculator;

    public FastScrollerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        label = new android.widget.TextView(context, null, R.attr.fastScrollerIndicatorStyle);
        bubble = new ShapeDrawable(new OvalShape());

        final TypedArray typedArray = context
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.FastScrollerIndicator, defStyleAttr, 0);

        // Index 0 of the styleable array gives the edge offset in pixels, defaulting to 0.
        offset = typedArray.getDimensionPixelSize(0, 0);

        typedArray.recycle();

        // In the layout editor, a sample letter and color are shown at full opacity so the bubble
        // can be seen.
        if (isInEditMode()) {
            setSection("A");
            // Goes through the override below, which paints the oval rather than replacing the
            // background.
            setBackgroundColor(Color.parseColor("#511bdf"));
        } else {
            setAlpha(0.0f);
        }

        setBackground(bubble);
        addView(label, createLabelParams());
    }

    @Override
    public void setProgress(float progress) {
        // Needs positionCalculator, which exists only after the first onLayout, so progress must
        // not be pushed before this view has been laid out.
        setY(positionCalculator.getYPositionFromScrollProgress(progress));
    }

    @Override
    public void setSection(String section) {
        label.setText(section);
    }

    @Override
    public void animateAlpha(float targetAlpha) {
        // Any earlier view animation is cleared, then the alpha is animated to the target value.
        clearAnimation();
        animate().alpha(targetAlpha).start();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Built only once: later layouts or parent size changes do not recompute the bounds.
        if (positionCalculator == null) {
            // Example: a parent 1000 px tall, a bubble 100 px tall and an offset of 20 give Y
            // bounds from 20 to 880.
            final VerticalScrollBoundsProvider bounds = new VerticalScrollBoundsProvider(offset, ((ViewGroup) getParent()).getHeight()
                    - getHeight() - offset);

            positionCalculator = new VerticalScreenPositionCalculator(bounds);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the oval's paint, so the bubble keeps its shape instead of becoming a plain
        // colored rectangle.
        bubble.getPaint().setColor(color);
    }

    private static ViewGroup.LayoutParams createLabelParams() {
        final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Centers the label inside the bubble, whatever the bubble's size.
        params.gravity = Gravity.CENTER;

        return params;
    }

}
