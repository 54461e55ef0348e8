/*
 * Keeps one event's settings, strings and component list loaded from local storage and publishes
 * them through relays that replay the latest value. loadEvent resolves the content locale and
 * reads settings and strings. It builds the components and posts each part that changed to its
 * relay on the main thread. While the app is in the foreground, locale changes, a five-minute
 * timer and login actions for this event start a content fetch through settingsStore, after which
 * loadEvent(false) reloads from storage. Components are diffed against the last applied list:
 * surviving ones keep their instance, dropped ones are released and new ones attached.
 */
package com.allenex.eventicious.services.content;

import android.content.Context;

import com.allenex.eventicious.api.content.entities.EventComponent;
import com.allenex.eventicious.api.content.entities.EventSettings;
import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.bundle.MainThreadPoster;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.services.auth.AuthAction;
import com.allenex.eventicious.services.auth.AuthComponents.AuthApi;
import com.allenex.eventicious.services.config.AppLocale;
import com.allenex.eventicious.services.config.ContentLocaleProvider;
import com.allenex.eventicious.services.config.LocaleManager;
import com.allenex.eventicious.services.content2.EventContentService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import com.jakewharton.rxrelay2.BehaviorRelay;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * With eventId -1 no update loop is started, so such an instance changes only through explicit
 * loadEvent calls.
 */
final class EventUpdater implements CurrentEventApi.EventState {

    /**
     * Holds no value until the first settings are published; accept is called only from
     * main-thread posts made by applySettings.
     */
    private final BehaviorRelay<EventSettings> settingsRelay = BehaviorRelay.create();
    /**
     * Starts with an empty list, so subscribers see no components before the first load.
     */
    private final BehaviorRelay<List<Event2>> componentsRelay = BehaviorRelay.createDefault(Collections.emptyList());
    /**
     * The component list last handed to the relay, set before the main thread publishes it, so
     * applyComponents always compares with the latest list.
     */
    private List<Event2> appliedComponents = Collections.emptyList();
    /**
     * Like settingsRelay, empty until the first strings are published and written only on the main
     * thread.
     */
    private final BehaviorRelay<EventStrings> stringsRelay = BehaviorRelay.create();

    /**
     * Turns each EventComponent of the settings into an Event2, or null when it yields none; used
     * only by attachComponents.
     */
    private final EventComponentFactory componentFactory = new EventComponentFactory();
    /**
     * Holds the app-state subscription and every update and refresh subscription started here;
     * dispose clears it, which cancels them all but leaves it usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Context context;
    private final CurrentEventApi.EventSettingsStore eventService;
    private final EventContentService settingsStore;
    private final ContentLocaleProvider contentLoader;
    private final long eventId;

    /**
     * Shared by every login-refresh source: startWith takes one value each time a foreground
     * source is built, and each login for this event takes the next. Values only grow, so a login
     * always changes the UpdateRequest and passes distinctUntilChanged.
     */
    private final AtomicLong requestCounter = new AtomicLong(0);

    EventUpdater(Context context,
                 CurrentEventApi.EventSettingsStore eventService,
                 DatabaseFacade database,
                 EventContentService settingsStore,
                 Preferences preferences,
                 LocaleManager localeManager,
                 BadgeService.AppStatus appStatus,
                 AuthApi authApi,
                 long eventId) {
        this.context = context;
        this.eventService = eventService;
        this.settingsStore = settingsStore;
        this.contentLoader = new ContentLocaleProvider(localeManager, preferences, database.getContentInfo());
        this.eventId = eventId;

        // switchMap drops the previous foreground loop whenever the app state changes, so going to
        // the background stops the timer and the login listening until the next FOREGROUND.
        if (eventId != -1) {
            disposables.add(appStatus.getState()
                    .switchMap((state) -> observeUpdates(localeManager, authApi, state))
                    .subscribe(this::onUpdateRequest));
        }
    }

    /**
     * combineLatest waits until the locale, timer and login sources have each emitted once, then
     * emits a new UpdateRequest whenever any of them changes. The interval starts at 0, so the
     * first request follows as soon as a locale is known, then one every five minutes. Requests
     * equal to the previous one are dropped. Any other state gives an empty source, so nothing
     * fires until the state changes again.
     */
    private ObservableSource<UpdateRequest> observeUpdates(LocaleManager localeManager,
                                                         AuthApi authApi,
                                                         AppState state) {
        if (state == AppState.FOREGROUND) {
            return Observable.combineLatest(
                    localeManager.observeLocale(),
                    Observable.interval(0, 5, TimeUnit.MINUTES),
                    observeLoginRefresh(authApi),
                    (l, s, c) -> new UpdateRequest(l, s, c)
            ).distinctUntilChanged()
                    .doOnNext(this::updateContentByScheduler);
        } else {
            Logger2.debug("Event", "EventUpdater is turned off: application is in background");
            return Observable.empty();
        }
    }

    /**
     * Only logs; the update itself is started by onUpdateRequest in the subscriber.
     */
    private void updateContentByScheduler(UpdateRequest request) {
        Logger2.debug("Event", "Update event content by scheduler [event = %s, locale = %s]",
                eventId(), request.locale.toLanguageCountry());
    }

    /**
     * Only the locale, in language-country form, drives the update; the timer and login values
     * serve just to make successive requests differ.
     */
    private void onUpdateRequest(UpdateRequest request) {
        updateContent(request.locale.toLanguageCountry());
    }

    @Override
    public long eventId() {
        return eventId;
    }

    @Override
    public Observable<List<Event2>> items() {
        return componentsRelay;
    }

    @Override
    public Observable<EventSettings> settings() {
        return settingsRelay;
    }

    @Override
    public Observable<EventStrings> strings() {
        return stringsRelay;
    }

    /**
     * Two updaters are equal when they serve the same eventId, whatever their loaded state;
     * hashCode agrees by hashing eventId alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EventUpdater that = (EventUpdater) o;
        return eventId == that.eventId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventId);
    }

    /**
     * Runs on one success value in this order: content locale, settings (with the missing-settings
     * fallback), strings, component building, publishing strings, settings and components, then an
     * update when open is true. A failed locale lookup, or a settings error the fallback does not
     * cover, ends the Completable with an error and publishes nothing. With open true, stored data
     * is shown first and refreshed afterwards.
     */
    Completable loadEvent(boolean open) {
        return contentLoader.getContentLocale(eventId())
                .doOnSuccess(this::logOpening)
                .flatMap((locale) -> loadSettingsFor(open, locale))
                .flatMap((request) -> loadStrings(request))
                .map((content) -> attachComponents(content))
                .doOnSuccess((content) -> applyStrings(content))
                .doOnSuccess((content) -> applySettings(content))
                .doOnSuccess((content) -> applyComponents(content))
                .doOnSuccess((content) -> updateContentIfOpen(content))
                .ignoreElement();
    }

    private void logOpening(String locale) {
        Logger2.debug("Event", "Opening event [event = %s, locale = %s]",
                eventId(), locale);
    }

    private SingleSource<? extends SettingsRequest> loadSettingsFor(boolean open, String locale) {
        return loadSettings(locale, open);
    }

    /**
     * A new EventStringsStore reads from the app files directory for the resolved locale. Any read
     * error is logged and replaced by an empty EventStrings, so missing strings never fail
     * loadEvent.
     */
    private SingleSource<? extends LocalizedContent> loadStrings(SettingsRequest request) {
        return new EventStringsStore(context.getFilesDir()).loadAsync(eventId(), request.locale)
                .doOnError((error) -> logStringsError(request, error))
                .onErrorReturnItem(new EventStrings())
                .map((s) -> withStrings(request, s));
    }

    private void logStringsError(SettingsRequest request, Throwable error) {
        Logger2.debug("Event", "Unable to read event strings [event = %s, locale = %s]: %s",
                eventId(), request.locale, error.getMessage());
    }

    private static LocalizedContent withStrings(SettingsRequest request, EventStrings strings) {
        return new LocalizedContent(request, strings);
    }

    /**
     * Keeps the settings' order. Components for which the factory returns null are left out, so
     * the result can be shorter than the settings' component list.
     */
    private ContentWithComponents attachComponents(LocalizedContent content) {
        List<EventComponent> components = content.settings.getComponents();
        List<Event2> result = new ArrayList<>(components.size());
        for (EventComponent component : components) {
            Event2 item = componentFactory.createComponent(eventId, component);
            if (item != null) {
                result.add(item);
            }
        }
        return new ContentWithComponents(content, result);
    }

    /**
     * Compares with the relay's current value and posts only on a change; the relay itself is
     * written later, on the main thread.
     */
    private void applyStrings(ContentWithComponents content) {
        EventStrings previousStrings = stringsRelay.getValue();
        EventStrings newStrings = content.strings;
        if (!Objects.equals(previousStrings, newStrings)) {
            MainThreadPoster.post(() -> publishStrings(newStrings));
        }
    }

    private void publishStrings(EventStrings newStrings) {
        stringsRelay.accept(newStrings);
    }

    private void applySettings(ContentWithComponents content) {
        EventSettings previousSettings = settingsRelay.getValue();
        EventSettings newSettings = content.settings;
        if (!Objects.equals(previousSettings, newSettings)) {
            MainThreadPoster.post(() -> publishSettings(newSettings));
        }
    }

    private void publishSettings(EventSettings newSettings) {
        settingsRelay.accept(newSettings);
    }

    /**
     * synchronized so that two loads running at once apply their diffs one after the other against
     * appliedComponents. Example: previous [A, B] and new [B2, C], with B2 equal to B, give
     * removed [A], added [C] and result [B, C]. A is released and C attached, while B keeps its
     * instance and B2 is never attached.
     */
    private synchronized void applyComponents(ContentWithComponents content) {
        // Copied so the diff and the indexOf lookups below run on a stable snapshot of the
        // last applied list.
        List<Event2> previousComponents = new ArrayList<>(appliedComponents);
        List<Event2> newComponents = content.components;
        // List equality is element by element, so a reload that yields equal components in the
        // same order publishes nothing and touches no component.
        if (!Objects.equals(previousComponents, newComponents)) {
            List<Event2> removedComponents = kotlin.collections.CollectionsKt.minus(previousComponents, newComponents);
            List<Event2> addedComponents = kotlin.collections.CollectionsKt.minus(newComponents, previousComponents);

            // Equal components already published are reused instead of their fresh copies
            List<Event2> resultComponents = new ArrayList<>(previousComponents.size());
            for (Event2 item : newComponents) {
                int previousIndex = previousComponents.indexOf(item);
                if (previousIndex >= 0) {
                    resultComponents.add(previousComponents.get(previousIndex));
                } else {
                    resultComponents.add(item);
                }
            }

            // Release and attach both run on the calling thread, before the main thread publishes
            // the new list.
            for (Event2 item : removedComponents) {
                item.release();
            }
            for (Event2 item : addedComponents) {
                item.attach(context);
            }

            appliedComponents = resultComponents;
            MainThreadPoster.post(() -> publishComponents(resultComponents));
        }
    }

    private void publishComponents(List<Event2> components) {
        componentsRelay.accept(components);
    }

    /**
     * Only loadEvent(true) reaches here with open set. The refresh after updateContent loads with
     * open false, so this does not repeat.
     */
    private void updateContentIfOpen(ContentWithComponents content) {
        if (content.open) {
            Logger2.debug("Event", "Update event content by open request [event = %s, locale = %s]",
                    eventId(), content.locale);
            updateContent(content.locale);
        }
    }

    /**
     * Cancels every running update and refresh, then releases the components currently held by the
     * relay.
     */
    void dispose() {
        Logger2.debug("Event", "Dispose event [event = %s]", eventId());
        disposables.clear();
        if (componentsRelay.hasValue()) {
            for (Event2 component : componentsRelay.getValue()) {
                component.release();
            }
        }
    }

    /**
     * Read errors are logged first. FileNotFoundException and NullPointerException then go to
     * fallbackSettings, and any other error fails the load.
     */
    private Single<SettingsRequest> loadSettings(String locale, boolean open) {
        return eventService.loadSettings(eventId(), locale)
                .doOnError((error) -> logSettingsError(locale, error))
                .map((settings) -> toSettingsRequest(locale, open, settings))
                .onErrorResumeNext((error) -> fallbackSettings(locale, error));
    }

    private void logSettingsError(String locale, Throwable error) {
        Logger2.debug("Event", "Unable to read event settings [event = %s, locale = %s]: %s",
                eventId(), locale, error.getMessage());
    }

    private static SettingsRequest toSettingsRequest(String locale, boolean open, EventSettings settings) {
        return new SettingsRequest(locale, settings, open);
    }

    /**
     * Fetches the event content, then resolves the content locale again and loads settings for
     * that locale. The reloaded request always has open false, so loadEvent does not start a
     * second update after this fetch.
     */
    private SingleSource<SettingsRequest> fallbackSettings(String locale, Throwable error) {
        if (error instanceof FileNotFoundException || error instanceof NullPointerException) {
            Logger2.debug("Event", "Updating event content since event settings are not available [event = %s, locale = %s]",
                    eventId(), locale);
            // Update the content first, then read the settings again for the current content locale
            return settingsStore
                    .selectNamed(eventId(), locale)
                    .andThen(contentLoader.getContentLocale(eventId()))
                    .flatMap((s) -> this.reloadSettings(s));
        }
        return Single.error(error);
    }

    /**
     * Has no fallback of its own: an error from this second read fails loadEvent.
     */
    private SingleSource<SettingsRequest> reloadSettings(String locale) {
        return eventService.loadSettings(eventId(), locale)
                .map((settings) -> toSettingsRequest(locale, settings));
    }

    private static SettingsRequest toSettingsRequest(String locale, EventSettings settings) {
        return new SettingsRequest(locale, settings, false);
    }

    /**
     * The fetch result is ignored. The event is refreshed from storage whether the fetch completed
     * or failed, and errors go to an empty consumer, so none reach the caller.
     */
    private void updateContent(String locale) {
        Logger2.debug("Event", "Updating event content [event = %s, locale = %s]",
                eventId(), locale);
        disposables.add(settingsStore.selectNamed(eventId(), locale)
                .doOnComplete(this::refreshEvent)
                .doOnError(this::onContentError)
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    private void onContentError(Throwable ignore) {
        refreshEvent();
    }

    /**
     * Reloads with open false, so the refresh cannot start another update; its errors are
     * swallowed as well.
     */
    private void refreshEvent() {
        Logger2.debug("Event", "Refreshing event [event = %s]", eventId());
        disposables.add(loadEvent(false).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * Emits a starting value at once, without which combineLatest would never emit, then a fresh
     * counter value for each login action of this event. The starting value is taken when this
     * method runs, once per foreground source.
     */
    private Observable<Long> observeLoginRefresh(AuthApi authApi) {
        return authApi.observeAuthActions()
                .filter((action) -> isLoginForEvent(action))
                .map(this::nextLoginSequence)
                .startWith(requestCounter.getAndIncrement());
    }

    private boolean isLoginForEvent(AuthAction action) {
        return action.getEventId() == eventId && action.getType() == AuthAction.Type.LOGIN;
    }

    private Long nextLoginSequence(AuthAction ignore) {
        return requestCounter.getAndIncrement();
    }

    /**
     * distinctUntilChanged compares these values, so two requests are equal only when the locale,
     * the interval tick and the login value all match.
     */
    static final class UpdateRequest {
        private final AppLocale locale;
        private final long timerSequence;
        private final long requestSequence;

        UpdateRequest(AppLocale locale, long timerSequence, long requestSequence) {
            this.locale = locale;
            this.timerSequence = timerSequence;
            this.requestSequence = requestSequence;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "UpdateRequest: locale=%s, timerSequence=%d", locale, timerSequence);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UpdateRequest that = (UpdateRequest) o;
            return timerSequence == that.timerSequence &&
                    requestSequence == that.requestSequence &&
                    Objects.equals(locale, that.locale);
        }

        @Override
        public int hashCode() {
            return Objects.hash(locale, timerSequence, requestSequence);
        }
    }

    /**
     * Settings read for a locale. It carries the open flag so that the last step of loadEvent
     * knows whether to start an update.
     */
    private static class SettingsRequest {
        final String locale;
        final EventSettings settings;
        final boolean open;

        private SettingsRequest(String locale, EventSettings settings, boolean open) {
            this.locale = locale;
            this.settings = settings;
            this.open = open;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SettingsRequest that = (SettingsRequest) o;
            return open == that.open &&
                    Objects.equals(locale, that.locale) &&
                    Objects.equals(settings, that.settings);
        }

        @Override
        public int hashCode() {
            return Objects.hash(locale, settings, open);
        }
    }

    /**
     * Adds the strings read for the same locale; equals and hashCode include every inherited field
     * through super.
     */
    private static class LocalizedContent extends SettingsRequest {
        final EventStrings strings;

        private LocalizedContent(SettingsRequest request, EventStrings strings) {
            super(request.locale, request.settings, request.open);
            this.strings = strings;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            LocalizedContent that = (LocalizedContent) o;
            return Objects.equals(strings, that.strings);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), strings);
        }
    }

    /**
     * Final stage value, adding the built components. It is what the apply steps and
     * updateContentIfOpen receive.
     */
    private static class ContentWithComponents extends LocalizedContent {
        final List<Event2> components;

        private ContentWithComponents(LocalizedContent content, List<Event2> components) {
            super(content, content.strings);
            this.components = components;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            ContentWithComponents that = (ContentWithComponents) o;
            return Objects.equals(components, that.components);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), components);
        }
    }
}
