/*
 * Runs the content sources that the event's components need and gathers their results into one
 * ContentBundle. Sources are collected per component into a set and then subscribed together with
 * Single.zip. Zip emits once all sources have succeeded and fails as soon as any one of them
 * fails.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.Api;
import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ContentLoader extends Single<ContentBundle> {

    private final Single<ContentBundle> source;

    private ContentLoader(@NotNull final Api api,
                          @NotNull final DatabaseFacade db,
                          @NotNull final UserSessionStore userSession,
                          @NotNull final PicassoOkHttpDownloader downloader,
                          @NotNull final EmbeddedAssets assets,
                          @NotNull final LoadedSettings request) {

        // a set, so that equal sources from several components load once
        final Set<ContentSource<? extends LoadResult>> sources = new HashSet<>();
        // One component may add several sources: a schedule component contributes four, and a
        // component of no known type contributes none.
        for (final EventComponent component : request.settings.getComponents()) {
            sources.addAll(ContentSource.createSources(
                    api, db, userSession, downloader, assets, request.contentInfo, request.settings, component));
        }

        // Single.zip signals an error when it has no sources instead of emitting, so an event
        // whose components need nothing gets an empty bundle directly.
        if (sources.isEmpty()) {
            this.source = Single.just(new ContentBundle(request, Collections.emptyList()));
        } else {
            // Results arrive as an Object array in the set's iteration order, which a HashSet does
            // not define, so nothing may rely on positions.
            this.source = Single.zip(sources, results -> ContentLoader.toBundle(request, results));
        }
    }

    static ContentLoader create(@NotNull final Api api,
                                @NotNull final DatabaseFacade db,
                                @NotNull final UserSessionStore userSession,
                                @NotNull final PicassoOkHttpDownloader downloader,
                                @NotNull final EmbeddedAssets assets,
                                @NotNull final LoadedSettings request) {
        return new ContentLoader(api, db, userSession, downloader, assets, request);
    }

    private static ContentBundle toBundle(@NotNull final LoadedSettings request,
                                          @NotNull final Object[] data) {
        // The array length serves only as the list's initial capacity; only elements that are
        // LoadResult are kept.
        final List<LoadResult> items = new ArrayList<>(data.length);
        for (final Object o : data) {
            if (o instanceof LoadResult) {
                items.add((LoadResult) o);
            }
        }
        return new ContentBundle(request, items);
    }

    @Override
    protected void subscribeActual(@NotNull final SingleObserver<? super ContentBundle> observer) {
        // Construction only assembles the chain, and the sources start when a subscriber arrives
        // here.
        this.source.subscribe(observer);
    }

}
