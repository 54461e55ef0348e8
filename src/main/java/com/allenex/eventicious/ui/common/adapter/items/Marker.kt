/*
 * Draws every marker row as a blank, full-width view whose height is set on each bind. A space
 * item gets its dimension resource converted to pixels. Any other marker collapses to zero height.
 */
package com.allenex.eventicious.ui.common.adapter.items

import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem

/**
 * Rows that mark a place in a list rather than show content, such as its leading space.
 */
interface Marker {

    interface Item : ModularItem

    /**
     * Draws a marker as an empty row; a space item takes its height.
     */
    class Delegate : AdapterModule<Item, ViewHolder<View>>() {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<View> = ViewHolder(View(parent.context).apply {
            // The row starts at zero height and only gets its real height in onBindViewHolder.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        })

        override fun onBindViewHolder(holder: ViewHolder<View>, item: Item) {
            // Example: a space item whose dimension resolves to 16px gives height 16, while a
            // marker that is not a space item gives 0.
            val height = (item as? CommonItem.SpaceItem)?.let { holder.view.resources.getDimensionPixelSize(it.height) } ?: 0
            // Reassigning the params, rather than only changing their height, makes the view
            // request a new layout, so a recycled row takes its new height.
            holder.view.layoutParams = holder.view.layoutParams.apply { this.height = height }
        }
    }
}
