/*
 * Exposes an attendee's meeting data to the presentation layer. The user's current profile id
 * selects which stored meetings are observed, and the first of them becomes the displayed state.
 * reload takes the first meeting awaiting confirmation, asks the server to cancel it, and saves a
 * canceled copy stamped with the server's update time. Lifecycle hooks look up the attendee's
 * joined name on the io scheduler and pass it to the analytics tracker.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.attendees.joinNames
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.allenex.eventicious.ui.attendees.details.meetings.AttendeeMeetings.MeetingLink
import com.allenex.eventicious.ui.attendees.details.meetings.AttendeeMeetings.MeetingsState

class MeetingsInteractor(private val userId: Long,
                         private val eventId: Long,
                         private val profiles: EventDatabase2.Profiles,
                         private val attendees: EventDatabase2.AttendeeDao,
                         private val meetings: EventDatabase2.MeetingRepository,
                         private val meetingsTimeSettings: EventDatabase2.PreferenceDao,
                         private val meetingsApi: MeetingApi,
                         private val events: CurrentEventApi.CurrentEventController,
                         private val tokens: AuthComponents.UserSessionStore,
                         private val analytics: Tracker) : AttendeeMeetings.MeetingsInputs {

    /**
     * switchMap drops the previous meeting subscription whenever the profile id changes; an empty
     * meeting list maps to EmptyState, otherwise only the first meeting is shown.
     */
    override fun observeState(): Observable<MeetingsState> =
            profiles
                    .currentProfileId(userId)
                    .switchMap { profileId ->
                        meetings
                                .getMeetings(profileId, eventId)
                                .map { it.firstOrNull()?.toMeetingState() ?: MeetingsState.EmptyState }
                    }

    /**
     * Emits whether the token store holds a current user for the current event; when the id is
     * filtered out and no value remains, the default false is emitted instead.
     */
    override fun observeEmpty(): Single<Boolean> =
            events
                    .eventStream()
                    .map { it.eventId }
                    // -1 stands for "no current event"
                    .filter { it != -1L }
                    .map { tokens.hasCurrentUser(it) }
                    .toSingle(false)

    /**
     * True only when the current profile's meetings time settings report isConfigured; a missing
     * profile or missing settings yields the default false.
     */
    override fun observeLoading(): Single<Boolean> =
            profiles
                    .getCurrentProfile(userId)
                    .map { it.id }
                    .flatMap { meetingsTimeSettings.getMeetingsTimeSettings(it).map { it.isConfigured } }
                    .toSingle(false)

    /**
     * firstElement reads one snapshot of the list rather than following updates; if no meeting
     * waits for confirmation, the Maybe is empty and the Completable finishes without calling the
     * API.
     */
    override fun reload(): Completable {
        // TODO: we shouldn't work with entities in presentation layer. Map.
        return profiles
                .getCurrentProfile(userId)
                .flatMap { profile ->

                    meetings.getMeetings(profile.id, eventId)
                            .firstElement()
                            .flatMap { meetingList ->
                                Maybe.fromCallable<Meeting> {
                                    // Takes the first waiting meeting in list order, so with
                                    // several waiting meetings only one is canceled per call.
                                    meetingList.asSequence()
                                            .filter { it.status == Meeting.Status.WAIT_CONFIRMATION }
                                            .firstOrNull()
                                }
                            }
                }
                .flatMapCompletable { meeting ->
                    meetingsApi.cancelMeeting(meeting.id).flatMapCompletable {

                        val updateTime = it.updatedAt

                        // The local copy is saved only when the server supplies an update time;
                        // otherwise the Completable fails and nothing is written.
                        if (updateTime != null) {
                            MeetingEntity().apply {
                                id = meeting.id
                                // Fields are copied across under different names (initiatorId
                                // into attendeeId, topic into
                                // locationTableName); keep this mapping in step with how Meeting
                                // is read back.
                                profileId = meeting.profileId
                                attendeeId = meeting.initiatorId
                                subject = meeting.note
                                locationId = meeting.roomId
                                locationName = meeting.location
                                locationTableName = meeting.topic
                                startTime = meeting.startTime
                                status = Meeting.Status.CANCELED
                                // The timestamp comes from the cancel response, not from the local
                                // meeting.
                                this.updatedAt = updateTime
                            }.run(meetings::save)

                        } else {
                            Completable.error(IllegalStateException("Server returned null meeting update time"))
                        }
                    }
                }
    }

    override fun onAttach() {
        // Each hook starts its own lookup; if no attendee is found the Maybe is empty and no
        // analytics event is sent.
        observeAttendeeName().subscribe(analytics::onAttendeeFollowed)
    }

    override fun onDetach() {
        observeAttendeeName().subscribe(analytics::onAttendeeUnfollowed)
    }

    override fun onRetry() {
        observeAttendeeName().subscribe(analytics::onAttendeeBlocked)
    }

    /**
     * Finds the attendee by userId and eventId and joins first and last name; the query runs on
     * the io scheduler, off the caller's thread.
     */
    private fun observeAttendeeName(): Maybe<String> =
            attendees
                    .getAttendee(userId, eventId)
                    .map { joinNames(it.firstName, it.lastName) }
                    .subscribeOn(Schedulers.io())

    /**
     * The boolean argument is always false here; a link is built only when location is non-null,
     * e.g. location "Hall A" with a null roomId gives MeetingLink(null, "Hall A", topic).
     */
    private fun Meeting.toMeetingState(): MeetingsState =
            MeetingsState.NonEmptyState(id,
                                        initiatorId,
                                        status,
                                        note,
                                        startTime,
                                        false,
                                        location?.let { MeetingLink(roomId, it, topic) })

    /**
     * These extensions rename entity fields for use in this class; reload writes them back under
     * the entity's own names.
     */
    private val Meeting.initiatorId: Long get() = attendeeId
    private val Meeting.note: String? get() = subject
    private val Meeting.roomId: Long? get() = locationId
    private val Meeting.location: String? get() = locationName
    private val Meeting.topic: String? get() = locationTableName
}
