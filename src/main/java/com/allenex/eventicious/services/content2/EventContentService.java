/*
 * Entry point that updates the stored content of a selected event and announces finished updates.
 * An update runs as a pipeline: resolve the content info and version, load the settings, and run
 * the content sources into a bundle. Next it starts image preloading in the background, then
 * writes the bundle to the database and saves the settings. Updates are tracked per event and
 * locale in a concurrent map, so repeated selections share one running load. Observers receive the
 * event id through a relay once an update completes.
 */
package com.allenex.eventicious.services.content2;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.api.Api;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.SchedulerProvider;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSelector;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventContentService implements EventSelector {

    /**
     * A PublishRelay never terminates and keeps no value, so an observer only sees updates that
     * finish after it subscribes.
     */
    @NotNull
    private final Relay<Long> updates = PublishRelay.create();

    /**
     * Holds the update Completable for each key until that update terminates or is disposed.
     */
    @NotNull
    private final Map<ContentKey, Completable> pending = new ConcurrentHashMap<>();

    @NotNull
    private final Context context;

    @NotNull
    private final SchedulerProvider scheduler;

    @NotNull
    private final EventSettingsStore store;

    @NotNull
    private final DatabaseFacade db;

    @NotNull
    private final Api api;

    @NotNull
    private final AuthApi authStore;

    @NotNull
    private final UserSessionStore authUser;

    @NotNull
    private final LocaleManager localeManager;

    @NotNull
    private final PicassoOkHttpDownloader downloader;

    @NotNull
    private final EmbeddedAssets assets;

    public EventContentService(@NotNull final Context context,
                               @NotNull final SchedulerProvider scheduler,
                               @NotNull final EventSettingsStore store,
                               @NotNull final DatabaseFacade db,
                               @NotNull final Api api,
                               @NotNull final AuthApi authStore,
                               @NotNull final UserSessionStore authUser,
                               @NotNull final LocaleManager localeManager,
                               @NotNull final PicassoOkHttpDownloader downloader,
                               @NotNull final EmbeddedAssets assets) {
        this.context = context;
        this.scheduler = scheduler;
        this.store = store;
        this.db = db;
        this.api = api;
        this.authStore = authStore;
        this.authUser = authUser;
        this.localeManager = localeManager;
        this.downloader = downloader;
        this.assets = assets;
    }

    @Override
    public Completable select(final long eventId) {
        // Uses the locale the locale manager resolves at call time, formatted as language and
        // country.
        return selectNamed(eventId, localeManager.resolveLocale().toLanguageCountry());
    }

    @Override
    public Completable selectNamed(final long eventId, @NotNull final String locale) {
        final ContentKey key = new ContentKey(eventId, locale);

        // an update already running for the same event and locale is shared
        Completable content = pending.get(key);

        if (content == null) {
            // Nothing loads until the returned Completable is subscribed. The key is emitted as a
            // value only so that share() has something to multicast, and flatMapCompletable turns
            // it back into plain completion. Loading runs on the provider's network scheduler,
            // while terminal events and the callbacks after observeOn run on the Android main
            // thread.
            content = loadContent(key)
                    .doOnSubscribe(d -> {
                        // Sits before share(), so it logs once per upstream load rather than once
                        // per caller.
                        Logger2.debug("Event", "Subscribed to event content");
                    })
                    .andThen(Observable.just(key))
                    .subscribeOn(scheduler.getNetworkScheduler2())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> {
                        // Also before share(), so a failure is logged once per load. After share()
                        // each subscriber gets its own completion callbacks, in this order: the
                        // relay emits the event id, the finish is logged, then the database cache
                        // is cleared. doFinally removes the map entry on completion, error or
                        // disposal, so a failed update does not block a later selection of the
                        // same key.
                        Logger2.debug("Event", "Unable to update event content", e);
                    })
                    .share()
                    .flatMapCompletable(k -> Completable.complete())
                    .doOnComplete(() -> updates.accept(eventId))
                    .doOnComplete(() -> Logger2.debug("Event", "Content update is finished"))
                    .doOnComplete(db::clearCache)
                    .doFinally(() -> pending.remove(key));

            // Stored before returning, so later calls with an equal key get this same Completable.
            // share() lets concurrent subscribers use one upstream load; once all of them dispose,
            // the next subscriber starts the load again.
            pending.put(key, content);
        }

        return content;
    }

    @Override
    public Observable<Long> observeSelectedId() {
        return updates;
    }

    @NotNull
    private Completable loadContent(@NotNull final ContentKey key) {
        // Each step needs the previous step's output, so the steps run strictly in sequence and
        // any failure ends the whole update. Image preloading starts as a side effect once the
        // bundle exists and neither delays nor fails the update.
        return loadInfo(key)
                .flatMap(request -> loadSettings(request))
                .flatMap(result -> loadBundle(result))
                .doOnSuccess(contentBundle -> saveBundle(contentBundle))
                .flatMapCompletable(contentBundle -> buildUpdates(contentBundle));
    }

    @NotNull
    private Single<ContentRequest> loadInfo(@NotNull final ContentKey key) {
        return ContentInfoLoader.create(api.getEventData(), key);
    }

    @NotNull
    private Single<LoadedSettings> loadSettings(@NotNull final ContentRequest request) {
        return SettingsLoader.create(context, store, api.getEventData(), db.getContentInfo(), request);
    }

    @NotNull
    private Single<ContentBundle> loadBundle(@NotNull final LoadedSettings request) {
        return ContentLoader.create(api, db, authUser, downloader, assets, request);
    }

    // images are loaded in the background, independently of the content update
    @SuppressLint("CheckResult")
    private void saveBundle(@NotNull final ContentBundle bundle) {
        // The returned Disposable is not kept, so this preload cannot be cancelled, and its errors
        // are only logged as warnings.
        new ItemsSource(downloader, assets, bundle)
                .subscribe(
                        Functions.EMPTY_ACTION,
                        e -> Logger2.warn("EventLoader", "Unable to load event resource", e)
                );
    }

    @NotNull
    private Completable buildUpdates(@NotNull final ContentBundle bundle) {
        final List<Completable> tasks = new ArrayList<>();

        tasks.add(IndoorMapSync.create(db.getContentInfo(), bundle));
        tasks.addAll(SyncPlanner.buildSyncTasks(db, bundle));
        tasks.add(ProfileSync.create(authStore, db.getProfiles(), authUser, bundle));
        tasks.add(CombinedCompletable.create(db.getContentInfo(), bundle));

        // concatArray subscribes in order, so the settings are saved only after the database batch
        // completes, and not at all if the batch fails.
        return Completable.concatArray(db.executeBatch(tasks), SettingsSaver.create(store, bundle));
    }

}
