/*
 * Keeps an ordered list of tab components and hands the chosen view to a ViewShifter, which learns
 * about this adapter on construction. Each view is built lazily on first selection and kept in a
 * cache keyed by list index, so reselecting an index reuses it. The cache empties when the list
 * changes or releaseViews runs.
 */
package com.allenex.eventicious.ui.common.widget;

import android.util.SparseArray;
import android.view.View;

import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;
import com.allenex.eventicious.ui.tabs.TabComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ShifterAdapter<T extends TabComponent>
{
    /**
     * Stays -1 until the first successful selectItem.
     */
    private int selectedIndex = -1;
    private SparseArray<View> viewCache = new SparseArray<>();

    private ArrayList<T> items = new ArrayList<>();

    private ViewShifter shifter;

    public ShifterAdapter(final ViewShifter shifter)
    {
        this.shifter = shifter;
        this.shifter.setAdapter(this);
    }

    /**
     * Tells cached views that implement AppearanceListener they are being dropped before the cache
     * is emptied.
     */
    void releaseViews()
    {
        for (int i = 0; i < viewCache.size(); i++)
        {
            if (viewCache.valueAt(i) instanceof AppearanceListener)
            {
                ((AppearanceListener) viewCache.valueAt(i)).onViewDetached();
            }
        }

        viewCache.clear();
    }

    public void setItems(final List<T> items)
    {
        if (!Objects.equals(this.items, items))
        {
            T selectedItem = null;
            View selectedView = null;

            if (selectedIndex != -1)
            {
                selectedItem = getSelectedItem();
                selectedView = getSelectedView();
            }

            viewCache.clear();

            ShifterAdapter.this.items.clear();
            ShifterAdapter.this.items.addAll(items);

            // Selected tab isn't changed
            if (selectedItem != null && selectedView != null)
            {
                // Example: the selection was index 2 and its item now sits at 0, so the old view
                // is re-cached under 0. If the item is gone, indexOf gives -1, the selection falls
                // back to 0 and nothing is cached, so the next selectItem(0) builds a fresh view.
                final int selectedItemIndex = items.indexOf(selectedItem);
                selectedIndex = Math.max(selectedItemIndex, 0);

                if (selectedItemIndex >= 0)
                {
                    viewCache.put(selectedItemIndex, selectedView);
                }
            }
        }
    }

    public void selectItem(final int index)
    {

        // An index at or past the end leaves the selection and the shown view unchanged.
        if (items.size() <= index)
        {
            return;
        }

        View selectedView = viewCache.get(index);

        if (selectedView == null)
        {
            selectedView = items.get(index).createView(shifter.getContext());
            viewCache.append(index, selectedView);
        }

        shifter.setView(selectedView);
        selectedIndex = index;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public T getSelectedItem()
    {
        // Call only after a selection; with selectedIndex at -1 the list lookup throws.
        return items.get(selectedIndex);
    }

    View getSelectedView()
    {
        return viewCache.get(selectedIndex);
    }
}
