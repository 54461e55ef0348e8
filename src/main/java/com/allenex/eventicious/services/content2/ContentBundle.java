/*
 * Pairs the loaded event settings with the results of the content sources, as ContentLoader
 * produces them.
 */
package com.allenex.eventicious.services.content2;

import java.util.List;

final class ContentBundle {

    final LoadedSettings eventData;

    final List<LoadResult> results;

    ContentBundle(final LoadedSettings request, final List<LoadResult> items) {
        this.eventData = request;
        this.results = items;
    }

}
