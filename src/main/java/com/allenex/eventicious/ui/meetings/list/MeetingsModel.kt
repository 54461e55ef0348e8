/*
 * Supplies the meetings list screen with three things: a live stream of meeting items for the
 * event's current profile, the user's sign-in state, and whether the one-time time-settings alert
 * is due. Each meeting is joined with its attendee record, and a meeting is left out when that
 * lookup yields null. The flag that shouldShowAlert reads through VisibilityFilter is the same one
 * setTimeAlertShown writes, so marking the alert shown turns later checks to false.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.db.EventDatabase2.AttendeeDao
import com.allenex.eventicious.db.EventDatabase2.MeetingRepository
import com.allenex.eventicious.db.EventDatabase2.PreferenceDao
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore
import com.allenex.eventicious.ui.meetings.list.MapNavigator.ListItem.MeetingItem
import io.reactivex.Observable
import io.reactivex.Single

class MeetingsModel(private val eventId: Long,
                    private val profiles: Profiles,
                    private val contacts: AttendeeDao,
                    private val meetings: MeetingRepository,
                    private val meetingsTimeSettings: PreferenceDao,
                    private val tokens: UserSessionStore,
                    private val analytics: Tracker) : MeetingsContract.Model {

    // A profile id of -1 means there is no current profile, so there are no meetings
    override fun meetings() = profiles.currentProfileId(eventId)
            .switchMap { profileId -> if (profileId == -1L) Observable.just(emptyList()) else meetings.observeMeetings(profileId) }
            .map { meetings -> meetings.mapNotNull { meeting -> contacts.getAttendee(eventId, meeting.attendeeId).blockingGet()?.let { buildMeetingItem(meeting, it) } } }
            .map(MeetingsDataMapper)

    /**
     * fromCallable defers the session lookup until subscription, so it runs on the presenter's io
     * scheduler rather than at call time.
     */
    override fun authorized(): Single<Boolean> = Single.fromCallable { tokens.hasCurrentUser(eventId) }

    /**
     * Unlike authorized(), this session check runs as soon as the method is called, and a
     * signed-out user gets false without any database read.
     */
    override fun shouldShowAlert(): Single<Boolean> = if (tokens.hasCurrentUser(eventId)) {
        // If there is no current profile, the result is false. If the profile has no stored time
        // settings, it is true. Otherwise VisibilityFilter decides: for example, unconfigured and
        // never shown gives true.
        profiles.getCurrentProfile(eventId)
                .map(ProfileIdMapper)
                .flatMap { profileId -> meetingsTimeSettings.getMeetingsTimeSettings(profileId).map(VisibilityFilter).defaultIfEmpty(true) }
                .toSingle(false)
    } else {
        Single.just(false)
    }

    /**
     * Stores the shown flag for the current profile so later shouldShowAlert calls return false.
     * With no current profile it completes without writing.
     */
    override fun setTimeAlertShown() = profiles.getCurrentProfile(eventId)
            .map(CurrentProfileIdMapper)
            .flatMapCompletable { meetingsTimeSettings.setMeetingsAlertShown(it, true) }

    override fun onResume() = analytics.onInfoOpened()

    override fun onPause() = analytics.onSettingsOpened()

    /**
     * Copies only the fields a list row needs, and builds attendee info only when an attendee is
     * given.
     */
    private fun buildMeetingItem(meeting: Meeting, attendee: Attendee?) = MeetingItem(
            id = meeting.id,
            attendee = if (attendee != null) buildAttendeeInfo(attendee) else null,
            status = meeting.status,
            time = meeting.startTime,
            updatedAt = meeting.updatedAt)

    private fun buildAttendeeInfo(attendee: Attendee) = MeetingItem.Attendee(
            id = attendee.attendeeId,
            firstName = attendee.firstName,
            lastName = attendee.lastName,
            company = attendee.company,
            position = attendee.position,
            image = attendee.image,
            isAuthorized = attendee.isAuthorized)
}
