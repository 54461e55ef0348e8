/*
 * Opens the session list, filtered by location or by tag, for schedule links. The query parameter
 * is converted to a numeric id paired with its filter type. It is then combined with the current
 * event id from the events manager to build the list key that Flow navigates to on the main
 * thread.
 */
package com.allenex.eventicious.ui.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.sessions.list.SessionsKey
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ScheduleUriHandler(private val context: Context) : BaseUriHandler() {
    /**
     * Requires at least one of the two query parameters, so once canHandle has passed, handle
     * never reaches the else branch.
     */
    override fun canHandle(uri: Uri): Boolean = super.canHandle(uri)
            && uri.pathSegments?.firstOrNull() == "schedule"
            && (uri.getQueryParameter("location") != null || uri.getQueryParameter("tag") != null)

    override fun handle(uri: Uri, arguments: Bundle?): Completable =
            Single.just(uri).map {
                val location = uri.getQueryParameter("location")
                val tag = uri.getQueryParameter("tag")

                // Location wins when both are present: location=3&tag=7 yields (3, LOCATION). A
                // non-numeric value fails the Completable with NumberFormatException.
                when {
                    location != null -> Pair(location.toLong(), SessionsKey.Type.LOCATION)

                    tag != null -> Pair(tag.toLong(), SessionsKey.Type.TAG)

                    else -> throw IllegalArgumentException("Uri $uri parameters are not supported")
                }
            }.flatMapCompletable({ (targetId, type) ->
                getAppComponent(context).eventsComponent.manager.eventStream()
                        .map { it.eventId }
                        .flatMapCompletable { eventId ->
                            Completable.fromAction {
                                val flow = Flow.get(context)
                                flow.set(SessionsKey(eventId, targetId, type))
                            }.subscribeOn(AndroidSchedulers.mainThread())
                        }
            })
}
