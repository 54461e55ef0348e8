/*
 * Turns search-screen actions into navigation on the Flow history found from the given context.
 * Opening a session pushes a details key, opening an advert pushes a web key built from the
 * advert's site and title, and closing hands the back press to the progress object from
 * UiServices.
 */
package com.allenex.eventicious.ui.sessions.search

import android.content.Context
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.details.SessionDetailsKey
import com.allenex.eventicious.ui.sessions.search.SearchContract.Router
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.componentmap.WebResource
import flow.Flow

class SessionSearchRouter(
        private val context: Context
) : Router {
    override fun openSession(session: SessionItem) {
        // The details key carries the session's event and server id.
        Flow.get(context).set(SessionDetailsKey(session.eventId, session.serverId))
    }

    override fun openAdvertisement(advertisement: AdvertItem) {
        // A null site becomes an empty string, so the web key is still built and pushed instead of
        // failing here.
        val link = advertisement.site.orEmpty()

        val webResource: WebResource = WebResource.Link(link, advertisement.title)

        Flow.get(context).set(WebKey(resource = webResource, environment = WebEnvironment.CONTENT))
    }

    override fun closeScreen() {
        UiServices.from(context).progress.onBackPressed()
    }
}
