/*
 * Wraps a drawable and overrides the three tint setters and both color filter setters with empty
 * bodies, so calls to them reach neither this wrapper nor the wrapped drawable.
 */
package com.allenex.eventicious.ui.common.drawable;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * Wraps specified drawable and disables all tinting.
 */
public class NoTintDrawable extends DrawableWrapper {

    /**
     * Suppresses the lint warning for using the restricted appcompat DrawableWrapper class whose
     * constructor this calls.
     */
    @SuppressLint("RestrictedApi")
    public NoTintDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void setTint(int tintColor) {
    }

    @Override
    public void setTintList(ColorStateList tint) {
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
