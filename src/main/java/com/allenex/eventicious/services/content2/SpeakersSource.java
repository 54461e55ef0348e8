/*
 * Preloads the thumbnails of the speakers in an attendee result. Wrapping the result in
 * Single.just with flatMapCompletable defers building the list of image loads until subscription,
 * so each subscriber builds and runs its own set.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.mobile.entities.Attendee;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.LinkedList;
import java.util.List;

final class SpeakersSource extends Completable {

    @NotNull
    private final CompletableSource source;

    SpeakersSource(@NotNull final PicassoOkHttpDownloader downloader,
                   @NotNull final EmbeddedAssets assets,
                   @NotNull final AttendeesSource.AttendeesResult result) {

        this.source = Single
                .just(result)
                .flatMapCompletable(r -> loadSpeakers(downloader, assets, r));
    }

    @NotNull
    private static CompletableSource loadSpeakers(@NotNull final PicassoOkHttpDownloader downloader,
                                                  @NotNull final EmbeddedAssets assets,
                                                  @NotNull final AttendeesSource.AttendeesResult result) {

        // A result without attendees has nothing to preload and completes at once.
        if (result.attendees == null) return Completable.complete();

        // preload the thumbnails of speakers only
        final List<CompletableSource> completables = new LinkedList<>();
        for (final Attendee attendee : result.attendees) {
            final String role = attendee.getRole();
            // Upper-casing the role lets "speaker" and "Speaker" match alike, given that the
            // enum's text is upper case. Attendees lacking a role or a thumbnail are skipped.
            if (role != null
                    && com.allenex.eventicious.db.entities.Attendee.Role.SPEAKER.toString().equals(role.toUpperCase())
                    && attendee.getThumbnail() != null) {
                completables.add(ImagePreloader.factory.create(attendee.getThumbnail(), downloader, assets));
            }
        }

        // The thumbnails load concurrently; the merge fails on the first failed load, and an empty
        // list completes immediately.
        return Completable.merge(completables);
    }

    @Override
    protected void subscribeActual(@NotNull final CompletableObserver observer) {
        this.source.subscribe(observer);
    }

}
