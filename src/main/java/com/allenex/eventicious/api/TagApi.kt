package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.entities.Tag
import io.reactivex.Single

/**
 * Handles requests for the tags catalogs.
 */
interface TagApi {

    /**
     * Returns tags' contents specified in the content's specific format.
     *
     * @param contentPath The content's path in the specific content's notation.
     */
    fun loadTags(contentPath: String) : Single<List<Tag>>
}
