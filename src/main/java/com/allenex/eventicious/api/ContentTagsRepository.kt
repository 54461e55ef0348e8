package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.EventContentService
import com.allenex.eventicious.api.content.entities.Tags

/**
 * Requests methods for the tags catalogs.
 *
 * @property contentApi API for requesting content.
 */
class ContentTagsRepository(private val contentApi: EventContentService) : TagApi {

    /**
     * The response's tags are mapped to a list, so an absent tags field in the response yields an
     * empty list instead of null, and subscribers never need a null check.
     */
    override fun loadTags(contentPath: String) = contentApi
        .getTags(contentPath)
        .map(TagsMapper::extractTags)

    /**
     * Maps tag related api entities to domain level.
     */
    private object TagsMapper {
        /**
         * Extracts a list of tags, empty when the response has none.
         */
        fun extractTags(response: Tags) = response.tags ?: emptyList()
    }
}
