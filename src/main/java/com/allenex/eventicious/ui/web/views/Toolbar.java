/*
 * A toolbar for web screens with a start button, an end button and a title, where each button
 * shows either an icon or a text label. The instance initializer inflates the layout and looks up
 * the child views, and it runs before either constructor body. A presenter must be set before the
 * view is attached or given an icon, because attach, detach and icon changes are passed to it with
 * no null check. In the layout editor the attach and detach calls are skipped.
 */
package com.allenex.eventicious.ui.web.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.allenex.eventicious.ui.common.widget.NavigationHost;

import ru.ptfrussia.R;

public final class Toolbar extends ConstraintLayout {

    private final ViewGroup startButton;
    private final ImageView startButtonImage;
    private final TextView startButtonText;
    private final ViewGroup endButton;
    private final ImageView endButtonImage;
    private final TextView endButtonText;
    private final TextView titleView;

    /**
     * Set through setPresenter, and it receives attach, detach and icon-change callbacks.
     */
    private NavigationHost.NavigationListener presenter;

    {
        // Runs as part of every constructor right after super(), so the final view fields are
        // assigned whichever constructor is used.
        inflate(getContext(), R.layout.v_web_toolbar, this);
        startButton = findViewById(R.id.web_toolbar_button_start);
        startButtonImage = findViewById(R.id.web_toolbar_button_start_image);
        startButtonText = findViewById(R.id.web_toolbar_button_start_text);
        endButton = findViewById(R.id.web_toolbar_button_end);
        endButtonImage = findViewById(R.id.web_toolbar_button_end_image);
        endButtonText = findViewById(R.id.web_toolbar_button_end_text);
        titleView = findViewById(R.id.web_toolbar_title);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        // Uses the theme's toolbarStyle attribute as the default style.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skipped in edit mode so that the layout preview can render without a presenter.
        if (!isInEditMode()) {
            presenter.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            presenter.onDetached();
        }
    }

    public void setPresenter(NavigationHost.NavigationListener presenter) {
        this.presenter = presenter;
    }

    public void setStartButtonEnabled(boolean enabled) {
        // The container and both children are toggled together so any state-based styling on the
        // children matches the button.
        startButton.setEnabled(enabled);
        startButtonImage.setEnabled(enabled);
        startButtonText.setEnabled(enabled);
    }

    public void performStartClick() {
        // Triggers the listener set through setStartButtonClickListener, just as a tap would.
        startButton.performClick();
    }

    public void setStartButtonVisible(boolean visible) {
        // GONE removes the button from the layout entirely, unlike INVISIBLE, which keeps its
        // space.
        startButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStartButtonImage(@DrawableRes int resId) {
        // Icon and label are mutually exclusive, so setting one of them hides the other.
        startButtonText.setVisibility(GONE);
        applyTintedImage(startButtonImage, resId);
    }

    public void setStartButtonText(CharSequence text) {
        startButtonImage.setVisibility(GONE);
        startButtonText.setVisibility(VISIBLE);
        startButtonText.setText(text);
    }

    public void setStartButtonClickListener(OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }

    public void setEndButtonEnabled(boolean enabled) {
        endButton.setEnabled(enabled);
        endButtonImage.setEnabled(enabled);
        endButtonText.setEnabled(enabled);
    }

    public void setEndButtonVisible(boolean visible) {
        endButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEndButtonImage(@DrawableRes int resId) {
        endButtonText.setVisibility(GONE);
        applyTintedImage(endButtonImage, resId);
    }

    public void setEndButtonText(CharSequence text) {
        endButtonImage.setVisibility(GONE);
        endButtonText.setVisibility(VISIBLE);
        endButtonText.setText(text);
    }

    public void setEndButtonClickListener(OnClickListener listener) {
        endButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    // Shows the icon tinted with the primary text color.
    private void applyTintedImage(ImageView imageView, int resId) {
        imageView.setVisibility(VISIBLE);

        final var drawable = ContextCompat.getDrawable(getContext(), resId);
        // If the resource resolves to null, the image view is made visible but left unchanged.
        if (drawable != null) {
            // mutate() gives this drawable its own state, so tinting it does not affect other
            // users of the same resource.
            final var mutatedIcon = drawable.mutate();
            // The presenter receives the mutated drawable before it is wrapped and tinted.
            presenter.onIconChanged(mutatedIcon);
            final var tintedIcon = DrawableCompat.wrap(mutatedIcon);
            DrawableCompat.setTintList(tintedIcon, AppCompatResources.getColorStateList(getContext(), R.color.text_color_primary));
            imageView.setImageDrawable(tintedIcon);
        }
    }

}
