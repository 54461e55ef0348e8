/*
 * Toolbar widget that takes its navigation icon, menu, tint and visibility from a presenter. The
 * presenter is set from outside, attached when the view enters the window and detached when it
 * leaves, so setPresenter must be called before the view is attached outside edit mode. A resource
 * value of -1 means no icon or no menu.
 */
package com.allenex.eventicious.ui.registration.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.allenex.eventicious.ui.common.menu.CheckableMenuInflater;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.common.widget.ToolbarBadgePresenter;
import com.allenex.eventicious.ui.common.widget.compat.ToolbarCompat;

import ru.ptfrussia.R;

public final class AuthToolbarView extends Toolbar implements AuthUi.Toolbar2.ToolbarView {
    private AuthUi.Toolbar2.ToolbarPresenter presenter;

    public AuthToolbarView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public AuthToolbarView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMenuInflater(new CheckableMenuInflater(getContext()));

        // In the layout editor isInEditMode is true, so no badge presenter is created there.
        if (!isInEditMode()) {
            setNavigationPresenter(new ToolbarBadgePresenter(getContext()));
        }
    }

    @Override
    public void setPresenter(final AuthUi.Toolbar2.ToolbarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            presenter.detachView();
        }
    }

    @Override
    public void setNavigationButton(final int resource) {
        // Does nothing unless a navigation icon is already present, so it only swaps or clears an
        // existing icon.
        if (!hasNavigationIcon()) {
            return;
        }

        if (resource != -1) {
            setNavigationIcon(resource);
        }
        else {
            setNavigationIcon(null);
        }
    }

    @Override
    public void setToolbarMenu(final int resource) {
        // Clearing first keeps menus from piling up across repeated state updates; -1 leaves the
        // menu empty.
        getMenu().clear();

        if (resource != -1) {
            inflateMenu(resource);
        }
    }

    @Override
    public void setToolbarColor(final int color) {
        ToolbarCompat.tintNavigationIcon(this, color);
    }

    @Override
    public void setToolbarVisible(final boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);

        // Hiding needs no parent relayout; only a now visible toolbar with a View parent goes on.
        if (!visible || !(getParent() instanceof View)) {
            return;
        }

        final View parent = (View) getParent();

        // Skipped while the parent is already in a layout pass, so no request is issued during
        // that pass.
        if (!parent.isInLayout()) {
            parent.requestLayout();
        }
    }

    @Override
    public void setToolbarNavigationVisible(boolean visible) {
        setNavigationVisible(visible);
    }
}
