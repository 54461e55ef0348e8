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

/**
 * Полоса быстрой прокрутки с тонируемой ручкой.
 */
public class FastScrollerView extends b.a.a.a_2 {

    /**
     * Рассчитывает прогресс прокрутки.
     */
    private b.a.a.a.b.d progressCalculator;

    /**
     * Высчитывает координату Y.
     */
    private b.a.a.a.a.a_2 handlePosition;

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

        // Tint defaults to white when the attribute is absent.
        setHandleTint(typedArray.getColor(0, Color.WHITE));

        typedArray.recycle();
    }

    public void setHandleTint(int tint) {
        // A fresh drawable is loaded on each call, so tinting one handle never changes another.
        final Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.fast_scroller_handle);

        if (background != null) {
            DrawableCompat.setTint(background, tint);
            setHandleBackground(background);
        }
    }

    @Override
    protected void a() {
        // The range covers the full height of the container, from 0 to its height.
        final b.a.a.a.a_2 bounds = new b.a.a.a.a_2(0.0f, a.getHeight());

        progressCalculator = new b.a.a.a.b.c(bounds);
        handlePosition = new b.a.a.a.a.a_2(bounds);
    }

    @Override
    protected b.a.a.a.b.b_2 getScrollProgressCalculator() {
        return progressCalculator;
    }

    @Override
    public void a(float progress) {
        // Ignored until the calculators exist, and also during layout, so layout does not fight
        // with position updates.
        if (handlePosition != null && !isInLayout()) {
            b_4.setY(handlePosition.a(progress));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.v_fast_scroller;
    }

}
