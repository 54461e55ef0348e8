package com.allenex.eventicious.ui.sessions.details.info.time

import android.view.ViewGroup
import androidx.g.c.a.d
import com.minyushov.adapter.a_2
import com.minyushov.adapter.g
import java.util.Date

interface TimeRangeContract {

  /**
   * Holds a single time range row.
   */
  class TimeRangeAdapter : a_2<Item, d<TimeRangeView>>() {

    override fun b(parent: ViewGroup) = d(TimeRangeView(parent.context))

    override fun a(holder: d<TimeRangeView>, item: Item) {
      holder.a().setRange(item.startDate, item.endDate)
    }

    /**
     * Any two items count as the same row, so a new range rebinds in place instead of swapping
     * rows.
     */
    override fun a(item1: Item, item2: Item) = true

    override fun b(item1: Item, item2: Item) =
      item1.startDate == item2.startDate && item1.endDate == item2.endDate
  }

  /**
   * Plain value holder; data class equality compares both dates.
   */
  data class Item(val startDate: Date, val endDate: Date) : g
}
