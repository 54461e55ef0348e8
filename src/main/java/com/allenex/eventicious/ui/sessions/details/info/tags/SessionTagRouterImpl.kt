/*
 * Navigates to the sessions list filtered by the tapped tag by handing Flow a TAG-type SessionsKey
 * built from the tag's eventId and id.
 */
package com.allenex.eventicious.ui.sessions.details.info.tags

import android.content.Context
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.list.SessionsKey
import flow.Flow

class SessionTagRouterImpl(private val context: Context) : SessionTagsContract.SessionTagsRouter {

    override fun openTag(tag: SessionTag) {
        Flow.get(context).set(SessionsKey(tag.eventId, tag.id, SessionsKey.Type.TAG))
    }
}
