/*
 * Turns an attendee link into navigation to that attendee's detail screen. The second path segment
 * is read as the attendee id, and the current event id comes from the events manager's event
 * stream. The attendee row is loaded for that pair, and Flow is pointed at the resulting key on
 * the main thread.
 */
package com.allenex.eventicious.ui.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.joinNames
import flow.Flow
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class AttendeeUriHandler(private val context: Context) : BaseUriHandler() {
    override fun canHandle(uri: Uri): Boolean = super.canHandle(uri) && uri.pathSegments?.firstOrNull() == "attendee"

    override fun handle(uri: Uri, arguments: Bundle?): Completable = Single.just(uri).map {
        // For path segments attendee/42 this yields 42. A missing second segment or a non-numeric
        // one makes the Completable fail.
        it.pathSegments[1].toLong()
    }.flatMapCompletable { attendeeId ->
        getAppComponent(context).eventsComponent.manager.eventStream().map { it.eventId }.flatMap { eventId ->
            getAppComponent(context).database().attendeeDao
                    .getAttendee(eventId, attendeeId)
        }.flatMapCompletable { attendee ->
            Completable.fromAction {
                val flow = Flow.get(context)
                flow.set(AttendeeKey(attendee.eventId, attendee.attendeeId,
                        joinNames(attendee.firstName, attendee.lastName), AttendeeKey.Source.ATTENDEE))
            }.subscribeOn(AndroidSchedulers.mainThread())
        }
    }
}
