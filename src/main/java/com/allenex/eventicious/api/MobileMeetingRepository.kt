/*
 * Serves MeetingApi by forwarding each call to MobileApi. Calls that return a wrapper object are
 * piped through a mapper object that extracts its items, turning a null list into an empty one.
 * Every other call returns the MobileApi result unchanged. The class keeps no state beyond the api
 * reference.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.common.entities.formatDate
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import java.util.Date

/**
 * Implements meeting operations via [MobileApi].
 */
class MobileMeetingRepository(private val api: MobileApi) : MeetingApi {
    /**
     * MeetingsMapper unwraps the Meetings wrapper.
     */
    override fun getMeetings() = api.getMeetings().map(MeetingsMapper)

    override fun getAllMeetingLocations() = api.getMeetingLocations().map(MeetingLocationsMapper)

    override fun getMeetingDuration() = api.getMinMeetingDuration()

    override fun getMeetingsAvailability() = api.getMeetingsAvailability()

    override fun createMeeting(request: MeetingCreateRequest) = api.createMeeting(request)

    override fun coordinateMeeting(request: MeetingCoordinateRequest) = api.coordinateMeeting(request)

    override fun cancelMeeting(id: Long) = api.cancelMeeting(id)

    override fun getDayIntervals(userId: Long) = api.getUserEnabledIntervals(userId).map(DayIntervalsMapper)

    override fun getMeetingLocation() = api.suggestMeetingLocation()

    /**
     * eventId may be null and is passed on as is.
     */
    override fun getMeetingDate(fromId: Long, toId: Long, eventId: Long?) = api.suggestMeetingDate(fromId, toId, eventId)

    /**
     * The date is formatted with formatDate(fromDate, false, false) before sending.
     * DateToStringMapper passes true as the second flag instead, so the two string forms may
     * differ.
     */
    override fun getMeetingLocationsOn(fromDate: Date) =
            api.getAvailableMeetingLocations(formatDate(fromDate, false, false)).map(LocationsByDateMapper)

    override fun setDayIntervals(requestSend: MeetingDaysIntervalsRequestSend) = api.saveUserEnabledIntervals(requestSend)

    /**
     * Passes true to getMeetingIntervals, and DayIntervalsAllMapper unwraps the result.
     */
    override fun getAvailableDayIntervals() = api.getMeetingIntervals(true).map(DayIntervalsAllMapper)

    /**
     * UnavailableIntervalsMapper and ScheduledDaysMapper, in the next method, both replace a null
     * item list with an empty one.
     */
    override fun getUnavailableIntervals(userId: Long) = api.getUserUnavailableIntervals(userId).map(UnavailableIntervalsMapper)

    override fun getScheduledDays(userId: Long) = api.getUserScheduledIntervals(userId).map(ScheduledDaysMapper)
}
