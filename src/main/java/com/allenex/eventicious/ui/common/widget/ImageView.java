/*
 * Image view that rounds the corners of bitmap images using a radius read from attributes.
 * Drawables set directly are passed through roundDrawable. As a Picasso DrawableFactory, create
 * builds a rounded drawable from a bitmap. With a radius of zero or less, both paths leave the
 * image unrounded.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.allenex.eventicious.AppAttrs;
import com.makeramen.roundedimageview.RoundedDrawable;

public class ImageView extends AppCompatImageView implements com.squareup.picasso.DrawableFactory {

    /**
     * Corner radius in pixels; 0 turns rounding off.
     */
    private float cornerRadius;

    public ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.ImageView,
                defStyleAttr, 0);

        // Index 0 of the styleable array, read as a float dimension with a default of 0.
        cornerRadius = typedArray.getDimension(0, 0f);

        typedArray.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every drawable set on this view goes through roundDrawable before reaching the base
        // class.
        super.setImageDrawable(roundDrawable(drawable));
    }

    @Override
    public Drawable create(Bitmap bitmap) {
        // A positive radius wraps the bitmap in a RoundedDrawable; otherwise a plain
        // BitmapDrawable is built with this view's resources.
        if (cornerRadius > 0) {
            final RoundedDrawable drawable = RoundedDrawable.fromBitmap(bitmap);

            drawable.setCornerRadius(cornerRadius);

            return drawable;
        } else {
            return new BitmapDrawable(getResources(), bitmap);
        }
    }

    private Drawable roundDrawable(Drawable drawable) {
        // Only BitmapDrawable instances are rounded. Any other drawable type, or null, is returned
        // unchanged because the instanceof check fails.
        if (cornerRadius > 0 && drawable instanceof BitmapDrawable) {
            final RoundedDrawable roundDrawable =
                    (RoundedDrawable) RoundedDrawable.fromDrawable(drawable);

            roundDrawable.setCornerRadius(cornerRadius);

            return roundDrawable;
        }

        return drawable;
    }

}
