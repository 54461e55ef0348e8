/*
 * Pairs a logo item, which holds a drawable resource id, with an adapter module. The module builds
 * an EventiciousLogoView for each holder and shows the item's resource on bind. The adapter is
 * abstract, so a subclass supplies what the click plugin needs.
 */
package com.allenex.eventicious.ui.menu.branding

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem

interface EventiciousLogos {

    data class EventiciousLogoItem(val imageRes: Int) : ModularItem {
        override fun toString(): String = "Item(image=$imageRes)"
    }

    abstract class EventiciousLogoAdapter : AdapterModule<EventiciousLogoItem, ViewHolder<EventiciousLogoView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<EventiciousLogoItem> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<EventiciousLogoView> {
            val logoView = EventiciousLogoView(parent.context)
            return ViewHolder(logoView)
        }

        override fun onBindViewHolder(holder: ViewHolder<EventiciousLogoView>, item: EventiciousLogoItem) {
            holder.view.setImage(item.imageRes)
        }

        /**
         * Returns true for any pair, so whether a holder is rebound is left to areContentsTheSame,
         * which compares resource ids through data-class equality.
         */
        override fun areItemsTheSame(oldItem: EventiciousLogoItem, newItem: EventiciousLogoItem): Boolean = true

        override fun areContentsTheSame(oldItem: EventiciousLogoItem, newItem: EventiciousLogoItem): Boolean = oldItem == newItem
    }
}
