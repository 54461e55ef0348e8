/*
 * Converts dp to whole pixels with the system display metrics and truncates the result: at density
 * 1.5, 3 dp gives 4.5 and returns 4.
 */
package com.allenex.eventicious.ui.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Helper class for controlling dimensions of views.
 */
public final class DimensionUtils {
    public static int dpToPx(float dp) {
        return applyDimension(dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    private static int applyDimension(float value, int flagUnits) {
        return (int) TypedValue.applyDimension(flagUnits, value, Resources.getSystem().getDisplayMetrics());
    }
}
