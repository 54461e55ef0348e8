/*
 * Supplies divider rows: a data-less item and a concrete adapter module that creates a DividerView
 * for each holder and binds nothing.
 */
package com.allenex.eventicious.ui.menu.divider

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem

interface DividerItems {

  class DividerItem : ModularItem

  class DividerAdapter : AdapterModule<DividerItem, ViewHolder<DividerView>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<DividerView> {
      val dividerView = DividerView(parent.context)
      return ViewHolder(dividerView)
    }

    override fun onBindViewHolder(holder: ViewHolder<DividerView>, item: DividerItem) {
      // Dividers carry no data to bind
    }

    override fun areItemsTheSame(oldItem: DividerItem, newItem: DividerItem): Boolean = true
    /**
     * Every divider counts as the same item with unchanged contents, so comparisons between
     * dividers never report a change.
     */
    override fun areContentsTheSame(oldItem: DividerItem, newItem: DividerItem): Boolean = true
  }
}
