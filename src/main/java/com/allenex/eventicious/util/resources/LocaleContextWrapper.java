/*
 * Builds a Context whose resources use a chosen locale, picking a strategy by API level. On 24 and
 * up it derives a new configuration context and leaves the base untouched. Below 24 it rewrites
 * the base resources' configuration in place and remembers the old locale. Callers should use wrap
 * in try-with-resources so that close puts the old locale back on the legacy path.
 */
package com.allenex.eventicious.util.resources;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public abstract class LocaleContextWrapper extends ContextWrapper implements AutoCloseable {
    /**
     * Private, so only the nested strategies can subclass it.
     */
    private LocaleContextWrapper(Context base) {
        super(base);
    }

    @Override
    public final void close() {
        restore();
    }

    public static LocaleContextWrapper wrap(Context context, Locale locale) {
        LocaleContextWrapper wrapper;

        if (Build.VERSION.SDK_INT >= 24) {
            wrapper = new Api24LocaleContext(context);
        } else {
            wrapper = new LegacyLocaleContext(context);
        }

        // The result may not be the wrapper built here: the API 24 strategy returns a fresh
        // wrapper around the derived context.
        return wrapper.applyLocale(locale);
    }

    protected abstract LocaleContextWrapper applyLocale(Locale locale);

    /**
     * Does nothing by default, because the API 24 path never changes the base.
     */
    protected void restore() {
    }

    private static final class Api24LocaleContext extends LocaleContextWrapper {
        private Api24LocaleContext(Context base) {
            super(base);
        }

        @Override
        protected LocaleContextWrapper applyLocale(Locale locale) {
            // Copying the current configuration keeps every other setting, so only the locale
            // differs.
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(locale);
            return new Api24LocaleContext(createConfigurationContext(configuration));
        }
    }

    @Deprecated
    private static final class LegacyLocaleContext extends LocaleContextWrapper {
        private final Locale originalLocale;

        private LegacyLocaleContext(Context base) {
            super(base);
            // Captured before any change so that restore can return to it.
            originalLocale = getResources().getConfiguration().locale;
        }

        private void updateLocale(Locale locale) {
            Resources resources = getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            // Mutates the base's shared Resources, so every user of them sees the new locale until
            // restore runs.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        @Override
        protected void restore() {
            updateLocale(originalLocale);
        }

        @Override
        protected LocaleContextWrapper applyLocale(Locale locale) {
            updateLocale(locale);
            return this;
        }
    }

}
