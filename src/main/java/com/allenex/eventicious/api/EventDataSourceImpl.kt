/*
 * Serves event data from two backends: event lists, search, content info and current time come
 * from MobileApi, while version, settings, strings and schedule are read from EventContentService
 * by content path. Null result lists become empty lists.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.EventContentService
import com.allenex.eventicious.api.exception.isNotFound
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.Event
import com.allenex.eventicious.api.mobile.entities.EventContentInfo
import com.allenex.eventicious.api.mobile.entities.EventSearchItem
import com.allenex.eventicious.api.mobile.entities.EventTime
import com.allenex.eventicious.api.mobile.entities.EventVersion
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.EventStrings
import com.allenex.eventicious.api.content.entities.Schedule
import io.reactivex.Single

class EventDataSourceImpl (
    private val apiVersion: String,
    private val mobileApi: MobileApi,
    private val contentApi: EventContentService
) : EventApi {
    override fun getEvents(eventId: Long, locale: String, image: String): Single<List<Event>> {
        return mobileApi.getEvents(eventId, locale, image).map { it.events ?: emptyList() }
    }

    /**
     * A not-found error counts as no matches and gives an empty list; any other error still
     * reaches the subscriber.
     */
    override fun searchEvents(eventId: Long, locale: String, query: String): Single<List<EventSearchItem>> {
        return mobileApi
            .searchEvents(eventId, locale, query)
            .map { it.results ?: emptyList() }
            .onErrorResumeNext { if (it.isNotFound) Single.just(emptyList()) else Single.error(it) }
    }

    /**
     * Sends the apiVersion from the constructor, which DefaultApi fills from
     * mobileSettings.version.
     */
    override fun getEventContentInfo(eventId: Long, locale: String): Single<EventContentInfo> {
        return mobileApi.getEventContent(eventId, locale, apiVersion)
    }

    /**
     * The version comes from the conference info endpoint, and getSchedule below reads the
     * updated-content endpoint.
     */
    override fun getEventVersion(contentPath: String): Single<EventVersion> {
        return contentApi.getConferenceInfo(contentPath)
    }

    override fun getEventSettings(contentPath: String): Single<EventSettings> {
        return contentApi.getEventSettings(contentPath)
    }

    override fun getEventStrings(contentPath: String): Single<EventStrings> {
        return contentApi.getEventStrings(contentPath)
    }

    override fun getSchedule(contentPath: String): Single<Schedule> {
        return contentApi.getUpdatedContent(contentPath)
    }

    /**
     * Unlike the other methods here, this takes the caller's token and no event id.
     */
    override fun getEventTime(token: String): Single<EventTime> {
        return mobileApi.getCurrentEventTime(token)
    }
}
