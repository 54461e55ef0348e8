package com.allenex.eventicious.services.content2;

import java.util.List;

/**
 * The loaded settings plus one result for each distinct source.
 */
final class ContentBundle {

    final LoadedSettings request;

    final List<LoadResult> items;

    ContentBundle(final LoadedSettings request, final List<LoadResult> items) {
        this.request = request;
        this.items = items;
    }

}
