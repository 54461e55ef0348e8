/*
 * Applies a TintInfo to a drawable as a PorterDuff color filter resolved for the current drawable
 * state. Filters are reused from a small LRU cache keyed on color and mode. It also maps integer
 * tint-mode attributes to PorterDuff modes.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.DrawableUtils;

final class TintUtils
{
    private static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Holds at most six filters; storing a seventh drops the least recently used one.
     */
    private static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);

    static void applyTint(
            final Drawable drawable, final TintInfo tintInfo, final int[] state
    )
    {
        // Give up if mutating the drawable yields a different instance
        if (DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable)
        {
            return;
        }

        // A mode set without a list gives a null filter, which clears the filter; a list set
        // without a mode uses SRC_IN.
        if (tintInfo.hasTintList || tintInfo.hasTintMode)
        {
            drawable.setColorFilter(
                    createTintFilter(
                            tintInfo.hasTintList ? tintInfo.tintList : null,
                            tintInfo.hasTintMode ? tintInfo.tintMode : DEFAULT_TINT_MODE,
                            state
                    )
            );
        }
        else
        {
            drawable.clearColorFilter();
        }

        // Force a redraw on API 23 and below
        if (Build.VERSION.SDK_INT <= 23)
        {
            drawable.invalidateSelf();
        }
    }

    private static PorterDuffColorFilter createTintFilter(
            final ColorStateList tint, final PorterDuff.Mode tintMode,
            final int[] state
    )
    {
        if (tint == null || tintMode == null)
        {
            return null;
        }
        // Uses the color matching the state set, or transparent when no entry matches.
        return getTintFilter(tint.getColorForState(state, Color.TRANSPARENT), tintMode);
    }

    private static PorterDuffColorFilter getTintFilter(final int color, final PorterDuff.Mode mode)
    {
        // First, lets see if the cache already contains the color filter
        PorterDuffColorFilter filter = COLOR_FILTER_CACHE.findFilter(color, mode);

        if (filter == null)
        {
            // Cache miss, so create a color filter and add it to the cache
            filter = new PorterDuffColorFilter(color, mode);
            COLOR_FILTER_CACHE.storeFilter(color, mode, filter);
        }

        return filter;
    }

    static PorterDuff.Mode parseTintMode(
            final int value,
            final PorterDuff.Mode defaultMode
    )
    {
        // Unmapped values, such as the -1 default passed from BackgroundHelper, return
        // defaultMode.
        switch (value)
        {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    private static class ColorFilterCache extends androidx.collection.LruCache<Integer, PorterDuffColorFilter>
    {
        private ColorFilterCache(final int maxSize)
        {
            super(maxSize);
        }

        PorterDuffColorFilter findFilter(final int color, final PorterDuff.Mode mode)
        {
            final int key = cacheKey(color, mode);
            // Returns null on a miss.
            return get(key);
        }

        PorterDuffColorFilter storeFilter(
                final int color, final PorterDuff.Mode mode, final PorterDuffColorFilter filter
        )
        {
            final int key = cacheKey(color, mode);
            return put(key, filter);
        }

        private static int cacheKey(final int color, final PorterDuff.Mode mode)
        {
            // Example: color 0 with mode hash h gives 31 * 31 + h = 961 + h; large colors wrap
            // around on int overflow.
            return ((31 + color) * 31) + mode.hashCode();
        }
    }
}
