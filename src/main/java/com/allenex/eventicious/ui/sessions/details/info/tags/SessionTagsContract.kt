package com.allenex.eventicious.ui.sessions.details.info.tags

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.minyushov.adapter.a_2

interface SessionTagsContract {

  interface SessionTagsRouter {
    fun openTag(tag: SessionTag)
  }

  /**
   * Binds session tags to rows; two tags count as the same row only when both eventId and id
   * match, so tags from different events never merge.
   */
  class SessionTagsAdapter(private val router: SessionTagsRouter) : a_2<SessionTag, d<SessionTagView>>(),
      com.minyushov.adapter.a.a_2<SessionTag> {

    override fun b(parent: ViewGroup): d<SessionTagView> = d(SessionTagView(parent.context))

    override fun a(holder: d<SessionTagView>, item: SessionTag) {
      holder.a().setColor(item.color)
      holder.a().setName(item.name)
    }

    override fun a(item1: SessionTag, item2: SessionTag) = item1.eventId == item2.eventId && item1.id == item2.id

    /**
     * Content equality covers only the visible fields, name and color; a change elsewhere leaves
     * the row unbound.
     */
    override fun b(item1: SessionTag, item2: SessionTag) = item1.name == item2.name &&
        item1.color == item2.color

    /**
     * Any tap on a tag row goes to the router, ignoring the position.
     */
    override fun a(item: SessionTag, position: Int) = router.openTag(item)
  }
}
