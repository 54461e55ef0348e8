/*
 * ViewPager adapter over a list of tabs, where each page's view is built by that tab's createView.
 */
package com.allenex.eventicious.ui.tabs

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.allenex.eventicious.ui.common.widget.ViewPagerAdapter

class TabAdapter<T : TabComponent>(private val viewPager: ViewPager) : ViewPagerAdapter() {

    private val tabs = mutableListOf<T>()

    init {
        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
    }

    override fun getCount(): Int = tabs.size

    override fun createPageView(position: Int, container: ViewGroup): View {
        val tab = tabs[position]
        return tab.createView(container.context)
    }

    fun setItems(newTabs: List<T>) {
        // Compares the lists by equality, so passing the same tabs again does not rebuild the
        // pages.
        if (newTabs != tabs) {
            tabs.clear()
            tabs.addAll(newTabs)

            // Setting the adapter to null and back forces the ViewPager to drop its pages and
            // recreate them from the new list.
            viewPager.adapter = null
            viewPager.adapter = this
        }
    }

    fun getItem(position: Int): T = tabs[position]
}
