package com.allenex.eventicious.ui.menu.items

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.menu.MenuItemView

abstract class MenuApplicationItemAdapter : com.minyushov.adapter.a_2(), com.minyushov.adapter.a.a_2<MenuApplicationItem> {
    // creates the holder
    override fun b(parent: ViewGroup) = d(MenuItemView(parent.context))

    // binds the item to the holder's view
    override fun a(holder: d<MenuItemView>, item: MenuApplicationItem) = holder.a().let {
        // When both are set, titleRes is applied first and then overwritten by title.
        item.titleRes?.let { res -> it.setTitle(res) }
        item.title?.let { title -> it.setTitle(title) }
        it.setIcon(item.icon)
    }

    // same item when the type matches
    override fun a(oldItem: MenuApplicationItem, newItem: MenuApplicationItem) =
            oldItem.type == newItem.type

    // same contents when the items are equal
    override fun b(oldItem: MenuApplicationItem, newItem: MenuApplicationItem) =
            oldItem == newItem
}
