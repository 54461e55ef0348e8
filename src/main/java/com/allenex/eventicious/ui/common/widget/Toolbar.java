/*
 * App toolbar that can send its navigation button to the app's back-press handler, based on a
 * style attribute. It routes window-attachment and navigation-icon events through a
 * NavigationDelegate to one listener. Menu clicks go to a ToolbarDelegate created when menu
 * callbacks are set, or to a plain click listener; inflating a menu or setting a click listener
 * drops that delegate. The navigation icon can be hidden and shown again, and the last icon is
 * kept in a field.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.allenex.eventicious.AppAttrs.BehaviourStyleables;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.common.navigation.BackPressHandler;

import ru.ptfrussia.R;

public class Toolbar extends androidx.appcompat.widget.Toolbar implements ToolbarView, NavigationHost {
    private NavigationDelegate navigationDelegate;
    private ToolbarDelegate menuPresenter;
    private MenuInflater menuInflater;
    private Drawable navigationIcon;

    public Toolbar(final Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The boolean read at index 11 of this styleable is used as the back-navigation flag,
        // false when it is absent.
        final TypedArray style = context.obtainStyledAttributes(attrs, BehaviourStyleables.Toolbar, defStyleAttr, 0);
        final boolean backNavigation = style.getBoolean(11, false);
        style.recycle();

        // Skipped in the layout editor preview, so the services lookup only runs in the app
        // itself.
        if (backNavigation && !this.isInEditMode()) {
            final BackPressHandler handler = AppServices.getServices(context).getBackPressHandler();
            setNavigationOnClickListener(v -> handler.onBackPressed());
        }

        navigationDelegate = new NavigationDelegate(this);
        // Captures any icon set by the style, so setNavigationVisible(true) can restore it.
        navigationIcon = getNavigationIcon();
    }

    public void setMenuInflater(MenuInflater inflater) {
        menuInflater = inflater;
    }

    /**
     * The listener is passed on unchanged; passing null notifies the previous listener that it is
     * detached.
     */
    public void setNavigationPresenter(NavigationListener callbacks) {
        if (navigationDelegate != null) {
            navigationDelegate.setListener(callbacks);
        }
    }

    /**
     * Non-null callbacks replace the delegate with a new one after clearing the old one's
     * callbacks. Null callbacks are handed to the existing delegate, if there is one, which clears
     * its callbacks but keeps it.
     */
    public void setMenuPresenter(ToolbarCallbacks callbacks) {
        if (callbacks != null) {
            if (menuPresenter != null) {
                menuPresenter.setCallbacks(null);
            }

            menuPresenter = new ToolbarDelegate(this);
        }

        if (menuPresenter != null) {
            menuPresenter.setCallbacks(callbacks);
            // super is called because this class's override of setOnMenuItemClickListener would
            // discard the delegate that was just set.
            super.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        }
    }

    private boolean onMenuItemSelected(final MenuItem item) {
        return menuPresenter.dispatchMenuItem(item);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (navigationDelegate != null) {
            navigationDelegate.attach();
        }

        if (menuPresenter != null) {
            menuPresenter.notifyAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (navigationDelegate != null) {
            navigationDelegate.detach();
        }

        if (menuPresenter != null) {
            menuPresenter.notifyDetached();
        }
    }

    @Override
    public void inflateMenu(int resId) {
        // Inflating a menu by resource drops the delegate and clears its callbacks.
        if (menuPresenter != null) {
            menuPresenter.setCallbacks(null);
            menuPresenter = null;
        }

        setMenu(resId);
    }

    @Override
    public void setOnMenuItemClickListener(androidx.appcompat.widget.Toolbar.OnMenuItemClickListener listener) {
        if (menuPresenter != null) {
            menuPresenter.setCallbacks(null);
            menuPresenter = null;
        }

        super.setOnMenuItemClickListener(listener);
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        super.setNavigationIcon(icon);
        navigationIcon = icon;
        // Null while the superclass constructor runs, which may set an icon from attributes before
        // this field is assigned; the constructor captures that icon afterwards.
        if (navigationDelegate != null) {
            navigationDelegate.notifyIconChanged();
        }
    }

    /**
     * Hiding stores the current icon after clearing it, because setNavigationIcon(null) also
     * overwrites the field; showing puts the stored icon back.
     */
    public void setNavigationVisible(boolean visible) {
        if (visible) {
            setNavigationIcon(navigationIcon);
        } else {
            final Drawable icon = getNavigationIcon();
            // Listeners are told about a null icon here, so to them a hidden icon looks the same
            // as no icon.
            setNavigationIcon(null);
            navigationIcon = icon;
        }
    }

    public boolean hasNavigationIcon() {
        return getNavigationIcon() != null;
    }

    @Override
    public void setMenu(int resId) {
        // Existing items are cleared first, so a second call replaces the menu instead of adding
        // to it.
        clearMenu();

        // A custom inflater, when set, fills the toolbar's own menu. Otherwise the base
        // inflateMenu is called, bypassing this class's override so the delegate is kept.
        if (menuInflater != null) {
            menuInflater.inflate(resId, getMenu());
        } else {
            super.inflateMenu(resId);
        }
    }

    public void clearMenu() {
        getMenu().clear();
    }
}
