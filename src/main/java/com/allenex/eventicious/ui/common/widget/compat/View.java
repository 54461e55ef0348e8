/*
 * Plain View with support background tinting, delegating background, tint and drawable state
 * changes to a BackgroundHelper.
 */
package com.allenex.eventicious.ui.common.widget.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.view.TintableBackgroundView;

public class View extends android.view.View implements TintableBackgroundView
{
    /**
     * Although initialized here, the field is assigned only after the super constructor returns,
     * so background setters called from it find null; hence the guards in every override.
     */
    private BackgroundHelper backgroundHelper = new BackgroundHelper(this);

    public View(final Context context, @Nullable final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public View(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Runs once super has set any XML background, so the stored tint applies to it.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(final int resId)
    {
        super.setBackgroundResource(resId);

        if (backgroundHelper != null)
        {
            backgroundHelper.onBackgroundResourceChanged(resId);
        }
    }

    @Override
    public void setBackgroundDrawable(final Drawable background)
    {
        super.setBackgroundDrawable(background);

        if (backgroundHelper != null)
        {
            backgroundHelper.onBackgroundDrawableChanged(background);
        }
    }

    @Override
    public void setSupportBackgroundTintList(@Nullable final ColorStateList tint)
    {
        if (backgroundHelper != null)
        {
            backgroundHelper.setTintList(tint);
        }
    }

    @Nullable
    @Override
    public ColorStateList getSupportBackgroundTintList()
    {
        // Returns null if no tint list was set through setSupportBackgroundTintList.
        return backgroundHelper != null ? backgroundHelper.getTintList() : null;
    }

    @Override
    public void setSupportBackgroundTintMode(@Nullable final PorterDuff.Mode tintMode)
    {
        if (backgroundHelper != null)
        {
            backgroundHelper.setTintMode(tintMode);
        }
    }

    @Nullable
    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode()
    {
        return backgroundHelper != null ? backgroundHelper.getTintMode() : null;
    }

    @Override
    protected void drawableStateChanged()
    {
        // Reapplying here picks the tint color matching the new state, for example pressed or
        // focused.
        super.drawableStateChanged();

        if (backgroundHelper != null)
        {
            backgroundHelper.applyTint();
        }
    }
}
