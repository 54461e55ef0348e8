/*
 * Loads the global map of an event as a lazily built Single. The stored version for the event and
 * locale, or ContentVersionInfo.EMPTY when none exists, is compared with the given version, and
 * the map settings must enable a global map. Only when both checks pass is the map fetched with
 * the token. Any filtered case yields a GlobalMapResult with a null map, and instances compare
 * equal by event, locale, token and version.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.api.MapApi;
import com.allenex.eventicious.api.content.entities.GlobalMap;
import com.allenex.eventicious.api.content.entities.MapComponent;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.entities.ContentVersionInfo;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

final class GlobalMapSource extends ContentSource<GlobalMapSource.GlobalMapResult> {

    static class GlobalMapResult implements LoadResult {

        final GlobalMap map;

        GlobalMapResult(final GlobalMap map) {
            this.map = map;
        }
    }

    private final String token;
    private final ContentVersionInfo version;
    private final long eventId;
    private final String locale;
    private final Single<GlobalMapResult> result;

    private GlobalMapSource(final MapApi api,
                            final MapComponent.Settings info,
                            final FeedbackDao dao,
                            final long eventId,
                            final String token,
                            final String locale,
                            final ContentVersionInfo version) {
        this.eventId = eventId;
        this.token = token;
        this.locale = locale;
        this.version = version;

        // Example of the version filter: a stored version at 10:00:00.900 and a given one at
        // 10:00:00.100 fall in the same second, so UpdateChecker.isNewer returns false. The chain
        // then ends empty and toSingle emits its default GlobalMapResult with a null map, while a
        // given version one second later passes. A null timestamp on either side always passes.
        // The default instance is created once per source and shared by every subscriber, and
        // observeOn moves delivery to the io scheduler.
        result = dao.getVersion(eventId, locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .filter((Predicate<ContentVersionInfo>) loaded -> isNewerThan(version, loaded))
                .filter((Predicate<ContentVersionInfo>) ignored -> hasMap(info, ignored))
                .flatMap((Function) ((Function<ContentVersionInfo, MaybeSource>) ignored -> fetchMap(api, token, ignored)))
                .toSingle(new GlobalMapResult(null))
                .observeOn(Schedulers.io());
    }

    private static boolean isNewerThan(final ContentVersionInfo version,
                                       final ContentVersionInfo loaded) {
        // Argument order matters: the stored version is the current one and the given version is
        // the update.
        return UpdateChecker.isNewer(loaded, version);
    }

    /**
     * The version argument is not used; the check depends only on the settings and passes only
     * when a global map is present and enabled.
     */
    private static boolean hasMap(final MapComponent.Settings info, final ContentVersionInfo version) {
        return info != null && info.getGlobalMap() != null && info.getGlobalMap().isEnabled();
    }

    private static MaybeSource fetchMap(
            final MapApi api,
            final String token,
            final ContentVersionInfo version) {
        // The result is wrapped here, so the chain needs no separate map step; an error from the
        // request reaches the subscriber unchanged.
        return api
                .getGlobalMap(token)
                .map(GlobalMapResult::new)
                .toMaybe();
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super GlobalMapResult> observer) {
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
        final GlobalMapSource that = (GlobalMapSource) o;
        return eventId == that.eventId &&
                Objects.equals(locale, that.locale) &&
                Objects.equals(token, that.token) &&
                Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(locale, token, version, eventId);
    }

    static GlobalMapSource create(final MapApi api,
                                         final MapComponent.Settings info,
                                         final FeedbackDao dao,
                                         final long eventId,
                                         final String token,
                                         final String locale,
                                         final ContentVersionInfo version) {
        return new GlobalMapSource(api, info, dao, eventId, token, locale, version);
    }
}
