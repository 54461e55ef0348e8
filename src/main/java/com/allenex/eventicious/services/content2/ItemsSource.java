/*
 * Preloads images referenced by a content bundle. Each result is mapped to a Completable: attendee
 * results become a SpeakersSource and all others complete at once. The list is then merged, so all
 * preloads run concurrently.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

final class ItemsSource extends Completable {

    @NotNull
    private final CompletableSource source;

    ItemsSource(@NotNull final PicassoOkHttpDownloader downloader,
                @NotNull final EmbeddedAssets assets,
                @NotNull final ContentBundle bundle) {

        // An empty results list yields an empty merge, which completes at once. Completable.merge
        // fails as soon as one preload fails and disposes the others.
        this.source = Observable
                .fromIterable(bundle.results)
                .map(r -> loadItem(downloader, assets, r))
                .toList()
                .flatMapCompletable(Completable::merge);
    }

    private static Completable loadItem(@NotNull final PicassoOkHttpDownloader downloader,
                                        @NotNull final EmbeddedAssets assets,
                                        @NotNull final LoadResult result) {
        if (result instanceof AttendeesSource.AttendeesResult) {
            return new SpeakersSource(downloader, assets, (AttendeesSource.AttendeesResult) result);
        }
        return Completable.complete();
    }

    @Override
    protected void subscribeActual(@NotNull final CompletableObserver observer) {
        // The chain is assembled in the constructor, and each subscription runs it again.
        this.source.subscribe(observer);
    }

}
