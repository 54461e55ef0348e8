/*
 * Wraps another menu inflater and, once it has filled the menu, binds each top-level item to its
 * action view when that view is a MenuItemView. Custom action views then know which item they
 * represent and can dispatch clicks for it.
 */
package com.allenex.eventicious.ui.common.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class ActionViewInflater extends MenuInflater {

    private final MenuInflater delegate;

    public ActionViewInflater(final Context context, final MenuInflater delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    public void inflate(final int menuRes, final Menu menu) {
        delegate.inflate(menuRes, menu);

        // Only top-level items are visited, so items inside submenus are not bound here.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            final View actionView = item.getActionView();

            if (actionView instanceof MenuItemView) {
                ((MenuItemView) actionView).setMenuItem(item);
            }
        }
    }
}
