/*
 * Inflates menus through the support inflater. For MenuBuilder menus it first registers a
 * presenter that copies each visible item's checked flag onto its checkable action view whenever
 * the menu view updates. Item-to-view binding comes from the parent inflater, which runs after the
 * presenter is registered.
 */
package com.allenex.eventicious.ui.common.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

public final class CheckableMenuInflater extends ActionViewInflater {

    private CheckedSyncCallback syncCallback;

    public CheckableMenuInflater(final Context context) {
        super(context, new SupportMenuInflater(context));
    }

    @Override
    public void inflate(final int menuRes, final Menu menu) {
        if (menu instanceof MenuBuilder) {
            // The presenter is created once and keeps the menu passed on the first call; later
            // calls register that same instance again.
            if (syncCallback == null) {
                syncCallback = new CheckedSyncCallback((MenuBuilder) menu);
            }

            ((MenuBuilder) menu).addMenuPresenter(syncCallback);
        }

        super.inflate(menuRes, menu);
    }

    private static class CheckedSyncCallback extends EmptyMenuCallback {

        private final MenuBuilder menu;

        CheckedSyncCallback(final MenuBuilder menu) {
            this.menu = menu;
        }

        @Override
        public void updateMenuView(final boolean allMenusAreClosing) {
            // With no menu or no visible-items list, an update does nothing.
            if (menu == null || menu.getVisibleItems() == null) {
                return;
            }

            for (final MenuItem item : menu.getVisibleItems()) {
                final View view = item.getActionView();

                // Only views that are both a MenuItemView and Checkable are synced, such as
                // FavoriteMenuView.
                if (view instanceof MenuItemView && view instanceof Checkable) {
                    ((Checkable) view).setChecked(item.isChecked());
                }
            }
        }
    }
}
