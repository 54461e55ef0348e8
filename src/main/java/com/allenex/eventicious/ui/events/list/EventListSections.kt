package com.allenex.eventicious.ui.events.list

import androidx.annotation.StringRes
import java.util.concurrent.TimeUnit

/**
 * A model that divides list of events into normal and 'archived' sections.
 * [items] contains all of the items in the list in right order (normal first, then archive), [headers]
 * contains indexes of 'archive' and its header setting.
 */
class EventListSections(items: List<EventItems.EventItem>,
                        @StringRes headerTitle: Int) {

    /**
     * Orders events by end time, latest first; a null end time compares lower than any date, so
     * those events sort last.
     */
    internal class DescendingDateComparator<T> : Comparator<T> {

        @Suppress("UNCHECKED_CAST")
        override fun compare(left: T, right: T): Int = compareValues((right as EventItems.EventItem).endTime, (left as EventItems.EventItem).endTime)
    }

    val items: List<EventItems.EventItem>
    val headers: Map<IntRange, SectionHeaderAdapter.HeaderItem>

    init {
        val now = System.currentTimeMillis()

        val (archived, active) = items.partition {
            // An event is archived only once more than one full day has passed since its end time,
            // e.g. ended 25 hours ago; events without an end time stay active.
            it.endTime?.let { now - it.time > dayMillis } == true
        }

        val (archivedSorted, activeSorted) = Pair(
                archived.sortedWith(DescendingDateComparator()),
                active.sortedWith(compareBy(EventItems.EventItem::startTime, EventItems.EventItem::endTime)))

        // Active events come first, so the archived range always starts at activeSorted.size.
        this.items = activeSorted + archivedSorted
        // With 3 active and 2 archived items the header covers indexes 3..4; with no archived
        // items there is no header at all.
        this.headers = when {
            archivedSorted.isEmpty() -> mapOf()
            else -> mapOf(IntRange(activeSorted.size, activeSorted.size + archivedSorted.size - 1)
                    to SectionHeaderAdapter.HeaderItem(headerTitle))
        }
    }

    companion object {
        private val dayMillis = TimeUnit.DAYS.toMillis(1)
    }
}
