/*
 * Declares the view and presenter of the attendee details screen and the header data passed
 * between them. The presenter is attached to a View and pushes the header, the favourite state and
 * the tabs to it. Until detach, it hears back tab selections, favourite toggles and photo taps.
 */
package com.allenex.eventicious.ui.attendees.details

import androidx.annotation.StringRes
import com.allenex.eventicious.ui.common.widget.ViewShifter
import com.allenex.eventicious.ui.tabs.TabComponent

/**
 * The attendee details screen: a header with the attendee's photo and name, the favourite toggle
 * and the tabs (info, chat, meeting) the event offers for the attendee.
 */
interface AttendeeDetailsContract {

    interface HeaderData {
        val firstName: String?
        val lastName: String?
        val photoUrl: String?
        val isAuthorized: Boolean

        /**
         * The full-size photo the header opens, or null when there is none.
         */
        val photoKey: String?
    }

    /**
     * A data class, so two headers holding the same values are equal.
     */
    data class Header(
            override val firstName: String?,
            override val lastName: String?,
            override val photoUrl: String?,
            override val isAuthorized: Boolean,
            override val photoKey: String?
    ) : HeaderData

    interface HeaderView {

        fun setViewShifter(viewShifter: ViewShifter)

        /**
         * selectedTabIndex is a position in tabs.
         */
        fun setTabs(tabs: List<TabComponent>, selectedTabIndex: Int)
    }

    interface View {

        fun getCurrentTab(): AttendeeDetailsTab.Type

        fun showHeader(header: Header)

        fun setFavorite(favorite: Boolean)

        /**
         * index is the position in tabs to select; the presenter passes 0 when the wanted tab is
         * absent.
         */
        fun showTabs(tabs: List<AttendeeDetailsTab>, index: Int)

        fun showMessage(@StringRes messageRes: Int)
    }

    interface Presenter {

        fun attach(view: View)

        fun detach()

        fun onTabSelected(type: AttendeeDetailsTab.Type)

        fun onFavoriteChanged(favorite: Boolean)

        fun onPhotoClick(title: String, photo: String)
    }
}
