/*
 * Declares the three parts of the found-attendees screen. The passive view shows the grouped list,
 * the sign-up button, errors, the pending status and a busy state. The presenter handles its
 * clicks, and the router opens the next screens.
 */
package com.allenex.eventicious.ui.registration.enummap

import androidx.annotation.StringRes
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts
import com.allenex.eventicious.ui.registration.profile.FoundProfile
import com.minyushov.adapter.ModularItem

/**
 * Contracts of the screen that lists the attendees found by a last name.
 */
interface SearchContract {

    interface SearchViewContract {

        /**
         * The found attendees, grouped under their headers.
         */
        fun setItems(items: List<ModularItem>)

        fun setSignUpButtonVisible(visible: Boolean)

        fun showError(@StringRes message: Int)

        /**
         * Tells that the registration waits for approval; confirming goes on to sign in.
         */
        fun showPendingStatus()

        /**
         * Turned off together with setProgressVisible(true) while a PIN request runs, and back on
         * when it ends.
         */
        fun setTouchesEnabled(enabled: Boolean)

        fun setProgressVisible(visible: Boolean)
    }

    interface Presenter {

        fun attachView(view: SearchViewContract)

        fun detachView()

        fun onItemClick(item: SearchItems.SearchItem)

        fun onSignUpClick()

        fun onSignInClick()

        fun isValid(): Boolean
    }

    /**
     * Where the screen leads: the sign-up form, the confirmation of a found attendee, sign in.
     */
    interface MenuRouterContract : RegistrationContracts.Router {

        fun onSignUpClick()

        /**
         * The FoundProfile carries the picked attendee's id and names to the confirmation.
         */
        fun onItemClick(name: FoundProfile)

        fun onSignInClick()
    }
}
