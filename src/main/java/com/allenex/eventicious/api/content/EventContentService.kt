/*
 * Retrofit interface that fetches event content as JSON files, each method issuing a GET for the
 * file named in its annotation and returning an RxJava Single that emits one parsed entity or an
 * error. Every call takes a base URL, sent as the "X-Base-URL" request header rather than built
 * into the path.
 */
package com.allenex.eventicious.api.content

import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.EventStrings
import com.allenex.eventicious.api.content.entities.GlobalMap
import com.allenex.eventicious.api.content.entities.IndoorMapCollection
import com.allenex.eventicious.api.content.entities.IndoorMaps
import com.allenex.eventicious.api.content.entities.Schedule
import com.allenex.eventicious.api.content.entities.Tags
import com.allenex.eventicious.api.mobile.entities.EventVersion

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Header

interface EventContentService {
    /**
     * The updated-content file is parsed into the same Schedule type that holds the event
     * schedule.
     */
    @GET("UpdatedContent.json")
    fun getUpdatedContent(@Header("X-Base-URL") baseUrl: String): Single<Schedule>

    @GET("Tags.json")
    fun getTags(@Header("X-Base-URL") baseUrl: String): Single<Tags>

    @GET("EventStrings.json")
    fun getEventStrings(@Header("X-Base-URL") baseUrl: String): Single<EventStrings>

    @GET("EventSettings.json")
    fun getEventSettings(@Header("X-Base-URL") baseUrl: String): Single<EventSettings>

    @GET("IndoorMap.json")
    fun getIndoorMaps(@Header("X-Base-URL") baseUrl: String): Single<IndoorMaps>

    @GET("GlobalMap.json")
    fun getGlobalMap(@Header("X-Base-URL") baseUrl: String): Single<GlobalMap>

    @GET("IndoorMapCollection.json")
    fun getIndoorMapCollection(@Header("X-Base-URL") baseUrl: String): Single<IndoorMapCollection>

    /**
     * ConferenceInfo.json is parsed into EventVersion, a type from the mobile entities package,
     * not a content entity.
     */
    @GET("ConferenceInfo.json")
    fun getConferenceInfo(@Header("X-Base-URL") baseUrl: String): Single<EventVersion>
}
