/*
 * Wraps a java.util.Locale so it can be built from, or written as, a "language-COUNTRY" string.
 * Equality and hashing go by the wrapped Locale.
 */
package com.allenex.eventicious.services.config;

import java.util.Locale;

public final class AppLocale {

    private final Locale locale;

    public AppLocale(final String languageCountry) {
        // Splits on '-'. "en-US" gives Locale("en", "US"), and "en" with no dash gives a
        // language-only Locale. Any parts after the second are ignored.
        this(parseLocale(languageCountry.split("-")));
    }

    public AppLocale(final Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public String toLanguageCountry() {
        // A Locale with no country gives a trailing dash: Locale("en") gives "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * The name some callers use for {@link #toLanguageCountry()}.
     */
    public String getCode() {
        return toLanguageCountry();
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    @Override
    public String toString() {
        // Gives Locale's underscore form, such as "en_US". LocaleManager.saveLocale stores this
        // form, and loadSavedLocale splits it back on '_'.
        return locale.toString();
    }

    private static Locale parseLocale(final String[] split) {
        if (split.length > 1) {
            return new Locale(split[0], split[1]);
        }

        return new Locale(split[0]);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof AppLocale &&
            ((AppLocale) AppLocale.class.cast(other)).locale.equals(locale);
    }

    @Override
    public int hashCode() {
        return locale.hashCode();
    }

}
