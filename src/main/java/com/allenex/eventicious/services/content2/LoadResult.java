package com.allenex.eventicious.services.content2;

/**
 * Marker interface implemented by the results of content loading.
 */
interface LoadResult {
}
