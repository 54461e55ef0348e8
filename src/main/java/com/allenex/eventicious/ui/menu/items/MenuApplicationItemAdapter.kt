package com.allenex.eventicious.ui.menu.items

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.menu.MenuItemView

abstract class MenuApplicationItemAdapter : com.minyushov.adapter.AdapterModule<MenuApplicationItem, ViewHolder<MenuItemView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<MenuApplicationItem> {
    // creates the holder
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MenuItemView(parent.context))

    // binds the item to the holder's view
    override fun onBindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuApplicationItem) = holder.view.let {
        // When both are set, titleRes is applied first and then overwritten by title.
        item.titleRes?.let { res -> it.setTitle(res) }
        item.title?.let { title -> it.setTitle(title) }
        it.setIcon(item.icon)
    }

    // same item when the type matches
    override fun areItemsTheSame(oldItem: MenuApplicationItem, newItem: MenuApplicationItem) =
            oldItem.type == newItem.type

    // same contents when the items are equal
    override fun areContentsTheSame(oldItem: MenuApplicationItem, newItem: MenuApplicationItem) =
            oldItem == newItem
}
