/*
 * Exposes the API configuration plus eleven remote data sources as read-only properties, so
 * callers reach every endpoint group through one object that DefaultApi implements.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.ApiConfig

interface Api {
    val mobileSettings: ApiConfig

    val syncApi: QuestionApi

    val serverTime: ServerTimeProvider
    val eventData: EventApi
    val attendeeSource: AttendeeApi
    val favoritesSource: FavoritesApi
    val prefs: AccountApi
    val versions: SurveyApi
    val sessionStore: MediaApi
    val notifications: MeetingApi
    val contentSettings: MapApi
    val search: TagApi
}
