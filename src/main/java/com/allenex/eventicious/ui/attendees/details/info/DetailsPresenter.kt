/*
 * Hands the info tab's list to InfoPresenter and routes taps. A session tap is first tracked by
 * InfoPresenter and then opens that session's screen. A contact tap goes to AttendeeProfileView,
 * which starts the matching app.
 */
package com.allenex.eventicious.ui.attendees.details.info

import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem

/**
 * The info tab's presenter: the attendee's data come from the info presenter, a tapped contact is
 * opened by the profile view.
 */
class DetailsPresenter(
        private val infoPresenter: InfoPresenter,
        private val profileView: AttendeeProfileView
) : AttendeeInfoContract.DetailsView {

    /**
     * The list subscription lives in InfoPresenter, so clear must be called for it to stop.
     */
    override fun attachView(view: AttendeeInfoContract.SessionListView) = infoPresenter.attachView(view)

    override fun clear() = infoPresenter.clear()

    /**
     * Tracking runs before navigation, so the event is reported even if the new screen replaces
     * this one.
     */
    override fun onSessionClicked(item: SessionReportItem) {
        infoPresenter.onSessionClicked(item)
        // The session is identified by the item's eventId and serverId, the pair SessionDetailsKey
        // takes.
        profileView.openSession(item.eventId, item.serverId)
    }

    /** A tap on the phone. */
    override fun showFullName(text: String) = profileView.call(text)

    /** A tap on the e-mail. */
    override fun showCompany(text: String) = profileView.email(text)

    /** A tap on the VK account. */
    override fun showPosition(text: String) = profileView.openLink(text)

    /** A tap on the Facebook account. */
    override fun showPhone(text: String) = profileView.openLink(text)

    /** A tap on the LinkedIn account. */
    override fun showEmail(text: String) = profileView.openLink(text)

    /** A tap on the Twitter account. */
    override fun showDescription(text: String) = profileView.openLink(text)
}
