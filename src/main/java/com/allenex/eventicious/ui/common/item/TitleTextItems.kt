/*
 * Binds a caption string resource and a text into two child TextViews of an inflated row layout.
 */
package com.allenex.eventicious.ui.common.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * A list row of a caption over a text.
 */
interface TitleTextItems {

    data class TitleTextItem(@StringRes val title: Int, val text: CharSequence) : ModularItem

    class TitleTextItemDelegate : AdapterModule<TitleTextItem, ViewHolder<View>>() {

        override fun onCreateViewHolder(parent: ViewGroup) =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_title_text, parent, false))

        override fun onBindViewHolder(holder: ViewHolder<View>, item: TitleTextItem) {
            // Views are looked up by id on every bind rather than kept in the holder; the title is
            // a string resource id, so setText(Int) resolves it.
            holder.view.findViewById<TextView>(R.id.item_title).setText(item.title)
            holder.view.findViewById<TextView>(R.id.item_text).text = item.text
        }

        override fun getItemClass() = TitleTextItem::class.java
    }
}
