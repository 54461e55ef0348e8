/*
 * Keeps a map from position ranges to section items and, by a linear scan for the first range
 * containing a position, answers which section and which range a row is in. The section's time in
 * milliseconds serves as the sticky header id, so sections sharing a time share one header id.
 */
package com.allenex.eventicious.ui.common.header

import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.allenex.eventicious.ui.common.adapter.section.SectionItem

/**
 * Tells which section a position of a list belongs to.
 */
interface HeaderProvider {

    /**
     * The positions of the section holding this position, or null outside every section.
     */
    fun getRange(position: Int): IntRange?
}

/**
 * Sticky section headers of a list: each section is a range of positions with its header item.
 */
abstract class SectionedAdapter<VH : RecyclerView.ViewHolder> : StickyHeaderAdapter<VH>, HeaderProvider {

    var sections: Map<IntRange, SectionItem> = emptyMap()

    fun setHeaders(headers: Map<IntRange, SectionItem>) {
        sections = headers
    }

    fun getSection(position: Int): SectionItem? = sections.entries.firstOrNull { position in it.key }?.value

    /**
     * Returns the range key itself, which gives callers the section's first and last position.
     */
    override fun getRange(position: Int): IntRange? = sections.keys.firstOrNull { position in it }

    override fun getHeaderId(position: Int): Long = getSection(position)?.timeMillis ?: StickyHeaderDecoration.NO_HEADER_ID
}
