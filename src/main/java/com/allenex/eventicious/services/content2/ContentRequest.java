/*
 * Carries what the content sources need for one update: the key, the content path and locale from
 * the server's content info, and the resolved version entity.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.db.entities.ContentVersionInfo;

import org.jetbrains.annotations.NotNull;

final class ContentRequest {

    final ContentKey key;

    final ContentVersionInfo content;

    @NotNull
    final String contentPath;

    @NotNull
    final String locale;

    ContentRequest(@NotNull final ContentKey key,
                   @NotNull final String contentPath,
                   @NotNull final String locale,
                   @NotNull final ContentVersionInfo content) {
        this.key = key;
        this.contentPath = contentPath;
        this.locale = locale;
        this.content = content;
    }

}
