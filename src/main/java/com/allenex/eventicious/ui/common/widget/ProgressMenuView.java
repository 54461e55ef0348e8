/*
 * Action-bar menu item view that shows either the item's icon or its title, and can swap that
 * content for a spinner. onMenuItemSet records the item and shows the icon if it has one, or the
 * title otherwise. showProgress and hideProgress use the same rule to decide which view to hide or
 * fade back in; with no item set, the title is treated as the content. setTint and setEnabled pass
 * the change on to the title, icon and spinner. The icon view is this package's ImageView
 * subclass.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.core.widget.ImageViewCompat;
import androidx.progress.tint.ProgressBarTintKt;

import com.allenex.eventicious.ui.common.menu.MenuItemView;
import com.allenex.eventicious.ui.common.util.ViewAnimations;

import ru.ptfrussia.R;

/**
 * Вью, для элемента из меню ActionBar, которая умеет переключаться между
 * состоянием кнопки с иконкой и текстом, и индикатором прогресса.
 */
@Keep
public class ProgressMenuView extends MenuItemView {

    /**
     * Found in the inflated layout under android.R.id.icon, like the other child views found by
     * platform ids.
     */
    private ImageView iconView;

    private android.widget.TextView titleView;

    private ProgressBar progressBar;

    private MenuItem menuItem;

    public ProgressMenuView(Context context) {
        this(context, null);
    }

    public ProgressMenuView(Context context, AttributeSet attrs) {
        // Defaults to the theme's action-button style so the view looks like a standard action
        // button.
        this(context, attrs, R.attr.actionButtonStyle);
    }

    public ProgressMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view lookups below require v_progress_menu to contain views with the platform ids
        // title, icon and progress.
        inflate(context, R.layout.v_progress_menu, this);

        titleView = (android.widget.TextView) findViewById(android.R.id.title);
        iconView = (ImageView) findViewById(android.R.id.icon);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
    }

    @Override
    protected void onMenuItemSet(MenuItem menuItem) {
        super.onMenuItemSet(menuItem);

        // Kept so showProgress and hideProgress can tell whether the item shows an icon or a
        // title.
        this.menuItem = menuItem;

        // An icon takes precedence: when the item has one, the title is hidden even if it is set.
        if (menuItem.getIcon() != null) {
            // The item's icon is passed through this package's ImageView.setImageDrawable.
            iconView.setImageDrawable(menuItem.getIcon());
            iconView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(menuItem.getTitle());
            titleView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void setTint(ColorStateList colorStateList) {
        super.setTint(colorStateList);

        titleView.setTextColor(colorStateList);
        ImageViewCompat.setImageTintList(iconView, colorStateList);
        ProgressBarTintKt.setIndeterminateTintListCompat(progressBar, colorStateList);
    }

    public void showProgress() {
        // The spinner fades in, while the icon or title is hidden at once.
        ViewAnimations.fadeIn(progressBar, ViewAnimations.NO_OP);

        // Same choice as onMenuItemSet; a missing item or a missing icon means the title is the
        // visible content.
        if (menuItem == null || menuItem.getIcon() == null) {
            titleView.setVisibility(GONE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void hideProgress() {
        // The spinner is hidden at once, without animation, before the content fades back.
        progressBar.setVisibility(GONE);

        if (menuItem == null || menuItem.getIcon() == null) {
            ViewAnimations.fadeIn(titleView, ViewAnimations.NO_OP);
        } else {
            ViewAnimations.fadeIn(iconView, ViewAnimations.NO_OP);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing the state to each child lets their state-dependent colors and tints follow the
        // enabled flag.
        super.setEnabled(enabled);

        iconView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        progressBar.setEnabled(enabled);
    }

}
