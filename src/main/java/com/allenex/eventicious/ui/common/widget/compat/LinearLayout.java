/*
 * LinearLayout with support background tinting, forwarding background, tint and drawable state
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

public class LinearLayout extends android.widget.LinearLayout implements TintableBackgroundView
{
    /**
     * The super constructor can set a background from XML before this field is assigned, so the
     * background overrides see null at that point; every use is guarded for that reason.
     */
    private BackgroundHelper backgroundHelper;

    public LinearLayout(final Context context, @Nullable final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LinearLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new BackgroundHelper(this);
        // Runs after super, so the helper exists and any XML background is already in place when
        // the attribute tint is stored.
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
        // Null both when no tint list was set and while the helper does not yet exist.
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
        // Reapplying after the state change lets a state-dependent tint list pick the color for
        // the new state, such as pressed.
        super.drawableStateChanged();

        if (backgroundHelper != null)
        {
            backgroundHelper.applyTint();
        }
    }
}
