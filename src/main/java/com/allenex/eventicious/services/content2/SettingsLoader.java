/*
 * Builds the event settings for one request as a Single. The stored content version for the event
 * and locale is read first and handed to UpdateChecker.isNewer together with the server's version.
 * When that is true the settings and strings are downloaded; otherwise the stored settings are
 * loaded, with the download as a fallback when loading fails. The result is wrapped with the
 * request as LoadedSettings, and nothing runs until subscription.
 */
package com.allenex.eventicious.services.content2;

import android.content.Context;

import com.allenex.eventicious.api.EventApi;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository;
import com.allenex.eventicious.db.entities.ContentVersionInfo;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.eventicious.services.content.EventStringsStore;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Gives the event's settings for a request: the stored ones while the stored content is as new as
 * the server's, otherwise (or when none are stored) the server's, whose strings are stored at once.
 */
final class SettingsLoader extends Single<LoadedSettings> {

    /**
     * Built once in the constructor; each subscription runs the whole chain again.
     */
    private final Single<LoadedSettings> source;

    private SettingsLoader(final Context context,
                           final EventSettingsStore store,
                           final EventApi api,
                           final ContentInfoRepository dao,
                           final ContentRequest request) {
        final long eventId = request.key.eventId;
        // A cold Single, so building it fetches nothing, and it runs only where it is chosen
        // below. The strings are fetched and saved before the settings are emitted, so a failure
        // to fetch or save them fails the whole download.
        final Single<EventSettings> download = api.getEventSettings(request.contentPath)
                .flatMap(settings -> api.getEventStrings(request.contentPath)
                        .flatMapCompletable(strings -> saveStrings(context, eventId, request.locale, strings))
                        .andThen(Single.just(settings)));

        // A version that was never stored becomes ContentVersionInfo.EMPTY, so a new locale still
        // gets a version to compare.
        this.source = dao.observeVersion(eventId, request.locale)
                .defaultIfEmpty(ContentVersionInfo.EMPTY)
                .toSingle()
                .flatMap(stored -> UpdateChecker.isNewer(stored, request.content)
                        ? download
                        : store.loadSettings(eventId, request.locale).onErrorResumeNext(download))
                .map(settings -> new LoadedSettings(request, settings));
    }

    private static io.reactivex.Completable saveStrings(final Context context, final long eventId,
                                                       final String locale, final EventStrings strings) {
        // A new EventStringsStore rooted in the app's files directory is made per save.
        return new EventStringsStore(context.getFilesDir()).saveAsync(eventId, locale, strings);
    }

    static SettingsLoader create(final Context context,
                                 final EventSettingsStore store,
                                 final EventApi api,
                                 final ContentInfoRepository dao,
                                 final ContentRequest request) {
        return new SettingsLoader(context, store, api, dao, request);
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super LoadedSettings> observer) {
        // Every subscriber is handed to the chain built in the constructor.
        source.subscribe(observer);
    }
}
