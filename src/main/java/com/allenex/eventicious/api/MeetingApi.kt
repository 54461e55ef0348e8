package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.Meeting
import com.allenex.eventicious.api.mobile.entities.MeetingDate
import com.allenex.eventicious.api.mobile.entities.MeetingDayIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingDuration
import com.allenex.eventicious.api.mobile.entities.MeetingLocation
import com.allenex.eventicious.api.mobile.entities.MeetingScheduledDay
import com.allenex.eventicious.api.mobile.entities.MeetingUnavailableInterval
import com.allenex.eventicious.api.mobile.entities.MeetingsAvailability
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateResponse
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.eventicious.api.mobile.entities.operations.MeetingsCancelResponse
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * Handles requests for meeting related operations.
 */
interface MeetingApi {

    /**
     * Returns a list of the current profile's meetings.
     */
    fun getMeetings() : Single<List<Meeting>>

    /**
     * Returns the duration of a meeting.
     */
    fun getMeetingDuration() : Single<MeetingDuration>

    /**
     * Returns the organizer's location of the meetings.
     */
    fun getMeetingLocation() : Single<MeetingLocation>

    /**
     * Returns all the available locations of the meetings.
     */
    fun getAllMeetingLocations() : Single<List<MeetingLocation>>

    /**
     * Returns a list of locations of meetings' availability on a specified date.
     *
     * @param date Date to check the availability on.
     */
    fun getMeetingLocationsOn(date: Date) : Single<List<MeetingLocation>>

    /**
     * Returns meeting availability on a specified date.
     *
     * @param date Date to check the availability on, in milliseconds.
     * @param attendeeId Id of the attendee.
     * @param meetingId Optional id of a meeting.
     */
    fun getMeetingDate(date: Long, attendeeId: Long, meetingId: Long?) : Single<MeetingDate>

    /**
     * Checks whether the current user's meetings are available.
     */
    fun getMeetingsAvailability() : Single<MeetingsAvailability>

    /**
     * Returns available day intervals of the current user.
     */
    fun getAvailableDayIntervals() : Single<List<MeetingDayIntervals>>

    /**
     * Returns scheduled days of a specified attendee.
     *
     * @param attendeeId Id of the attendee.
     */
    fun getScheduledDays(attendeeId: Long) : Single<List<MeetingScheduledDay>>

    /**
     * Returns day intervals of a specified attendee.
     *
     * @param attendeeId Id of the attendee to check the availability on.
     */
    fun getDayIntervals(attendeeId: Long) : Single<List<MeetingDayIntervals>>

    /**
     * Returns unavailable intervals of a specified attendee.
     *
     * @param attendeeId Id of the attendee.
     */
    fun getUnavailableIntervals(attendeeId: Long) :Single<List<MeetingUnavailableInterval>>

    /**
     * Saves day intervals of the current user.
     *
     * @param request Day intervals request body.
     */
    fun setDayIntervals(request: MeetingDaysIntervalsRequestSend) : Completable

    /**
     * Creates a new meeting.
     *
     * @param request Meeting creation request body.
     */
    fun createMeeting(request: MeetingCreateRequest) : Single<MeetingCreateResponse>

    /**
     * Coordinates a new meeting time.
     *
     * @param body Meeting coordination request body.
     */
    fun coordinateMeeting(body: MeetingCoordinateRequest) : Single<MeetingCoordinateResponse>

    /*
     * Cancels an existing meeting.
     *
     * @param operationId Operation Id.
     */
    fun cancelMeeting(operationId: Long) : Single<MeetingsCancelResponse>
}
