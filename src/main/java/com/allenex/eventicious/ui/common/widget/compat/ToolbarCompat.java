/*
 * Tints a toolbar's navigation icon by wrapping a mutated copy with DrawableCompat and setting a
 * tint list on the wrapper; the int overload uses one color for every state.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCompat
{
    public static void tintNavigationIcon(final Toolbar toolbar, final int color)
    {
        tintNavigationIcon(toolbar, ColorStateList.valueOf(color));
    }

    public static void tintNavigationIcon(final Toolbar toolbar, final ColorStateList colorStateList)
    {
        if (toolbar.getNavigationIcon() == null)
        {
            return;
        }

        Drawable drawable = toolbar.getNavigationIcon();

        drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());

        // The wrapper replaces the icon unless it is already the same object or the current icon
        // is a LayerDrawable; the tint is set on the wrapper either way.
        if (toolbar.getNavigationIcon() != drawable && !(toolbar.getNavigationIcon() instanceof LayerDrawable))
        {
            toolbar.setNavigationIcon(drawable);
        }

        androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, colorStateList);

        if(Build.VERSION.SDK_INT <= 23)
        {
            drawable.invalidateSelf();
        }
    }
}
