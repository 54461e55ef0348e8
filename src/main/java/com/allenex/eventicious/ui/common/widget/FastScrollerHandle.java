/*
 * Fast-scroller handle: a container holding one child View that is the visible handle. Any
 * background set on the container goes to that child instead. The constructor reads the handle's
 * width, height, margin and side from attributes, using R.style.Eventicious_FastScrollerHandle as
 * the default style. A size of zero or less becomes MATCH_PARENT. The side picks a start, end or
 * centered gravity, and the margin is applied only on the start or end side.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

/**
 * Реализует ручку для {@link FastScrollerView}.
 */
public final class FastScrollerHandle extends FrameLayout {

    /**
     * View, являющаяся ручкой.
     */
    private final View handleView;

    public FastScrollerHandle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollerHandle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        AppAttrs.BehaviourStyleables.FastScrollerHandle,
                        defStyleAttr,
                        R.style.Eventicious_FastScrollerHandle
                );

        // Attribute indices: 3 is width, 1 is height, 2 is margin and 0 is side; each defaults to
        // 0.
        int width = typedArray.getDimensionPixelSize(3, 0);
        int height = typedArray.getDimensionPixelSize(1, 0);
        final int margin = typedArray.getDimensionPixelOffset(2, 0);
        final int side = typedArray.getInteger(0, 0);

        typedArray.recycle();

        handleView = new View(context);

        // A non-positive width fills the container, so a missing attribute makes the handle as
        // wide as the container.
        if (width <= 0) {
            width = LayoutParams.MATCH_PARENT;
        }

        if (height <= 0) {
            height = LayoutParams.MATCH_PARENT;
        }

        // Example: side 1 gives Gravity.START, side 2 gives Gravity.END, and side 0 or any other
        // value gives CENTER_HORIZONTAL.
        final LayoutParams layoutParams = new LayoutParams(width, height, toGravity(side));

        // A centered handle gets no margin, even when a positive margin is configured.
        if (margin > 0) {
            if (side == 1) {
                layoutParams.setMarginStart(margin);
            } else if (side == 2) {
                layoutParams.setMarginEnd(margin);
            }
        }

        handleView.setLayoutParams(layoutParams);
        addView(handleView);

        // Clears the container's own background directly, because the overridden setBackground
        // never reaches the container.
        super.setBackground(null);
    }

    @Override
    public void setBackground(Drawable background) {
        // Вызывается и из конструктора родителя, до создания ручки.
        if (handleView != null) {
            handleView.setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Same guard as setBackground: any call made before the handle exists is dropped.
        if (handleView != null) {
            handleView.setBackgroundColor(color);
        }
    }

    /**
     * Возвращает код константы, соответствующей расположению ручки.
     *
     * @param sideProperty Расположение ручки
     * @return Константа расположения ручки
     */
    private static int toGravity(int sideProperty) {
        // Maps the side attribute to a horizontal gravity, with centering as the fallback for
        // unknown values.
        switch (sideProperty) {
            case 1:
                return Gravity.START;
            case 2:
                return Gravity.END;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }

}
