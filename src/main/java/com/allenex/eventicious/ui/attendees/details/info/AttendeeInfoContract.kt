/*
 * Declares the views of the attendee info tab: a session list with an empty state, and a details
 * view. The details view receives the list view, the text of each field and session taps.
 */
package com.allenex.eventicious.ui.attendees.details.info

import com.allenex.eventicious.ui.common.widget.ActionBottomSheet
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.minyushov.adapter.ModularItem

/**
 * The info tab of the attendee details: the attendee's contacts, about texts and sessions.
 */
interface AttendeeInfoContract {

    /**
     * showEmptyState and hideEmptyState pair with showList and hideList, and showSheet opens the
     * bottom sheet the caller has built.
     */
    interface SessionListView {

        fun showEmptyState()

        fun hideEmptyState()

        fun showList()

        fun hideList()

        fun showItems(items: List<ModularItem>)

        fun showSheet(sheet: ActionBottomSheet.Builder)
    }

    /**
     * What the tab's view reports: its lifecycle, a tap on a session and a tap on each kind of
     * contact (in the order phone, e-mail, VK, Facebook, LinkedIn, Twitter).
     */
    interface DetailsView {

        fun attachView(view: SessionListView)

        fun clear()

        fun onSessionClicked(item: SessionReportItem)

        fun showFullName(text: String)

        fun showCompany(text: String)

        fun showPosition(text: String)

        fun showPhone(text: String)

        fun showEmail(text: String)

        fun showDescription(text: String)
    }
}
