/*
 * Decides the application locale and publishes it through a replaying subject. The saved user
 * choice comes first, then the device default matched against SupportedLocales, then a fixed
 * "ru-RU". Each resolution also sets the JVM default Locale. Because of that, a later resolution
 * with nothing saved starts from the locale applied last, not the original device default.
 */
package com.allenex.eventicious.services.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.allenex.eventicious.App;
import com.allenex.eventicious.config.SupportedLocales;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.util.resources.LocaleContextWrapper;

import java.util.Locale;

import static com.allenex.eventicious.logging.Logger2.info;

public final class LocaleManager {

    private final Preferences settings;

    /**
     * A BehaviorSubject replays the most recent locale to each new subscriber. The constructor
     * seeds it, so observeLocale().firstOrError() gets a value at once.
     */
    private final io.reactivex.subjects.Subject<AppLocale> localeSubject = io.reactivex.subjects.BehaviorSubject.create();

    public LocaleManager(final Preferences settings) {
        this.settings = settings;
        
        final AppLocale appLocale = resolveLocale();
        updateLocale(appLocale);
    }

    public io.reactivex.Observable<AppLocale> observeLocale() {
        return localeSubject;
    }

    /**
     * Example: with nothing saved and default "de_AT", an exact case-insensitive match for "de-AT"
     * wins. If there is none, the first supported entry starting with "de" is used, and if no
     * entry does, "ru-RU". Getting the language from languageCountry relies on the dash that
     * toLanguageCountry always writes.
     */
    public AppLocale resolveLocale() {
        final Locale savedLocale = loadSavedLocale();

        if (savedLocale != null) {
            return new AppLocale(savedLocale);
        }

        final Locale defaultLocale = Locale.getDefault();
        final AppLocale appLocale = new AppLocale(defaultLocale);

        final String languageCountry = appLocale.toLanguageCountry();

        for (String locale : SupportedLocales.locales) {
            if (locale.equalsIgnoreCase(languageCountry)) {
                return appLocale;
            }
        }

        final String language = languageCountry.split("-")[0];

        for (final String locale : SupportedLocales.locales) {
            if (locale.startsWith(language)) {
                return new AppLocale(locale);
            }
        }

        return new AppLocale("ru-RU");
    }

    public AppLocale defaultLocale() {
        return new AppLocale("ru-RU");
    }

    /**
     * Re-resolves and publishes the locale on every call, then returns the given context wrapped
     * with that locale.
     */
    public Context applyLocaleToContext(final Context context) {
        final AppLocale appLocale = resolveLocale();
        updateLocale(appLocale);

        final Context baseContext = App.fromContext(context).getBaseContext();

        final Resources resources = baseContext.getResources();
        final Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(appLocale.getLocale());
        return LocaleContextWrapper.wrap(context, appLocale.getLocale());
    }

    /**
     * Works on a copy, so the caller's Configuration is not changed.
     */
    public Configuration applyLocaleToConfiguration(final Configuration configuration) {
        final AppLocale appLocale = resolveLocale();
        updateLocale(appLocale);

        final Configuration newConfiguration = new Configuration(configuration);
        newConfiguration.setLocale(appLocale.getLocale());

        return newConfiguration;
    }

    public void saveLocale(final AppLocale appLocale) {
        // Stored in Locale.toString form, for example "en_US", which loadSavedLocale parses.
        settings.putString("selected_locale", appLocale.toString());
    }

    public Locale loadSavedLocale() {
        final String rawLocale = settings.getString("selected_locale", (String)null);

        if (rawLocale == null) {
            return null;
        }

        // "en_US" gives Locale("en", "US"). A third part becomes the variant, and a single part
        // gives a language-only Locale.
        final String[] split = rawLocale.split("_");

        if (split.length > 2) {
            return new Locale(split[0], split[1], split[2]);
        }

        if (split.length == 2) {
            return new Locale(split[0], split[1]);
        }

        return new Locale(split[0]);
    }

    private void updateLocale(final AppLocale appLocale) {
        info("Locale", "Updating to %s", appLocale);

        // Setting the default changes Locale.getDefault for the whole process, which feeds the
        // next resolveLocale. The emitted value reaches observers such as ContentLocaleProvider.
        Locale.setDefault(appLocale.getLocale());
        localeSubject.onNext(appLocale);
    }

}
