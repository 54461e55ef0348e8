/*
 * Gives a view appcompat-style background tinting. It reads a tint list and mode from the view's
 * attributes, stores values set through the support tint API, and reapplies the tint when the
 * background or drawable state changes. The owning view calls into it from its background setters
 * and drawableStateChanged. On API 21 the view's own compat tint is tried first. When that finds
 * nothing, or on other versions, the stored TintInfo is applied through TintUtils.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.ViewCompat;

class BackgroundHelper
{
    private final android.view.View view;
    /**
     * Holds the tint from setTintList and setTintMode; it stays null until one of them runs, and
     * until then both getters return null.
     */
    private TintInfo tintInfo;
    /**
     * Scratch info, created once and reset on every applyFrameworkTint call.
     */
    private TintInfo defaultTintInfo;

    BackgroundHelper(final android.view.View view)
    {
        this.view = view;
    }

    @SuppressLint("PrivateResource")
    void loadFromAttributes(final AttributeSet attrs, final int defStyleAttr)
    {
        // Index 1 of the styleable is read as a color list, and index 2 as an int parsed into a
        // tint mode; a value the parser does not map gives a null mode. The typed array is
        // recycled in finally even if a read throws.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs, androidx.appcompat.R.styleable.ViewBackgroundHelper, defStyleAttr, 0);

        try
        {

            if (a.hasValue(1))
            {
                ViewCompat.setBackgroundTintList(view, a.getColorStateList(1));
            }

            if (a.hasValue(2))
            {
                PorterDuff.Mode tintMode = TintUtils.parseTintMode(a.getInt(2, -1), null);
                ViewCompat.setBackgroundTintMode(view, tintMode);
            }

        }
        finally
        {
            a.recycle();
        }
    }

    void onBackgroundResourceChanged(int resId)
    {
        applyTint();
    }

    void onBackgroundDrawableChanged(final Drawable background)
    {
        applyTint();
    }

    void setTintList(final ColorStateList tintList)
    {
        if (tintInfo == null)
        {
            tintInfo = new TintInfo();
        }

        tintInfo.tintList = tintList;
        tintInfo.hasTintList = true;

        applyTint();
    }

    ColorStateList getTintList()
    {
        return tintInfo != null ? tintInfo.tintList : null;
    }

    void setTintMode(final PorterDuff.Mode tintMode)
    {
        if (tintInfo == null)
        {
            tintInfo = new TintInfo();
        }

        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = true;

        applyTint();
    }

    PorterDuff.Mode getTintMode()
    {
        return tintInfo != null ? tintInfo.tintMode : null;
    }

    void applyTint()
    {
        Drawable background = view.getBackground();

        if (background != null)
        {
            // The framework path wins only when it found a tint list or mode; otherwise the
            // locally stored info, if any, is applied. A null background means nothing happens.
            if (shouldApplyFrameworkTint() && applyFrameworkTint(background))
            {
                return;
            }

            if (tintInfo != null)
            {
                TintUtils.applyTint(background, tintInfo, view.getDrawableState());
            }
        }
    }

    private boolean shouldApplyFrameworkTint()
    {
        if (Build.VERSION.SDK_INT < 21)
        {
            return false;
        }

        return Build.VERSION.SDK_INT == 21;
    }

    private boolean applyFrameworkTint(final Drawable background)
    {
        final TintInfo info;

        if (defaultTintInfo == null)
        {
            defaultTintInfo = new TintInfo();
        }
        info = defaultTintInfo;
        info.reset();

        final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
        if (tintList != null)
        {
            info.hasTintList = true;
            info.tintList = tintList;
        }

        final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
        if (mode != null)
        {
            info.hasTintMode = true;
            info.tintMode = mode;
        }

        if (!info.hasTintList && !info.hasTintMode)
        {
            return false;
        }

        TintUtils.applyTint(background, info, view.getDrawableState());
        return true;
    }
}
