package com.allenex.eventicious.ui.menu.items

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.services.assets.IconResolver
import com.allenex.eventicious.ui.menu.MenuItemView
import ru.ptfrussia.R

abstract class MenuComponentItemAdapter : com.minyushov.adapter.a_2(), com.minyushov.adapter.a.a_2<MenuComponentItem> {
    // creates the holder
    override fun b(parent: ViewGroup) = d(MenuItemView(parent.context))

    // binds the item to the holder's view
    override fun a(holder: d<MenuItemView>, item: MenuComponentItem) =
            holder.a().let {
                it.setTitle(item.component.title)
                // A missing or unknown icon falls back to the 32px calendar drawable.
                it.setIcon(IconResolver.getIcon32(
                        item.component.icon,
                        R.drawable.icon_calendar_32
                ))
                // The badge is bound on every bind, so a changed badge makes the items unequal and
                // the row rebinds.
                it.setBadge(item.badge)
            }

    // same item when the id matches
    override fun a(oldItem: MenuComponentItem, newItem: MenuComponentItem) =
            oldItem.id == newItem.id

    // same contents when the items are equal
    override fun b(oldItem: MenuComponentItem, newItem: MenuComponentItem) =
            oldItem == newItem
}
