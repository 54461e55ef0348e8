/*
 * Replaces a text range with a drawable at its intrinsic size. The span is as wide as the
 * drawable, and drawing shifts the canvas so the drawable sits midway between the line's top and
 * bottom.
 */
package com.allenex.eventicious.ui.common.widget.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a drawable in place of the spanned text, centred on the line.
 */
public final class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;

    public DrawableSpan(@NonNull Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The font metrics are left unchanged, so the line height comes from the text; a drawable
        // taller than the line extends past it.
        return drawable.getBounds().width();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        canvas.save();
        // Example: with top 0, bottom 40 and a drawable 24px high, the y offset is (0 + 40 − 24) /
        // 2 = 8.
        canvas.translate(x, (top + bottom - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
