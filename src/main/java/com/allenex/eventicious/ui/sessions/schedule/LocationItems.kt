/*
 * Location selector of the schedule. Item holds a location's server id, name and selected flag,
 * LocationAdapter binds items into LocationView cells, and LocationView shows the name in a themed
 * frame. Diffing keys on serverId, so renaming or selecting a location updates its existing cell
 * rather than replacing it.
 */
package com.allenex.eventicious.ui.sessions.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.common.Dismissible
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import ru.ptfrussia.R

interface LocationItems {

    class Item(val serverId: Long,
               val name: String,
               val isSelected: Boolean) : Dismissible, ModularItem {

        /**
         * Only the selected location is dismissible.
         */
        override val isDismissible: Boolean
            get() = isSelected

        override fun equals(other: Any?): Boolean =
                if (this !== other) other is Item && serverId == other.serverId
                        && name == other.name && isSelected == other.isSelected else true

        override fun hashCode(): Int {
            // The hash boxes serverId as a Long, then mixes in name and isSelected with the factor
            // 31. It covers the same fields that equals compares.
            var result = java.lang.Long.valueOf(serverId).hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + if (isSelected) 1 else 0
            return result
        }

        override fun toString(): String =
                "Item(serverId=$serverId, name=$name, isSelected=$isSelected)"
    }

    abstract class LocationAdapter : AdapterModule<Item, ViewHolder<LocationView>>(), ItemClickPlugin<Item> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<LocationView> =
                ViewHolder(LocationView(parent.context))

        override fun onBindViewHolder(holder: ViewHolder<LocationView>, item: Item) {
            with(holder.view) {
                setLocationName(item.name)
                isSelected = item.isSelected
            }
        }

        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
                oldItem.serverId == newItem.serverId

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean =
                oldItem == newItem
    }

    /**
     * FrameLayout cell for one location. The defaults for attrs and defStyleAttr let code build it
     * from a context alone.
     */
    class LocationView(context: Context,
                       attrs: AttributeSet? = null,
                       defStyleAttr: Int = 0)
        : FrameLayout(ContextThemeWrapper(context, R.style.Eventicious_Theme_Schedule_Location), attrs, defStyleAttr) {

        /**
         * This method is declared above the field it uses, but it can only be called after init
         * has assigned locationNameView.
         */
        fun setLocationName(name: String) {
            locationNameView.text = name
        }

        private val locationNameView: TextView

        init {
            // getContext() returns the ContextThemeWrapper passed to the superclass, not the raw
            // constructor argument, so the inflated row picks up the location style.
            inflate(getContext(), R.layout.i_location, this)
            locationNameView = findViewById(R.id.location_name)
        }
    }
}
