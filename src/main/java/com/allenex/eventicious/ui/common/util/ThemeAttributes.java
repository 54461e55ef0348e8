/*
 * Static helpers that look attributes up in the context's current theme, following references to
 * the final value. They return either the resource id or a dimension converted to whole pixels. An
 * attribute the theme does not define yields 0 in both cases.
 */
package com.allenex.eventicious.ui.common.util;

import android.content.Context;
import android.util.TypedValue;

import ru.ptfrussia.R;

/**
 * Reads values of the current theme's attributes.
 */
public final class ThemeAttributes {

    private ThemeAttributes() {
    }

    /**
     * Returns the resource id the theme gives for the attribute (a style, a drawable, a text
     * appearance...), or 0 when the theme does not set it.
     */
    public static int resolveResourceId(final Context context, final int attr) {
        final TypedValue value = new TypedValue();
        // Passing true resolves references, so an attribute that points at another attribute
        // yields the final resource.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    /**
     * Side of the square that holds the toolbar navigation button: the action bar size in px.
     */
    public static int getThemeSize(final Context context) {
        return resolveDimension(context, R.attr.actionBarSize);
    }

    /**
     * The theme's minimum touch target size in px.
     */
    public static int minTouchTargetSize(final Context context) {
        return resolveDimension(context, R.attr.minTouchTargetSize);
    }

    private static int resolveDimension(final Context context, final int attr) {
        final TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            // Converts the packed complex dimension with the display metrics; example: 56dp at
            // density 2 gives 112px.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
