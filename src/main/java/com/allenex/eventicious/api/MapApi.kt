package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.entities.GlobalMap
import com.allenex.eventicious.api.content.entities.IndoorMap
import com.allenex.eventicious.api.content.entities.IndoorMapInfo
import io.reactivex.Single

/**
 * Handles requests for map related operations.
 */
interface MapApi {

    /**
     * Returns global map of an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getGlobalMap(eventKey: String) : Single<GlobalMap>

    /**
     * Returns a list of indoor maps of an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getIndoorMaps(eventKey: String) : Single<List<IndoorMap>>

    /**
     * Returns a list of indoor maps' metadata for an event.
     *
     * @param eventKey The event's key, retrieved from the back-end.
     */
    fun getIndoorMapInfos(eventKey: String) : Single<List<IndoorMapInfo>>
}
