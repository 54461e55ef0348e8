/*
 * Keeps the selected event as an EventUpdater in a BehaviorRelay that starts from a placeholder
 * with id -1. select builds or reuses an updater and loads it; only then does it store the id
 * under "current_event" in Preferences, publish the updater and dispose the one it replaced.
 * reloadCurrent runs select again with the stored id. When a traversal ends on an EventExitScreen,
 * the current updater is disposed, the branding cache and stored id are cleared, and a fresh
 * placeholder is published. current() and events() expose the relay as EventState.
 */
package com.allenex.eventicious.services.content;

import android.content.Context;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController;
import com.allenex.eventicious.services.content.CurrentEventApi.EventExitScreen;
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore;
import com.allenex.eventicious.services.content.CurrentEventApi.EventState;
import com.allenex.eventicious.services.content2.BrandingLoader;
import com.allenex.eventicious.services.content2.EventContentService;

import java.util.Objects;

import flow.Traversal;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

final class CurrentEventRepository implements CurrentEventController {

    private final Context context;

    private final EventSettingsStore settingsStore;

    private final EventContentService selector;

    private final DatabaseFacade database;

    private final LocaleManager preferences;

    private final Preferences storage;

    private final BadgeService.AppStatus advertisements;

    private final AuthComponents.AuthApi authState;

    /**
     * Created with a default value, so getValue() and firstElement() always have an updater to
     * return. The updater held here is the one observers see, and every updater it replaces is
     * disposed.
     */
    private final BehaviorRelay<EventUpdater> currentRelay;

    CurrentEventRepository(final Context context,
                           final EventSettingsStore settingsStore,
                           final EventContentService selector,
                           final DatabaseFacade database,
                           final LocaleManager preferences,
                           final Preferences storage,
                           final BadgeService.AppStatus advertisements,
                           final AuthComponents.AuthApi authState) {
        this.context = context;
        this.settingsStore = settingsStore;
        this.selector = selector;
        this.database = database;
        this.preferences = preferences;
        this.storage = storage;
        this.advertisements = advertisements;
        this.authState = authState;

        // The -1 placeholder means no event is selected; current() filters it out and resetCurrent
        // leaves it alone.
        currentRelay = BehaviorRelay.createDefault(new EventUpdater(
                context,
                settingsStore,
                database,
                selector,
                storage,
                preferences,
                advertisements,
                authState,
                -1));
    }

    @Override
    public Completable select(final long eventId) {
        // map runs only at subscription, so loadEvent compares against whatever updater is current
        // at that moment rather than when select was called.
        return Single.just(eventId)
                .map(this::loadEvent)
                .flatMapCompletable(this::activate);
    }

    /**
     * Reuses the current updater when the id already matches; otherwise builds a new one, and the
     * old one is released once the new one is published.
     */
    private EventUpdater loadEvent(final long id) {
        EventUpdater current = currentRelay.getValue();
        // For example, select(5) while event 5 is current reuses that updater and reloads it.
        // persistCurrent then sees previous == item and does not dispose it.
        if ((current == null) || !Objects.equals(current.eventId(), id)) {
            current = new EventUpdater(
                    context,
                    settingsStore,
                    database,
                    selector,
                    storage,
                    preferences,
                    advertisements,
                    authState,
                    id);
        }
        return current;
    }

    /**
     * Publishing comes only after loadEvent(true) completes, so a failed load never replaces the
     * current event. On error, a freshly built updater is disposed, but a reused one is kept
     * because the relay still holds it.
     */
    private CompletableSource activate(final EventUpdater item) {
        return item
                .loadEvent(true)
                .doOnError(ignored -> {
                    if (item != currentRelay.getValue()) {
                        item.dispose();
                    }
                })
                .andThen(Completable.fromAction(() -> persistCurrent(item)));
    }

    private void persistCurrent(final EventUpdater item) {
        // Read before accept so the replaced updater can still be disposed. Disposal happens after
        // the new updater is published, so subscribers are already on the new one when the old one
        // is released.
        final EventUpdater previous = currentRelay.getValue();
        storage.putLong("current_event", item.eventId());
        currentRelay.accept(item);
        if ((previous != null) && (previous != item)) {
            previous.dispose();
        }
    }

    /**
     * Re-selects the stored event id, reloading it; does nothing when none is
     * stored.
     */
    @Override
    public Completable reloadCurrent() {
        // fromCallable reads the stored id at subscription. The filter turns -1 into an empty
        // Maybe, and flatMapCompletable then completes without selecting anything.
        return Single.fromCallable(this::currentEventId)
                .filter(CurrentEventRepository::hasEvent)
                .flatMapCompletable(this::select);
    }

    private Long currentEventId() {
        return storage.getLong("current_event", -1L);
    }

    private static boolean hasEvent(final Long id) {
        // Comparing the boxed Long with a long literal unboxes it, so this is a value comparison,
        // not a reference one.
        return id != -1L;
    }

    public Completable clearCurrent() {
        return Completable.fromAction(this::resetCurrent);
    }

    private void resetCurrent() {
        final EventUpdater current = currentRelay.getValue();
        // When the placeholder is already current, nothing is disposed, the cache and stored id
        // are kept, and no new state is emitted. Repeated exit screens therefore cause no extra
        // work.
        if ((current != null ? current.eventId() : -1) != -1) {
            current.dispose();
            BrandingLoader.clearCache(context);
            storage.remove("current_event");
            currentRelay.accept(new EventUpdater(
                    context,
                    settingsStore,
                    database,
                    selector,
                    storage,
                    preferences,
                    advertisements,
                    authState,
                    -1));
        }
    }

    @Override
    public Maybe<EventState> current() {
        // firstElement takes the relay's present value and completes, so this never waits for a
        // later selection.
        return currentRelay
                .firstElement()
                .filter(CurrentEventRepository::isSelected)
                .map(Functions.<EventState>identity());
    }

    private static boolean isSelected(final EventUpdater state) {
        return state.eventId() != -1L;
    }

    @Override
    public Observable<EventState> events() {
        // New subscribers get the latest updater immediately, including the -1 placeholder,
        // followed by every later replacement.
        return currentRelay.map(Functions.<EventState>identity());
    }

    @Override
    public void onTraversalStart(final Traversal traversal) {
    }

    @Override
    public void onTraversalEnd(final Traversal traversal) {
        // top() is the screen at the head of the history that the traversal arrived at.
        final Object newScreen = traversal.destination.top();
        if (newScreen instanceof EventExitScreen) {
            // Completable.fromAction has no scheduler here, so the reset runs synchronously on the
            // thread that ends the traversal.
            clearCurrent().subscribe();
        }
    }
}
