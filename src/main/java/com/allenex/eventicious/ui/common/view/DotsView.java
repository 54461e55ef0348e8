/*
 * Draws a row of equal slots, one per entry in a boolean array, and paints a drawable taken from a
 * style attribute only in the slots marked true. Each dot is a square as tall as the view, and the
 * leftover width is split evenly into gaps around the slots. The layout editor previews six filled
 * dots.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import com.allenex.eventicious.AppAttrs;

@Keep
public final class DotsView extends View {

    private boolean[] dots = new boolean[0];
    private final Drawable dotDrawable;

    public DotsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.DotsView, defStyleAttr, 0);

        // The attribute must be set, since onMeasure and onDraw use this drawable directly.
        dotDrawable = typedArray.getDrawable(0);

        typedArray.recycle();

        if (isInEditMode()) {
            final int count = 6;
            dots = new boolean[count];

            for (int i = 0; i < count; i++) {
                dots[i] = true;
            }
        }
    }

    public DotsView(final Context context) {
        this(context, null);
    }

    public DotsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The array must not be null, since onDraw reads its length; it is stored as given and a
     * redraw is requested.
     */
    public void setDots(final boolean[] dots) {
        this.dots = dots;
        invalidate();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int height = getMeasuredHeight();

        dotDrawable.setBounds(0, 0, height, height);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Fewer than two dots draws nothing.
        if (dots.length < 2) {
            return;
        }

        final int width = getMeasuredWidth();
        final int dotWidth = dotDrawable.getBounds().right;
        // For width 100, height 10 and 4 dots the gap is (100 - 40) / 4 = 15 and the first shift
        // is 7, so dots start at 7, 32, 57 and 82, and the last ends at 92.
        final int dotGap = (width - dotWidth * dots.length) / dots.length;

        canvas.save();
        canvas.translate(dotGap / 2, 0);

        for (boolean isActive : dots) {
            if (isActive) {
                dotDrawable.draw(canvas);
            }

            // The shift happens for inactive slots too, so they keep their space empty.
            canvas.translate(dotWidth + dotGap, 0);
        }
        canvas.restore();
    }
}
