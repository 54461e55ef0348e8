package com.allenex.eventicious.ui.menu.branding

import android.view.View
import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.ui.common.util.LongTapTouchListener
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g

interface MenuEntries {

    data class MenuEntryItem(
        val type: EventSettings.Branding.MenuLogo.Type,
        val title: String?,
        val image: String?,
        val targetUrl: String?
    ) : g {
        override fun toString(): String = "Item(type=$type, title=$title, image=$image, targetUrl=$targetUrl)"
    }

    abstract class MenuEntryAdapter : a_2<MenuEntryItem, d<HeaderView>>(), com.minyushov.adapter.a.a_2<MenuEntryItem> {

        /**
         * One listener serves every row, so it works out the row from the view it receives.
         */
        private val clickListener = object : LongTapTouchListener() {
            override fun onLongTap(view: View) = onItemClicked(view)
        }

        override fun a(holder: d<HeaderView>) {
            super.a(holder)
            // The listener is set on attach and removed on detach, so detached views keep no
            // reference back to this adapter.
            holder.a().setOnTouchListener(clickListener)
        }

        override fun b(holder: d<HeaderView>) {
            super.b(holder)
            holder.a().setOnTouchListener(null)
        }

        override fun b(parent: ViewGroup): d<HeaderView> {
            val headerView = HeaderView(parent.context)
            return d(headerView)
        }

        override fun a(holder: d<HeaderView>, item: MenuEntryItem) {
            holder.a().apply {
                // The type sets visibility before any image loads, so only the matching view gets
                // content.
                setLogoType(item.type)
                setTitle(item.title)

                // The image field feeds the image view or the icon view depending on type; the
                // other keeps whatever it last showed.
                when (item.type) {
                    EventSettings.Branding.MenuLogo.Type.IMAGE -> setImage(item.image)
                    EventSettings.Branding.MenuLogo.Type.ICON -> setIcon(item.image)
                }
            }
        }

        override fun a(oldItem: MenuEntryItem, newItem: MenuEntryItem) = true

        override fun b(oldItem: MenuEntryItem, newItem: MenuEntryItem) = oldItem == newItem

        abstract fun onItemClicked(view: View)
    }
}
