/*
 * Pairs the tag list's adapter module with the router that receives its clicks. The adapter makes
 * one SessionTagView per row, fills in its color and name on bind, and hands a tapped tag to the
 * router. Its identity and content checks let the list tell a moved or changed tag from a new one.
 */
package com.allenex.eventicious.ui.sessions.details.info.tags

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.plugins.ItemClickPlugin

interface SessionTagsContract {

  interface SessionTagsRouter {
    fun openTag(tag: SessionTag)
  }

  class SessionTagsAdapter(private val router: SessionTagsRouter) : AdapterModule<SessionTag, ViewHolder<SessionTagView>>(),
      ItemClickPlugin<SessionTag> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionTagView> = ViewHolder(SessionTagView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<SessionTagView>, item: SessionTag) {
      holder.view.setColor(item.color)
      holder.view.setName(item.name)
    }

    /**
     * Identity needs both ids, so two tags with the same id but different eventId count as
     * different items.
     */
    override fun areItemsTheSame(item1: SessionTag, item2: SessionTag) = item1.eventId == item2.eventId && item1.id == item2.id

    /**
     * Compares only the fields that onBindViewHolder shows, so a change in any other field does
     * not rebind the row.
     */
    override fun areContentsTheSame(item1: SessionTag, item2: SessionTag) = item1.name == item2.name &&
        item1.color == item2.color

    /**
     * Passes the whole tag so the router also gets eventId; position is ignored.
     */
    override fun onItemClicked(item: SessionTag, position: Int) = router.openTag(item)
  }
}
