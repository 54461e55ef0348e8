/*
 * An empty-state placeholder with an icon, a title and a description, read from style attributes
 * at creation and updatable through resource-id and string setters. The title hides itself when no
 * title resource is given, while the description and icon keep the layout's own content until set.
 * A tint list colors the icon and both texts with reduced alpha. Icons passed as strings are not
 * shown. A nested builder holds the three resource ids.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.allenex.eventicious.AppAttrs;

import ru.ptfrussia.R;

public final class PlaceholderView extends ConstraintLayout {

    private final TextView descriptionView;
    private final TextView titleView;
    private final ImageView iconView;

    private ColorStateList tint;
    /**
     * These ids mirror the last values applied from the attributes or the int setters; the string
     * setters don't update them.
     */
    private int titleRes;
    private int descriptionRes;
    private int iconRes;

    public PlaceholderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_placeholder, this);

        final TypedArray styleAttrs = context
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.PlaceholderView, defStyleAttr, 0);

        // Styleable indices: 3 is the title, 0 the description, 1 the icon and 2 the tint; a
        // missing id reads as 0.
        titleRes = styleAttrs.getResourceId(3, 0);
        descriptionRes = styleAttrs.getResourceId(0, 0);
        iconRes = styleAttrs.getResourceId(1, 0);
        tint = styleAttrs.getColorStateList(2);

        // Recycled only after all values have been copied out into fields.
        styleAttrs.recycle();

        iconView = findViewById(R.id.placeholder_icon);
        titleView = findViewById(R.id.placeholder_title);
        descriptionView = findViewById(R.id.placeholder_description);

        if (titleRes != 0) {
            titleView.setText(titleRes);
        } else {
            // A missing title is GONE, so it takes no space; setTitle with a nonzero id shows it
            // again.
            titleView.setVisibility(View.GONE);
        }

        if (descriptionRes != 0) {
            descriptionView.setText(descriptionRes);
        }

        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        // A missing tint attribute gives null, which keeps the layout's colors.
        setTint(tint);
    }

    public void setTitle(final int titleRes) {
        this.titleRes = titleRes;
        if (titleRes != 0) {
            titleView.setText(titleRes);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setDescription(final int descriptionRes) {
        this.descriptionRes = descriptionRes;
        descriptionView.setText(descriptionRes);
    }

    public void setIcon(final int iconRes) {
        this.iconRes = iconRes;
        // Unlike the constructor, the id is applied as given, and setImageResource with 0 clears
        // the image.
        iconView.setImageResource(iconRes);
    }

    public void setTint(final ColorStateList tint) {
        // A null tint leaves the current colors in place.
        if (tint != null) {
            this.tint = tint;

            // withAlpha takes 0 to 255, so 127 is about half opacity and 178 about seventy
            // percent.
            final ColorStateList iconTint = tint.withAlpha(127);
            final ColorStateList textTint = tint.withAlpha(178);

            ImageViewCompat.setImageTintList(iconView, iconTint);

            titleView.setTextColor(textTint);
            descriptionView.setTextColor(textTint);
        }
    }

    public void setTitle(final String title) {
        // Visibility is not changed here, so a title hidden by a 0 resource stays hidden.
        titleView.setText(title);
    }

    public void setDescription(final String description) {
        descriptionView.setText(description);
    }

    public void setIcon(final String iconUrl) {
        // icons given as strings are ignored
    }

    /**
     * Collects title, description and icon resource ids with chained setters; it creates no view
     * itself, and unset ids stay 0.
     */
    public static final class Builder {

        private int titleRes;
        private int descriptionRes;
        private int iconRes;

        public int getTitleRes() {
            return titleRes;
        }

        public Builder setTitleRes(final int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public Builder setDescriptionRes(final int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Builder setIconRes(final int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

    }

}
