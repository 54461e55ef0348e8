/*
 * Lists, for each dynamic attribute resource, the flag values DynamicThemeManager.applyTransforms
 * tests against a view's attribute value. Each array starts with 0, which every value matches,
 * followed by single-bit flags. The static block fills masksByAttr once when the class is
 * initialized.
 */
package com.allenex.eventicious.services.theme;

import android.util.SparseArray;

import ru.ptfrussia.R;

// Bit flags each dynamic attribute may carry, in the order they are applied
final class ThemeAttributeMasks {

    private static final int backgroundMasks[] = new int[]{0, 1, 2, 4, 8, 16, 32};
    private static final int textColorMasks[] = new int[]{0, 1, 2, 4, 8, 16};
    private static final int textColorHintMasks[] = new int[]{0, 1};
    private static final int imageTintMasks[] = new int[]{0, 1, 2, 4, 8};
    private static final int backgroundTintMasks[] = new int[]{0, 1, 2, 4};
    private static final int compoundDrawableTintMasks[] = new int[]{0, 1, 2, 4};
    private static final int progressBarTintMasks[] = new int[]{0, 1, 2, 4};
    private static final int switchTintMasks[] = new int[]{0, 1, 2, 4};
    private static final int tabIndicatorColorMasks[] = new int[]{0, 1, 2};
    private static final int loadingViewTintMasks[] = new int[]{0, 1, 2, 4};
    private static final int placeholderViewTintMasks[] = new int[]{0, 1, 2};
    private static final int fastScrollerViewTintMasks[] = new int[]{0, 1, 2};

    /**
     * An attribute absent here is skipped entirely, and a flag missing from its array never
     * applies even if a provider and transformer exist; e.g. a textColorHint value of 2 does
     * nothing, as only 0 and 1 are listed.
     */
    static final SparseArray<int[]> masksByAttr = new SparseArray<>();

    static {

        masksByAttr.put(R.attr.dynamicBackground, backgroundMasks);
        masksByAttr.put(R.attr.dynamicTextColor, textColorMasks);
        masksByAttr.put(R.attr.dynamicTextColorHint, textColorHintMasks);
        masksByAttr.put(R.attr.dynamicImageTint, imageTintMasks);
        masksByAttr.put(R.attr.dynamicBackgroundTint, backgroundTintMasks);
        masksByAttr.put(R.attr.dynamicCompoundDrawableTint, compoundDrawableTintMasks);
        masksByAttr.put(R.attr.dynamicProgressBarTint, progressBarTintMasks);
        masksByAttr.put(R.attr.dynamicSwitchTint, switchTintMasks);
        masksByAttr.put(R.attr.dynamicTabIndicatorColor, tabIndicatorColorMasks);
        masksByAttr.put(R.attr.dynamicLoadingViewTint, loadingViewTintMasks);
        masksByAttr.put(R.attr.dynamicPlaceholderViewTint, placeholderViewTintMasks);
        masksByAttr.put(R.attr.dynamicFastScrollerViewTint, fastScrollerViewTintMasks);
    }
}
