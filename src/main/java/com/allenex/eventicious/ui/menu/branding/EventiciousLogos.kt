package com.allenex.eventicious.ui.menu.branding

import android.view.ViewGroup
import androidx.g.c.a.d
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g

interface EventiciousLogos {

    /**
     * The item holds only a drawable resource id, so equality comes down to comparing that one
     * integer.
     */
    data class EventiciousLogoItem(val imageRes: Int) : g {
        override fun toString(): String = "Item(image=$imageRes)"
    }

    abstract class EventiciousLogoAdapter : a_2<EventiciousLogoItem, d<EventiciousLogoView>>(), com.minyushov.adapter.a.a_2<EventiciousLogoItem> {

        override fun b(parent: ViewGroup): d<EventiciousLogoView> {
            val logoView = EventiciousLogoView(parent.context)
            return d(logoView)
        }

        override fun a(holder: d<EventiciousLogoView>, item: EventiciousLogoItem) {
            holder.a().setImage(item.imageRes)
        }

        /**
         * Every logo item counts as the same item; rebinding then relies only on the content check
         * below.
         */
        override fun a(oldItem: EventiciousLogoItem, newItem: EventiciousLogoItem): Boolean = true

        override fun b(oldItem: EventiciousLogoItem, newItem: EventiciousLogoItem): Boolean = oldItem == newItem
    }
}
