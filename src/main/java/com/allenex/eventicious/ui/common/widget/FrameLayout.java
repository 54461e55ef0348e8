/*
 * Frame layout with two optional behaviors read from attributes. First, rounded clipping on API 21
 * and above when a corner radius is set. Second, window-inset filtering. While the view is
 * attached, a listener replaces the system-window inset with the stable inset on each side chosen
 * by a bitmask (1 left, 2 top, 4 right, 8 bottom). It keeps the result in lastInsets and hands it
 * to the default inset handling. When applyToChildren is set, children receive the insets as they
 * arrive, and children added later receive lastInsets.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.allenex.eventicious.AppAttrs;

/**
 * Поддерживает установку фигуры обрезки.
 * Поддерживает заполнение отступов.
 */
public class FrameLayout extends android.widget.FrameLayout {

    /**
     * Built once in the constructor around the side mask, then installed on attach and removed on
     * detach.
     */
    private final androidx.core.view.OnApplyWindowInsetsListener insetsListener;

    /**
     * Должны ли применяться отступы к дочернему View.
     */
    @ViewDebug.ExportedProperty(category = "layout")
    private final boolean applyToChildren;

    /**
     * Most recent filtered insets; null until the listener has run at least once.
     */
    private WindowInsetsCompat lastInsets;

    public FrameLayout(Context context) {
        this(context, null);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.FrameLayout, defStyleAttr, 0);

        // Attribute indices: 0 is corner radius, 1 is applyToChildren (default false) and 2 is the
        // side mask (default 0, so no side is filtered).
        applyToChildren = typedArray.getBoolean(1, false);

        final int consumedSides = typedArray.getInt(2, 0);

        // Outline providers and outline clipping exist only on API 21 and above; below that, the
        // radius is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float cornerRadius = typedArray.getDimensionPixelSize(0, 0);

            if (cornerRadius > 0) {
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The rectangle is computed from the view's current size each time the
                        // outline is requested, so it follows resizes.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });

                setClipToOutline(true);
            }
        }

        typedArray.recycle();

        insetsListener = createInsetsListener(consumedSides);
    }

    /**
     * Создает {@link OnApplyWindowInsetsListener}, которое фильтрует отступы по заданным сторонам.
     *
     * @param consumedSides Константы, задающие фильтруемые стороны в виде битовой маски
     * @return Слушатель отступов
     */
    private androidx.core.view.OnApplyWindowInsetsListener createInsetsListener(int consumedSides) {
        // Insets are filtered as they arrive, not when the listener is created, so lastInsets
        // always reflects the latest dispatch.
        return (view, insets) -> {
            lastInsets = consumeSides(new WindowInsetsCompat(insets), consumedSides);

            // dispatchApplyWindowInsets is only used from API 21, so on older versions children
            // get no insets here.
            if (applyToChildren && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (int i = 0; i < getChildCount(); i++) {
                    // Each child receives the insets as the listener received them.
                    ViewCompat.dispatchApplyWindowInsets(getChildAt(i), insets);
                }
            }

            // The filtered insets go through the view's default handling, and the result is
            // returned to the parent's dispatch.
            return ViewCompat.onApplyWindowInsets(view, lastInsets);
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Installing on attach and clearing on detach keeps the listener active only while the
        // view is in a window.
        ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ViewCompat.setOnApplyWindowInsetsListener(this, null);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Children added after insets have arrived get the last filtered insets right away,
        // instead of waiting for the next dispatch.
        if (applyToChildren && lastInsets != null) {
            ViewCompat.dispatchApplyWindowInsets(child, lastInsets);
        }
    }

    /**
     * Возвращает новые отступы, фильтруя по заданным сторонам.
     *
     * @param insets Исходные отступы
     * @param sides Константы, задающие фильтруемые стороны в виде битовой маски
     * @return Новые отступы
     */
    private static WindowInsetsCompat consumeSides(WindowInsetsCompat insets, int sides) {
        // Example: sides = 10 (2 | 8) uses stable insets for top and bottom and keeps the
        // system-window insets for left and right.
        return insets.replaceSystemWindowInsets(
                hasFlag(sides, 1) ? insets.getStableInsetLeft() : insets.getSystemWindowInsetLeft(),
                hasFlag(sides, 2) ? insets.getStableInsetTop() : insets.getSystemWindowInsetTop(),
                hasFlag(sides, 4) ? insets.getStableInsetRight() : insets.getSystemWindowInsetRight(),
                hasFlag(sides, 8) ? insets.getStableInsetBottom() : insets.getSystemWindowInsetBottom()
        );
    }

    /**
     * Проверяет, что в маске {@code flags} включен флаг {@code flag}.
     *
     * @param flags Маска
     * @param flag Флаг
     * @return Результат проверки
     */
    private static boolean hasFlag(int flags, int flag) {
        // Example: flags 10 with flag 2 gives 10 & 2 = 2, so true; with flag 4 gives 0, so false.
        return (flags & flag) == flag;
    }

}
