/*
 * Shows a text item in a TextView inflated from a layout resource. A link movement method is set
 * once, when the holder is created, so clickable spans respond to taps on every later bind.
 */
package com.allenex.eventicious.ui.common.item

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * A list row of a (styled) text, whose links can be tapped.
 */
interface TextItems {

    data class TextItem(val text: CharSequence) : ModularItem

    class TextItemDelegate : AdapterModule<TextItem, ViewHolder<TextView>>() {

        override fun onCreateViewHolder(parent: ViewGroup) =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_text, parent, false) as TextView)
                        .apply { view.movementMethod = LinkMovementMethod.getInstance() }

        override fun onBindViewHolder(holder: ViewHolder<TextView>, item: TextItem) {
            holder.view.text = item.text
        }

        override fun getItemClass() = TextItem::class.java
    }
}
