/*
 * Implements MenuPresenter so that every method either does nothing or returns false, null or
 * zero. Subclasses override just the callbacks they need. Registered with a MenuBuilder, it can
 * observe menu updates without expanding items, handling submenus, drawing a view or saving state.
 */
package com.allenex.eventicious.ui.common.menu;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

public class EmptyMenuCallback implements MenuPresenter {

    @Override
    public void initForMenu(final Context context, final MenuBuilder menu) { }

    @Override
    public void onCloseMenu(final MenuBuilder menu, final boolean allMenusAreClosing) { }

    @Override
    public boolean expandItemActionView(final MenuBuilder menu, final MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(final MenuBuilder menu, final MenuItemImpl item) {
        return false;
    }

    @Override
    public void updateMenuView(final boolean cleared) { }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void setCallback(final MenuPresenter.Callback cb) { }

    @Override
    public boolean onSubMenuSelected(final SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public MenuView getMenuView(final ViewGroup root) {
        return null;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) { }
}
