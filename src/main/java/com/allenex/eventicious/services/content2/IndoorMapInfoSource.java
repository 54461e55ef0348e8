/*
 * Loads the indoor map descriptions of an event as a lazily built Single. The stored version for
 * the event and locale, or ContentVersionInfo.EMPTY when none exists, is compared with the given
 * version. The list is fetched with the token only when UpdateChecker finds the given version
 * newer. Otherwise the result holds a null list, and instances compare equal by event, token,
 * locale and version.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.MapApi;
import com.allenex.eventicious.api.content.entities.IndoorMapInfo;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.entities.ContentVersionInfo;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

final class IndoorMapInfoSource extends ContentSource<IndoorMapInfoSource.IndoorMapInfoResult> {

    static class IndoorMapInfoResult implements LoadResult {

        final List<IndoorMapInfo> mapInfos;

        IndoorMapInfoResult(final List<IndoorMapInfo> mapInfos) {
            this.mapInfos = mapInfos;
        }
    }

    private final String token;
    private final ContentVersionInfo version;
    private final long eventId;
    private final String locale;
    private final Single<IndoorMapInfoResult> result;

    private IndoorMapInfoSource(final MapApi api,
                                final FeedbackDao dao,
                                final long eventId,
                                final String token,
                                final String locale,
                                final ContentVersionInfo version) {
        this.eventId = eventId;
        this.token = token;
        this.locale = locale;
        this.version = version;

        // Versions are compared in whole seconds: stored 10:00:05.700 against given 10:00:06.000
        // passes because 5 < 6, while stored 10:00:06.200 against the same given version does not.
        // A null timestamp on either side passes. When the filter drops the version, toSingle
        // emits a result with a null list, meaning the fetch was skipped rather than that the
        // event has no maps. That default is created once here and shared by all subscribers.
        result = dao.getVersion(eventId, locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .filter((Predicate<ContentVersionInfo>) loaded -> isNewerThan(version, loaded))
                .flatMap((Function<ContentVersionInfo, MaybeSource<List<IndoorMapInfo>>>) ignored -> fetchMapInfos(api, token, ignored))
                .map(IndoorMapInfoResult::new)
                .toSingle(new IndoorMapInfoResult(null))
                .observeOn(Schedulers.io());
    }

    private static boolean isNewerThan(final ContentVersionInfo version,
                                       final ContentVersionInfo loaded) {
        // The stored version is passed as current and the given version as the update.
        return UpdateChecker.isNewer(loaded, version);
    }

    /**
     * The version argument is not used; errors from getIndoorMapInfos reach the subscriber as the
     * Single's error.
     */
    private static MaybeSource fetchMapInfos(
            final MapApi api,
            final String token,
            final ContentVersionInfo version) {
        return api
                .getIndoorMapInfos(token)
                .toMaybe();
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super IndoorMapInfoResult> observer) {
        result.subscribe(observer);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IndoorMapInfoSource that = (IndoorMapInfoSource) o;
        return eventId == that.eventId &&
                Objects.equals(token, that.token) &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId, token, locale, version);
    }

    static IndoorMapInfoSource create(final MapApi api,
                                             final FeedbackDao dao,
                                             final long eventId,
                                             final String token,
                                             final String locale,
                                             final ContentVersionInfo version) {
        return new IndoorMapInfoSource(api, dao, eventId, token, locale, version);
    }
}
