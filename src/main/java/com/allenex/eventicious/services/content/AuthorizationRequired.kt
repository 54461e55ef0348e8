/*
 * Maps the current event, if any, to whether a sign-in is needed.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.services.auth.AuthComponents
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Whether acting in the current event needs a sign-in first: true while nobody is signed in to it,
 * and when no event is current.
 */
object AuthorizationRequired {

    @JvmStatic
    fun get(tokens: AuthComponents.UserSessionStore): Function<Maybe<CurrentEventApi.EventState>, Single<Boolean>> =
            Function { event -> event.map { !tokens.hasCurrentUser(it.eventId()) }.toSingle(true) }
}
