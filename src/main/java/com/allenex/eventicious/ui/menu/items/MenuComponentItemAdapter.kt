/*
 * Adapter module for component menu entries: it makes a MenuItemView for each row and fills in its
 * title, icon and badge from the item. For list diffing, items with the same id count as one item,
 * and their contents count as unchanged when they are equal.
 */
package com.allenex.eventicious.ui.menu.items

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.services.assets.IconResolver
import com.allenex.eventicious.ui.menu.MenuItemView
import ru.ptfrussia.R

abstract class MenuComponentItemAdapter : com.minyushov.adapter.AdapterModule<MenuComponentItem, ViewHolder<MenuItemView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<MenuComponentItem> {
    // creates the holder
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MenuItemView(parent.context))

    // binds the item to the holder's view
    override fun onBindViewHolder(holder: ViewHolder<MenuItemView>, item: MenuComponentItem) =
            holder.view.let {
                it.setTitle(item.component.title)
                // Resolves the component's icon at size 32, passing the calendar drawable as the
                // default.
                it.setIcon(IconResolver.getIcon32(
                        item.component.icon,
                        R.drawable.icon_calendar_32
                ))
                // The badge object is handed to the view as is.
                it.setBadge(item.badge)
            }

    // same item when the id matches
    override fun areItemsTheSame(oldItem: MenuComponentItem, newItem: MenuComponentItem) =
            oldItem.id == newItem.id

    // same contents when the items are equal
    override fun areContentsTheSame(oldItem: MenuComponentItem, newItem: MenuComponentItem) =
            oldItem == newItem
}
