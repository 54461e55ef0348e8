/*
 * Maps adapter positions to sections for a sticky header decoration. Callers hand in a map from
 * position ranges to sections, and every lookup scans that map for the first range holding the
 * position. The section's own id becomes the header id, so consecutive rows of one section share
 * one drawn header. Creating and binding the header view are passed on to the subclass's two
 * abstract methods.
 */
package com.allenex.eventicious.ui.common.adapter.sticky

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

/**
 * A section of a list: the rows of one section share its id and its sticky header.
 */
interface SectionItem {

    fun getSectionId(): Long
}

/**
 * The sticky headers of a list split into sections, each covering a range of adapter positions.
 * A position outside every section has no header.
 */
abstract class SectionedAdapter<VH : RecyclerView.ViewHolder, S : SectionItem> : StickyHeaderAdapter<VH> {

    /**
     * When ranges overlap, the first entry in the map's iteration order decides the section.
     */
    private var sections: Map<IntRange, S> = emptyMap()

    fun setSections(sections: Map<IntRange, S>) {
        this.sections = sections
    }

    /**
     * The section the position falls in, or null.
     */
    fun getItem(position: Int): S? = sections.entries.firstOrNull { position in it.key }?.value

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int)

    /**
     * Example: with sections 0..2 → id 7 and 3..5 → id 9, rows 0 to 2 all report 7 and share one
     * header, and row 6 reports NO_HEADER_ID.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.getSectionId() ?: StickyHeaderDecoration.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)

    override fun onBindHeaderViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position)
}

/**
 * A full-width header text view in the given theme (its text view style applies).
 */
fun inflate(parent: ViewGroup, @StyleRes theme: Int): TextView =
        TextView(ContextThemeWrapper(parent.context, theme)).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
