/*
 * Declares the two places a sessions list can send a tapped row, so the list views can hand off a
 * row without knowing the screens.
 */
package com.allenex.eventicious.ui.sessions.common

import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem

/**
 * Where a tap on a row of a sessions list leads: the session's details or the advert's site.
 */
interface SessionsRouter {

    fun openSession(session: SessionItem)

    fun openAdvertisement(advertisement: AdvertItem)
}
