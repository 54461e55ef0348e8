/*
 * Binds menu entries to HeaderView rows. Each item carries the logo type, a title, a picture
 * address and a target address, and onBindViewHolder sets the mode before loading the picture into
 * the image or icon slot. Long taps reach the subclass through onItemLongClick, via one touch
 * listener that all holders share and that is attached only while a row is attached to the window.
 */
package com.allenex.eventicious.ui.menu.branding

import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.ui.common.util.LongTapTouchListener
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem

interface MenuEntries {

    data class MenuEntryItem(
        val type: EventSettings.Branding.MenuLogo.Type,
        val title: String?,
        val image: String?,
        val targetUrl: String?
    ) : ModularItem {
        override fun toString(): String = "Item(type=$type, title=$title, image=$image, targetUrl=$targetUrl)"
    }

    abstract class MenuEntryAdapter : AdapterModule<MenuEntryItem, ViewHolder<HeaderView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<MenuEntryItem> {

        /**
         * One instance serves every row. The pressed view is passed through to onItemLongClick, so
         * the subclass receives the row that was long-tapped.
         */
        private val clickListener = object : LongTapTouchListener() {
            override fun onLongTap(view: View) = onItemLongClick(view)
        }

        override fun onViewAttachedToWindow(holder: ViewHolder<HeaderView>) {
            super.onViewAttachedToWindow(holder)
            holder.view.setOnTouchListener(clickListener)
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder<HeaderView>) {
            super.onViewDetachedFromWindow(holder)
            // Clearing on detach means a detached row holds no reference to the listener until it
            // is attached again.
            holder.view.setOnTouchListener(null)
        }

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<HeaderView> {
            val headerView = HeaderView(parent.context)
            return ViewHolder(headerView)
        }

        override fun onBindViewHolder(holder: ViewHolder<HeaderView>, item: MenuEntryItem) {
            holder.view.apply {
                setLogoType(item.type)
                setTitle(item.title)

                // Only the slot matching the type is loaded. The other slot keeps its previous
                // drawable, but setLogoType has already hidden it.
                when (item.type) {
                    EventSettings.Branding.MenuLogo.Type.IMAGE -> setImage(item.image)
                    EventSettings.Branding.MenuLogo.Type.ICON -> setIcon(item.image)
                }
            }
        }

        override fun areItemsTheSame(oldItem: MenuEntryItem, newItem: MenuEntryItem) = true

        override fun areContentsTheSame(oldItem: MenuEntryItem, newItem: MenuEntryItem) = oldItem == newItem

        abstract fun onItemLongClick(view: View)
    }
}
