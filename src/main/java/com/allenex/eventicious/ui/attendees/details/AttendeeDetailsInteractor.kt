/*
 * Reads the attendee from the database and derives the list of tab types from two live sources:
 * the current event's components and the signed-in profile's id. The list is rebuilt whenever
 * either source emits.
 */
package com.allenex.eventicious.ui.attendees.details

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.ChatComponentHolder
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.MeetingsComponentHolder
import io.reactivex.Observable

/**
 * The attendee shown on the details screen and the tabs the event offers for them: the info tab
 * always, the chat and the meeting tabs when the event has those components and the signed-in
 * profile is somebody else.
 */
class AttendeeDetailsInteractor(
        val eventId: Long,
        val attendeeId: Long,
        private val events: CurrentEventApi.CurrentEventController,
        private val attendees: EventDatabase2.AttendeeDao,
        private val profiles: EventDatabase2.Profiles,
        private val analytics: Tracker
) {

    fun observeAttendee(): Observable<Attendee> = attendees.observeAttendee(eventId, attendeeId)

    /**
     * combineLatest waits for both sources before emitting its first list, and switchMap drops the
     * item stream of an earlier matching event. For example, profile 5 viewing attendee 7 with a
     * chat component gives [INFO, CHAT], while profile 7 viewing attendee 7 gives [INFO].
     * distinctUntilChanged skips a list equal to the last one.
     */
    fun observeTabs(): Observable<List<AttendeeDetailsTab.Type>> =
            Observable.combineLatest(
                    events.events()
                            .filter { it.eventId() == eventId }
                            .switchMap { it.items() },
                    profiles.currentProfileId(eventId),
                    io.reactivex.functions.BiFunction<List<com.allenex.eventicious.services.content.Event2<*>>, Long, List<AttendeeDetailsTab.Type>> { components, profileId ->
                        val types = mutableListOf(AttendeeDetailsTab.Type.INFO)
                        if (profileId != attendeeId) {
                            // The order INFO, CHAT, MEETING is fixed here and carries through to
                            // the tabs built from it.
                            if (components.any { it is ChatComponentHolder }) types.add(AttendeeDetailsTab.Type.CHAT)
                            if (components.any { it is MeetingsComponentHolder }) types.add(AttendeeDetailsTab.Type.MEETING)
                        }
                        types
                    })
                    .distinctUntilChanged()
}
