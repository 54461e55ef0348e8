package com.allenex.eventicious.config;

/**
 * Each entry must use the language-country form, with the country in upper case.
 */
public final class SupportedLocales {
    /**
     * List of supported app locales in BCP 47 format, like en-US for US english, ru-RU for Russian, that is
     * language-country where country is in upper case.
     */
    public static final String[] locales = {
            "ru-RU",
            "en-US"
    };
}
