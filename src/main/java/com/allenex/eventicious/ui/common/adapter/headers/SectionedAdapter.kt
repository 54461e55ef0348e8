/*
 * Base for adapters with sticky headers. Callers supply a map from position ranges to SectionItem,
 * and the adapter answers StickyHeaderDecoration's queries from that map. Creating and binding the
 * header views is left to subclasses.
 */
package com.allenex.eventicious.ui.common.adapter.headers

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

/**
 * Sticky headers over ranges of a list: each range of adapter positions has a section header;
 * rows outside every range have none.
 */
abstract class SectionedAdapter<VH : RecyclerView.ViewHolder> : StickyHeaderAdapter<VH>, HeaderProvider {

    /**
     * Replaced whole by updateHeaders. Lookups scan it in map order, so with overlapping ranges
     * the first matching entry wins.
     */
    private var headers: Map<IntRange, SectionItem> = emptyMap()

    fun updateHeaders(headers: Map<IntRange, SectionItem>) {
        this.headers = headers
    }

    fun getHeaderItem(position: Int): SectionItem? =
            headers.entries.firstOrNull { position in it.key }?.value

    override fun getSectionRange(position: Int): IntRange? =
            headers.keys.firstOrNull { position in it }

    override fun getHeaderId(position: Int): Long =
            getHeaderItem(position)?.id() ?: StickyHeaderDecoration.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): VH = createHolder(parent)

    override fun onBindHeaderViewHolder(holder: VH, position: Int) = bindHolder(holder, position)

    abstract fun createHolder(parent: ViewGroup): VH

    abstract fun bindHolder(holder: VH, position: Int)
}
