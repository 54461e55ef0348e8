/*
 * Implements every tab selection callback as a no-op, so subclasses override only the events they
 * need.
 */
package com.allenex.eventicious.ui.common.widget.a;

import com.google.android.material.tabs.TabLayout;

public abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener
{
    @Override
    public void onTabSelected(final TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab)
    {

    }
}
