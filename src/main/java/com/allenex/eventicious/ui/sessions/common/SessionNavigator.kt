/*
 * Routes taps in the sessions list to other screens by setting a new key on the Flow obtained from
 * the context. A session opens its details by event and server ID, and an advertisement opens its
 * site in a content web screen.
 */
package com.allenex.eventicious.ui.sessions.common

import android.content.Context
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.details.SessionDetailsKey
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.componentmap.WebResource
import flow.Flow

class SessionNavigator(private val context: Context) : SessionsRouter {

    override fun openSession(session: SessionItem) {
        val flow = Flow.get(context)
        flow.set(SessionDetailsKey(session.eventId, session.serverId))
    }

    override fun openAdvertisement(advertisement: AdvertItem) {
        val flow = Flow.get(context)
        // An advert without a site opens with an empty URL.
        val url = advertisement.site ?: ""
        val res = WebResource.Link(url, advertisement.title)
        val key = WebKey(resource = res, environment = WebEnvironment.CONTENT)
        flow.set(key)
    }

}
