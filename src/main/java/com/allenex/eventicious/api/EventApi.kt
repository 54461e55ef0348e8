package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.EventStrings
import com.allenex.eventicious.api.content.entities.Schedule
import com.allenex.eventicious.api.mobile.entities.Event
import com.allenex.eventicious.api.mobile.entities.EventContentInfo
import com.allenex.eventicious.api.mobile.entities.EventSearchItem
import com.allenex.eventicious.api.mobile.entities.EventTime
import com.allenex.eventicious.api.mobile.entities.EventVersion
import io.reactivex.Single

/**
 * Handles requests for event related operations.
 */
interface EventApi {

    /**
     * Returns a list of events.
     *
     * @param lastId Id of the last event.
     * @param token The token of the device.
     * @param lastSync Last synchronization date.
     */
    fun getEvents(lastId: Long, token: String, lastSync: String) : Single<List<Event>>

    /**
     * Returns a list of events by the specified search query.
     *
     * @param eventId Identifier of event for search
     * @param name The name of an event
     * @param eventname The name of an event
     */
    fun searchEvents(eventId:Long, name : String, eventname:String): Single<List<EventSearchItem>>

    /**
     * Returns a content version.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getEventVersion(eventKey: String): Single<EventVersion>

    /**
     * Returns the settings of an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getEventSettings(eventKey: String) : Single<EventSettings>

    /**
     * Returns the strings of an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getEventStrings(eventKey: String): Single<EventStrings>

    /**
     * Returns schedule of an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getSchedule(eventKey: String): Single<Schedule>

    /**
     * Returns event's time statuses.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getEventTime(eventKey: String): Single<EventTime>

    /**
     * Returns content info of an event.
     *
     * @param eventkey Identifier of the event.
     * @param contenteventid Content event id.
     */
    fun getEventContentInfo(eventkey: Long,contenteventid:String) : Single<EventContentInfo>
}
