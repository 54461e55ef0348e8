/*
 * Implements MapApi by handing each content path to EventContentService. The global map passes
 * through unchanged. Both indoor map calls unwrap their container object into a plain list, and a
 * null list becomes an empty one.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.EventContentService
import com.allenex.eventicious.api.content.entities.GlobalMap
import com.allenex.eventicious.api.content.entities.IndoorMap
import com.allenex.eventicious.api.content.entities.IndoorMapInfo
import io.reactivex.Single

class ContentMapsApi(private val contentApi: EventContentService) : MapApi {

    override fun getGlobalMap(contentPath: String): Single<GlobalMap> = contentApi.getGlobalMap(contentPath)

    override fun getIndoorMaps(contentPath: String): Single<List<IndoorMap>> = contentApi.getIndoorMaps(contentPath).map(IndoorMapsExtractor)

    override fun getIndoorMapInfos(contentPath: String): Single<List<IndoorMapInfo>> =
        contentApi.getIndoorMapCollection(contentPath).map(IndoorMapInfosExtractor)
}
