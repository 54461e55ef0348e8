/*
 * Mutable tint settings; the has flags tell a value that was explicitly set, even null, apart from
 * one never set.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

class TintInfo
{
    ColorStateList tintList;
    PorterDuff.Mode tintMode;

    boolean hasTintMode;
    boolean hasTintList;

    void reset()
    {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }
}
