/*
 * Picks the content language for one event as a language-COUNTRY string. It reads the current
 * application locale from LocaleManager and tries a chain of fallbacks against the content
 * repository and per-event preferences. It then records the result twice: as the repository's
 * current locale entity, and as the event's "last_locale" preference. That preference feeds one of
 * the fallbacks on the next call.
 */
package com.allenex.eventicious.services.config;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.CurrentLocaleInfo;
import com.allenex.eventicious.db.entities.Identifiable;
import com.allenex.eventicious.mapping.EntityFactoryKt;
import com.allenex.eventicious.services.Preferences;

import io.reactivex.functions.Function;

import java.util.List;

import static com.allenex.eventicious.logging.Logger2.debug;
import static com.allenex.eventicious.logging.Logger2.verbose;

public final class ContentLocaleProvider {

    /**
     * Source of the application locale. Only its first emission is used per call.
     */
    private final LocaleManager localeManager;
    /**
     * Per-event string store that keeps "last_locale" between calls.
     */
    private final Preferences settings;
    private final EventDatabase2.ContentInfoRepository contentRepository;

    public ContentLocaleProvider(
            final LocaleManager localeManager,
            final Preferences settings,
            final EventDatabase2.ContentInfoRepository contentRepository) {
        this.localeManager = localeManager;
        this.settings = settings;
        this.contentRepository = contentRepository;
    }

    /**
     * LocaleManager's subject is a BehaviorSubject seeded in its constructor, so firstOrError
     * takes the latest locale at once. The repository write in fetchContentLocales runs before
     * "last_locale" is saved, so if that write fails the preference keeps its old value.
     * subscribeOn moves subscription, and so the repository lookups, onto the io scheduler.
     */
    public io.reactivex.Single<String> getContentLocale(final long eventId) {
        return localeManager
            .observeLocale()
            .firstOrError()
            .doOnSuccess(locale -> logApplicationLocale(eventId, locale))
            .flatMap(locale -> findContentLocale(eventId, locale))
            .flatMap((Function<String, io.reactivex.SingleSource<String>>) locale -> fetchContentLocales(eventId, locale))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSuccess(locale -> saveLastLocale(eventId, locale));
    }

    private static void logApplicationLocale(final long eventId, final AppLocale appLocale) {
        verbose(
                "LocaleProvider",
                "Application Locale is %s. Searching for Content Locale for Event %s",
                appLocale.toLanguageCountry(),
                eventId
        );
    }

    // Falls back from the application locale to the current locale, the last used locale and any available one
    private io.reactivex.SingleSource<String> findContentLocale(final long eventId, final AppLocale appLocale) {
        // Tries, in order: content matching the app locale; the content matched for the stored
        // current locale; the "last_locale" preference; the first of all content locales; and
        // finally the app locale string itself. The map to getId covers both of the first two
        // branches. Example: app locale "de-DE" with no German content, no current locale, no
        // preference, and content locales [en-US, ru-RU] resolves to "en-US".
        return contentRepository
            .findContentLocale(eventId, appLocale.toLanguageCountry())
            .doOnSuccess(ContentLocaleProvider::logContentLocaleFound)
            .switchIfEmpty(
                contentRepository
                    .findCurrentLocale(eventId)
                    .doOnSubscribe(ContentLocaleProvider::logNoContentLocaleForApp)
                    .doOnSuccess(ContentLocaleProvider::logCurrentLocale)
                    .flatMap(currentLocale -> findContentLocaleForCurrent(eventId, currentLocale))
            )
            .map(Identifiable::getId)
            .doOnSuccess(ContentLocaleProvider::logCurrentContentLocaleFound)
            .switchIfEmpty(
                io.reactivex.Maybe
                    .fromCallable(() -> getLastLocale(eventId))
                    .doOnSubscribe(ContentLocaleProvider::logNoContentLocaleForCurrent)
            )
            .switchIfEmpty(
                contentRepository
                    .getContentLocales(eventId)
                    .doOnSubscribe(ContentLocaleProvider::logNoAnyContentLocale)
                    .filter(ContentLocaleProvider::hasContent)
                    .map(ContentLocaleProvider::firstLocale)
                    .doOnSuccess(ContentLocaleProvider::logResolvedLocale)
            )
            .toSingle(appLocale.toLanguageCountry());
    }

    private static void logContentLocaleFound(final Identifiable content) {
        verbose("LocaleProvider", "Content Locale for Application Locale is found: %s", content.getId());
    }

    private static void logNoContentLocaleForApp(final io.reactivex.disposables.Disposable disposable) {
        debug("LocaleProvider", "Unable to find Content Locale for the Application Locale. Trying to find Content Locale for the Current Locale.");
    }

    private static void logCurrentLocale(final CurrentLocaleInfo currentLocale) {
        debug("LocaleProvider", "Current Locale is %s. Searching for Content Locale.", currentLocale.getLocale());
    }

    private io.reactivex.MaybeSource<Identifiable> findContentLocaleForCurrent(
            final long eventId,
            final CurrentLocaleInfo currentLocale) {
        // An empty result lets the chain fall through to the last-used locale.
        return contentRepository.matchContentLocale(eventId, currentLocale.getLocale());
    }

    private static void logCurrentContentLocaleFound(final String content) {
        debug("LocaleProvider", "Content Locale for Current Locale is found: %s", content);
    }

    private String getLastLocale(final long eventId) {
        // The default is null. Maybe.fromCallable completes empty on a null result, so an event
        // with no saved preference moves on to the "any locale" fallback.
        return settings.getEventString(eventId, "last_locale", (String) null);
    }

    private static void logNoContentLocaleForCurrent(final io.reactivex.disposables.Disposable disposable) {
        debug("LocaleProvider", "Unable to find Content Locale for the Current Locale. Trying to use last locale used for the Event.");
    }

    private static void logNoAnyContentLocale(final io.reactivex.disposables.Disposable disposable) {
        debug("LocaleProvider", "Unable to find Content Locale for the Current Locale. Trying to find any available Content Locale.");
    }

    /**
     * Filtering out an empty list keeps firstLocale from calling get(0) on it. The chain then ends
     * at toSingle's default.
     */
    private static boolean hasContent(final List<Identifiable> allLocales) {
        return !allLocales.isEmpty();
    }

    private static String firstLocale(final List<Identifiable> allLocales) {
        return allLocales.get(0).getId();
    }

    private static void logResolvedLocale(final String locale) {
        debug("LocaleProvider", "Content Locale is found: %s", locale);
    }

    /**
     * Stores the chosen locale as the event's current locale entity through a one-item batch, then
     * emits the same string unchanged.
     */
    private io.reactivex.SingleSource<String> fetchContentLocales(final long eventId, final String contentLocale) {
        return contentRepository
            .executeBatch(new io.reactivex.Completable[]{
                contentRepository.saveCurrentLocale(
                    EntityFactoryKt.createContentLocaleEntity(eventId, contentLocale)
                )
            })
            .toSingleDefault(contentLocale);
    }

    /**
     * Runs only after the whole chain succeeds. The value becomes the third fallback for this
     * event next time.
     */
    private void saveLastLocale(final long eventId, final String selectedLocale) {
        settings.putEventString(eventId, "last_locale", selectedLocale);
    }

}
