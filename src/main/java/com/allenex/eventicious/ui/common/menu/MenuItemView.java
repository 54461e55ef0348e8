/*
 * A base FrameLayout for custom menu action views. It enforces the theme's minimum touch size,
 * stores the bound menu item and sets a tooltip from it. It also turns its own clicks into menu
 * item invocations through the parent view, when that parent is an item invoker. Binding goes
 * through setMenuItem, which runs the subclass hook before installing the click listener. The
 * invoker is picked up only once the view is attached to a window.
 */
package com.allenex.eventicious.ui.common.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.view.MenuItemCompat;

import com.allenex.eventicious.ui.common.util.ThemeAttributes;

import ru.ptfrussia.R;

public abstract class MenuItemView extends FrameLayout {

    private MenuItem menuItem;
    private MenuBuilder.ItemInvoker itemInvoker;

    public MenuItemView(final Context context) {
        this(context, null);
    }

    public MenuItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.actionButtonStyle);
    }

    public MenuItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Width and height share the same minimum, giving at least a square touch target.
        final int size = ThemeAttributes.minTouchTargetSize(getContext());

        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public final void setMenuItem(final MenuItem menuItem) {
        this.menuItem = menuItem;

        onMenuItemSet(menuItem);

        // Each bind installs a fresh listener that replaces any earlier one.
        setOnClickListener((view) -> dispatchMenuClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewParent parent = getParent();
        // A parent that is not an item invoker leaves the field unset, and clicks are then
        // ignored.
        if (parent instanceof MenuBuilder.ItemInvoker) {
            itemInvoker = (MenuBuilder.ItemInvoker) parent;
        }
    }

    @SuppressLint("RestrictedApi")
    private void dispatchMenuClick() {
        // A click is ignored before attach, under a non-invoker parent, or when the item is not
        // the appcompat implementation.
        if (itemInvoker != null && menuItem instanceof MenuItemImpl) {
            itemInvoker.invokeItem((MenuItemImpl) menuItem);
        }
    }

    protected void onMenuItemSet(final MenuItem menuItem) {
        final CharSequence title = MenuItemCompat.getTooltipText(menuItem);
        // With no tooltip text, the title becomes the tooltip only when the item has an icon; an
        // item without an icon gets a null tooltip, which clears it.
        if (TextUtils.isEmpty(title)) {
            final CharSequence contentDescription;
            if (menuItem.getIcon() == null) {
                contentDescription = null;
            } else {
                contentDescription = menuItem.getTitle();
            }

            TooltipCompat.setTooltipText(this, contentDescription);
        } else {
            TooltipCompat.setTooltipText(this, title);
        }
    }

    public void setTint(final ColorStateList colorStateList) {
        //do nothing by default, override if needed
    }
}
