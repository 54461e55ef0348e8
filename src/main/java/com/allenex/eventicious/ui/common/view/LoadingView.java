/*
 * A loading and error indicator with a progress bar, an error icon and a description, all tinted
 * from one color read from the style. Loading and error are toggled independently: the loading
 * calls also disable or enable the view, and the error calls show or hide the icon together with
 * its text. Hidden parts become invisible rather than gone, so the layout keeps its size.
 */
package com.allenex.eventicious.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.progress.tint.ProgressBarTintKt;

import com.allenex.eventicious.AppAttrs;
import com.allenex.eventicious.ColorUtilsKt;
import com.allenex.eventicious.ui.common.drawable.DrawableColors;

import ru.ptfrussia.R;

public class LoadingView extends ConstraintLayout {

    private ProgressBar progressBar;
    private ImageView errorIcon;
    private TextView descriptionView;

    public LoadingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.loadingViewStyle);
    }

    public LoadingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before initViews, since requireViewById throws when an id is
        // missing.
        inflate(getContext(), R.layout.v_loading, this);
        initViews();

        final TypedArray styleAttrs = getContext()
                .obtainStyledAttributes(attrs, AppAttrs.BehaviourStyleables.LoadingView, defStyleAttr, 0);

        // White is used when the style gives no color.
        setTint(styleAttrs.getColor(0, Color.WHITE));
        styleAttrs.recycle();
    }

    private void initViews() {
        progressBar = ViewCompat.requireViewById(this, R.id.loading_progress);
        errorIcon = ViewCompat.requireViewById(this, R.id.loading_error);
        descriptionView = ViewCompat.requireViewById(this, R.id.loading_description);
    }

    public void setTint(final int color) {
        // One color drives everything, passed to withAlpha with 0.5 for the progress bar and icon,
        // 0.7 for the text and 0.3 for the background; calling setTint again recolors all four.
        final ColorStateList iconTint = ColorStateList.valueOf(ColorUtilsKt.withAlpha(color, 0.5f));
        final ColorStateList textTint = ColorStateList.valueOf(ColorUtilsKt.withAlpha(color, 0.7f));

        DrawableColors.setDrawableColor(getBackground(), ColorUtilsKt.withAlpha(color, 0.3f));
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, iconTint);
        ImageViewCompat.setImageTintList(errorIcon, iconTint);
        descriptionView.setTextColor(textTint);
    }

    public void showLoading() {
        // Loading leaves the error parts as they are, so callers hide them separately.
        setEnabled(false);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setEnabled(true);
        progressBar.setVisibility(INVISIBLE);
    }

    public void showError() {
        descriptionView.setVisibility(VISIBLE);
        errorIcon.setVisibility(VISIBLE);
    }

    public void hideError() {
        descriptionView.setVisibility(INVISIBLE);
        errorIcon.setVisibility(INVISIBLE);
    }

}
