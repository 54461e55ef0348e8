/*
 * Supplies a sticky header decoration with a two-part header, a text header above a session time
 * view, stacked in one vertical layout. Callers pass maps from row position to header and to
 * subheader through bind. A header is drawn only at positions present in the header map, and its
 * id is the position itself, so each such row gets a header of its own. Subclasses create both
 * parts and fill them, receiving the row position.
 */
package com.allenex.eventicious.ui.common.header

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.allenex.eventicious.ui.common.adapter.header.createHeaderView
import com.allenex.eventicious.ui.common.adapter.section.SectionItem
import com.allenex.eventicious.ui.sessions.common.views.SessionTimeHeaderView

/**
 * Headers of a list of sessions, drawn above a row: the row's header (its day) and its subheader
 * (its times). A row without a header has none drawn.
 */
abstract class BaseHeaderProvider : StickyHeaderAdapter<BaseHeaderProvider.HeaderHolder> {

    /**
     * Keyed by adapter position; bind replaces both maps as a whole.
     */
    private var headers: Map<Int, SectionItem> = emptyMap()
    private var subheaders: Map<Int, Any> = emptyMap()

    class HeaderHolder(view: ViewGroup,
                       val header: ViewHolder<out TextView>,
                       val session: ViewHolder<SessionTimeHeaderView>) : RecyclerView.ViewHolder(view)

    /**
     * Takes the header and subheader of each row position.
     */
    fun bind(headers: Map<Int, SectionItem>, subheaders: Map<Int, Any>) {
        this.headers = headers
        this.subheaders = subheaders
    }

    fun getHeader(position: Int): SectionItem? = headers[position]

    fun getSubheader(position: Int): Any? = subheaders[position]

    protected fun createHeaderView(parent: ViewGroup, @StyleRes style: Int): TextView = parent.createHeaderView(style)

    abstract fun createHeaderViewHolder(parent: ViewGroup): ViewHolder<out TextView>

    abstract fun bindHeader(holder: ViewHolder<TextView>, subheaderPosition: Int)

    abstract fun createSessionViewHolder(parent: ViewGroup): ViewHolder<SessionTimeHeaderView>

    abstract fun bindSession(holder: ViewHolder<SessionTimeHeaderView>, subheaderPosition: Int)

    /**
     * Example: headers at positions 0 and 4 give ids 0 and 4 to those rows, and NO_HEADER_ID to
     * rows 1 to 3.
     */
    override fun getHeaderId(position: Int): Long =
            if (headers.containsKey(position)) position.toLong() else StickyHeaderDecoration.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val layout = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Both parts are created with the layout as their parent, then added to it in order, so
        // the header sits above the session view.
        val header = createHeaderViewHolder(layout)
        val session = createSessionViewHolder(layout)
        layout.addView(header.itemView)
        layout.addView(session.itemView)
        return HeaderHolder(layout, header, session)
    }

    /**
     * The cast drops the out projection so bindHeader can set text on the view; the holder is the
     * one createHeaderViewHolder returned for this layout.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        bindHeader(holder.header as ViewHolder<TextView>, position)
        bindSession(holder.session, position)
    }
}
