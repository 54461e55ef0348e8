package com.allenex.eventicious.ui.menu.divider

import android.view.ViewGroup
import androidx.g.c.a.d
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g

interface DividerItems {

  class DividerItem : g

  class DividerAdapter : a_2<DividerItem, d<DividerView>>() {

    override fun b(parent: ViewGroup): d<DividerView> {
      val dividerView = DividerView(parent.context)
      return d(dividerView)
    }

    override fun a(holder: d<DividerView>, item: DividerItem) {
      // Dividers carry no data to bind
    }

    /**
     * Any two dividers count as the same item, and with no content they always count as equal, so
     * a divider is never rebound.
     */
    override fun a(oldItem: DividerItem, newItem: DividerItem): Boolean = true
    override fun b(oldItem: DividerItem, newItem: DividerItem): Boolean = true
  }
}
