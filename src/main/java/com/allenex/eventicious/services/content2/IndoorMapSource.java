/*
 * Loads the indoor maps of an event as a lazily built Single. It reads the stored version for the
 * event and locale, substituting ContentVersionInfo.EMPTY when there is none. The maps are
 * requested with the token only when UpdateChecker finds the given version newer. A skipped
 * request yields an IndoorMapResult with a null list, and equality covers event, token, locale and
 * version.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.MapApi;
import com.allenex.eventicious.api.content.entities.IndoorMap;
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

final class IndoorMapSource extends ContentSource<IndoorMapSource.IndoorMapResult> {

    static class IndoorMapResult implements LoadResult {

        final List<IndoorMap> indoorMaps;

        IndoorMapResult(final List<IndoorMap> indoorMaps) {
            this.indoorMaps = indoorMaps;
        }
    }

    private final String token;
    private final ContentVersionInfo version;
    private final long eventId;
    private final String locale;
    private final Single<IndoorMapResult> result;

    private IndoorMapSource(final MapApi api,
                            final FeedbackDao dao,
                            final long eventId,
                            final String token,
                            final String locale,
                            final ContentVersionInfo version) {
        this.eventId = eventId;
        this.token = token;
        this.locale = locale;
        this.version = version;

        // Both versions are cut to whole seconds before comparing, so 10:00:00.000 and
        // 10:00:00.999 count as equal and the request is skipped; a null timestamp on either side
        // lets it run. A fetched list is wrapped only after the Maybe emits, so a skipped request
        // goes straight to the null-list default. That default is built once in this constructor
        // and shared by every subscriber.
        result = dao.getVersion(eventId, locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .filter((Predicate<ContentVersionInfo>) loaded -> isNewerThan(version, loaded))
                .flatMap((Function<ContentVersionInfo, MaybeSource<List<IndoorMap>>>) ignored -> fetchIndoorMaps(api, token, ignored))
                .map(IndoorMapResult::new)
                .toSingle(new IndoorMapResult(null))
                .observeOn(Schedulers.io());
    }

    private static boolean isNewerThan(final ContentVersionInfo version,
                                       final ContentVersionInfo loaded) {
        // The stored version is the current one and the given version the update; swapping them
        // would invert the check.
        return UpdateChecker.isNewer(loaded, version);
    }

    private static MaybeSource fetchIndoorMaps(
            final MapApi api,
            final String token,
            final ContentVersionInfo version) {
        // A request error passes through toMaybe unchanged and ends the Single with that error.
        return api
                .getIndoorMaps(token)
                .toMaybe();
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super IndoorMapResult> observer) {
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
        final IndoorMapSource that = (IndoorMapSource) o;
        return eventId == that.eventId &&
                Objects.equals(token, that.token) &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId, token, locale, version);
    }

    static IndoorMapSource create(final MapApi api,
                                         final FeedbackDao dao,
                                         final long eventId,
                                         final String token,
                                         final String locale,
                                         final ContentVersionInfo version) {
        return new IndoorMapSource(api, dao, eventId, token, locale, version);
    }
}
