/*
 * Pairs an icon-and-text item with a LinearLayout row inflated from a layout resource. A delegate
 * creates one such view per holder and, on each bind, copies the item's drawable resource and text
 * into it. The delegate reports its item class so the modular adapter can route icon-text items to
 * it.
 */
package com.allenex.eventicious.ui.common.item

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * A list row of an icon and a line of text.
 */
interface CommonViews {

    data class IconTextItem(@DrawableRes val icon: Int, val text: CharSequence) : ModularItem

    open class IconTextView @JvmOverloads constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

        protected val iconView: ImageView
        val textView: TextView

        init {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Inflates the layout into this view as root, so the two child views can only be found
            // after this call, and the ids item_icon and item_text must exist in that layout.
            inflate(context, R.layout.i_icon_text, this)
            iconView = findViewById(R.id.item_icon)
            textView = findViewById(R.id.item_text)
        }

        fun setIcon(@DrawableRes icon: Int) {
            iconView.setImageResource(icon)
        }

        var text: CharSequence?
            get() = textView.text
            set(value) {
                textView.text = value
            }
    }

    class IconTextItemDelegate : AdapterModule<IconTextItem, ViewHolder<IconTextView>>() {

        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(IconTextView(parent.context))

        override fun onBindViewHolder(holder: ViewHolder<IconTextView>, item: IconTextItem) {
            holder.view.setIcon(item.icon)
            holder.view.text = item.text
        }

        /**
         * Tells the modular adapter which item class this delegate handles.
         */
        override fun getItemClass() = IconTextItem::class.java
    }
}
