/*
 * TabLayout helpers: a tab lookup that throws on a bad index, and setupTabs, which rebuilds the
 * tabs from TabComponents and selects one.
 */
package com.allenex.eventicious.ui.common.widget

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.TabComponent

fun TabLayout.getTabOrThrow(index: Int): TabLayout.Tab =
        getTabAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $tabCount")

fun TabLayout.setupTabs(tabs: List<TabComponent>, selectedIndex: Int) {
    removeAllTabs()

    // After removeAllTabs the count is zero, so one tab is added per component. Each tab without a
    // custom view asks its component for one, and the view's parent stops clipping children.
    if (tabCount < tabs.size) {
        repeat(tabs.size) {
            addTab(newTab())
        }
    }

    for (tabIndex in 0 until tabCount) {
        getTabAt(tabIndex)?.let { tab ->
            val view = tab.customView ?: run {
                val tabView = tabs[tabIndex].createTabView(context, tab)
                tabView
            }

            (view.parent as ViewGroup).clipChildren = false

            if (tabIndex == selectedIndex) {
                tab.select()
            }
        }
    }
}
