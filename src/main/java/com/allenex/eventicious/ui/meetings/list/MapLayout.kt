/*
 * Turns a list of meeting items into the rows a meeting list shows, along with the index range
 * that each status header covers. The init block sorts the meetings with a chain of comparators
 * and puts the settings button first when there is at least one meeting. It then groups the sorted
 * meetings by status to work out each group's position range in the final list.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.ui.meetings.list.MapNavigator.ListItem.MeetingItem
import com.allenex.eventicious.ui.meetings.list.MapNavigator.ListItem.SettingsButtonItem
import com.allenex.eventicious.ui.meetings.list.PinRenderer.StatusHeaderItem
import com.minyushov.adapter.ModularItem

class MapLayout(items: List<MeetingItem>) {
    val items: List<ModularItem>
    /**
     * Keys are inclusive index ranges into items: for 2 waiting and 3 confirmed meetings they are
     * 1..2 and 3..5. The map is empty when there are no meetings.
     */
    val pages: Map<IntRange, StatusHeaderItem>

    init {
        val comparator = StatusComparator<MeetingItem>()
                .then(TimeComparator)
                .then(FirstNameComparator)
                .then(LastNameComparator)

        val sortedMeetings = items.sortedWith(comparator)

        this.items = if (sortedMeetings.isNotEmpty())
            listOf(SettingsButtonItem) + sortedMeetings
        else sortedMeetings

        val statusGroups = sortedMeetings.groupBy { it.status }
        // Position 0 is taken by the settings button, so the first group starts at 1
        var start = 1
        // groupBy keeps the order in which each status first appears, which after sorting is
        // status order, so the ranges come out consecutive.
        pages = statusGroups.keys.map {
            val status = it
            val header = StatusHeaderItem(status)
            val meetings = statusGroups[status].orEmpty()

            val range = IntRange(start, meetings.size + start - 1)
            start += meetings.size

            Pair(range, header)
        }.toMap()
    }

    class StatusComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = (a as MeetingItem).status.compareTo((b as MeetingItem).status)
    }

    object TimeComparator : Comparator<Any> {
        /**
         * Only decides between meetings of equal status: confirmed ones go by ascending time with
         * a null time first, and all others go newest updatedAt first.
         */
        fun compareMeetings(a: MeetingItem, b: MeetingItem): Int =
                if (a.status == Meeting.Status.CONFIRMED && b.status == Meeting.Status.CONFIRMED)
                    compareValues(a.time, b.time)
                else compareValues(b.updatedAt, a.updatedAt)

        override fun compare(a: Any, b: Any): Int =
                compareMeetings(a as MeetingItem, b as MeetingItem)
    }

    object FirstNameComparator : Comparator<MeetingItem> {
        override fun compare(a: MeetingItem, b: MeetingItem): Int =
                compareValues(a.attendee?.firstName, b.attendee?.firstName)
    }

    object LastNameComparator : Comparator<MeetingItem> {
        override fun compare(a: MeetingItem, b: MeetingItem): Int =
                compareValues(a.attendee?.lastName, b.attendee?.lastName)
    }

}
