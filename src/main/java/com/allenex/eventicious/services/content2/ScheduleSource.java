/*
 * Loads an event's schedule only when the locally stored version is older than the requested one,
 * and preloads its advertisement images before emitting. The stored version is read from the
 * content info repository. Both a skipped reload and a successful one end in a ScheduleData, where
 * a null schedule means nothing was fetched. equals and hashCode cover the event id, locale,
 * content path and requested version, so ContentLoader's set merges two schedule sources built
 * from the same request.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.EventApi;
import com.allenex.eventicious.api.content.entities.Advertisement;
import com.allenex.eventicious.api.content.entities.Schedule;
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository;
import com.allenex.eventicious.db.entities.ContentVersionInfo;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

final class ScheduleSource extends ContentSource<ScheduleSource.ScheduleData> {

    /**
     * Result wrapper whose schedule is null when the stored version was not older and no request
     * was made.
     */
    static class ScheduleData implements LoadResult {
        final Schedule schedule;

        ScheduleData(final Schedule schedule) {
            this.schedule = schedule;
        }
    }

    @NotNull
    private final Single<ScheduleData> source;

    @NotNull
    private final String locale;

    @NotNull
    private final String contentPath;

    private final long eventId;

    /**
     * May be null, and is handed as it is both to equals and to the version check.
     */
    @Nullable
    private final ContentVersionInfo request;

    /**
     * The stored version, or ContentVersionInfo.EMPTY when none is stored, passes the filter only
     * if the requested version is newer. A rejection leaves the Maybe empty, and toSingle then
     * emits ScheduleData(null). Every emission, including that skip case, is delivered on the io
     * scheduler.
     */
    private ScheduleSource(@NotNull final EventApi eventApi,
                           @NotNull final ContentInfoRepository dao,
                           @NotNull final PicassoOkHttpDownloader downloader,
                           @NotNull final EmbeddedAssets assets,
                           final long eventId, @NotNull final String contentPath,
                           @NotNull final String locale,
                           @Nullable final ContentVersionInfo request) {

        // The chain reads the constructor parameters, not these fields; the fields serve equals
        // and hashCode.
        this.eventId = eventId;
        this.contentPath = contentPath;
        this.locale = locale;
        this.request = request;
        // reload the schedule only when the stored version is older than the requested one
        this.source = dao.observeVersion(eventId, locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .filter(v -> isNewer(request, v))
                .flatMap(v -> loadSchedule(eventApi, contentPath, downloader, assets, v))
                .map(ScheduleData::new)
                .toSingle(new ScheduleData(null))
                .observeOn(Schedulers.io());
    }

    static ScheduleSource create(@NotNull final EventApi eventApi,
                                 @NotNull final ContentInfoRepository dao,
                                 @NotNull final PicassoOkHttpDownloader downloader,
                                 @NotNull final EmbeddedAssets assets,
                                 final long eventId, @NotNull final String contentPath,
                                 @NotNull final String locale,
                                 @Nullable final ContentVersionInfo request) {
        return new ScheduleSource(eventApi, dao, downloader, assets,
                eventId, contentPath, locale, request);
    }

    private static boolean isNewer(final ContentVersionInfo first, final ContentVersionInfo second) {
        // The arguments are swapped: the stored version goes first and the requested version
        // second to UpdateChecker.isNewer.
        return UpdateChecker.isNewer(second, first);
    }

    private static MaybeSource<Schedule> loadSchedule(@NotNull final EventApi api,
                                                      @NotNull final String path,
                                                      @NotNull final PicassoOkHttpDownloader downloader,
                                                      @NotNull final EmbeddedAssets assets,
                                                      @NotNull final ContentVersionInfo info) {
        // Fetches the schedule by content path, then waits for its advertisement images before
        // emitting it.
        return api
                .getSchedule(path)
                .flatMapMaybe(s -> scheduleWithAds(downloader, assets, s));
    }

    private static MaybeSource<Schedule> scheduleWithAds(@NotNull final PicassoOkHttpDownloader downloader,
                                                         @NotNull final EmbeddedAssets assets,
                                                         @NotNull final Schedule schedule) {
        // andThen emits the schedule only after all advertisement preloads complete. If any of
        // them failed, the Maybe fails and the schedule is not emitted.
        return loadAdvertisements(downloader, assets, schedule).andThen(Maybe.just(schedule));
    }

    @Override
    protected void subscribeActual(@NotNull final SingleObserver<? super ScheduleData> observer) {
        this.source.subscribe(observer);
    }

    @Override
    public boolean equals(@Nullable final Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        final ScheduleSource that = (ScheduleSource) object;
        return eventId == that.eventId
                && Objects.equals(locale, that.locale)
                && Objects.equals(contentPath, that.contentPath)
                && Objects.equals(request, that.request);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals and leaves the chain out, so two instances with
        // equal inputs count as one.
        return Objects.hash(locale, contentPath, request, eventId);
    }

    @NotNull
    private static Completable loadAdvertisements(@NotNull final PicassoOkHttpDownloader downloader,
                                                  @NotNull final EmbeddedAssets assets,
                                                  @NotNull final Schedule schedule) {
        // Errors are delayed: every advertisement is attempted, and the failures are reported
        // together at the end.
        return Observable.fromIterable(schedule.getAdvertisements())
                .flatMapCompletable(ad -> loadAdvertisement(downloader, assets, ad), true)
                ;
    }

    @NotNull
    private static CompletableSource loadAdvertisement(@NotNull final PicassoOkHttpDownloader downloader,
                                                       @NotNull final EmbeddedAssets assets,
                                                       @NotNull final Advertisement advertisement) {
        // An advertisement with neither a logo nor an image gives an empty merge, which completes
        // at once.
        final List<CompletableSource> images = new LinkedList<>();
        if (advertisement.getLogo() != null) {
            images.add(ImagePreloader.factory.create(advertisement.getLogo(), downloader, assets));
        }
        if (advertisement.getImage() != null) {
            images.add(ImagePreloader.factory.create(advertisement.getImage(), downloader, assets));
        }
        // The logo and image load concurrently, and unlike the outer flatMapCompletable this merge
        // fails on the first error.
        return Completable.merge(images);
    }

}
