/*
 * Reads the bundled languages.json asset with Gson, keeps the entries whose language-country code
 * is in the enabled set, turns them into LanguageItem rows with a flag looked up by country, and
 * sorts them so the current language comes first. The default language is handed back as given.
 * Reading runs inside the Single's map, so it happens on whatever scheduler the subscriber
 * chooses.
 */
package com.allenex.eventicious.ui.lang;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.allenex.eventicious.services.config.AppLocale;

import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.ptfrussia.R;

final class LanguageLoader implements LanguageContract.LanguageSelectorModel {
    /**
     * Keyed by the JSON country field alone, not by the combined language-country code.
     */
    private static final Map<String, Integer> flagResources = new HashMap<String, Integer>(){
        {
            put("RU", R.drawable.icon_country_ru);
            put("US", R.drawable.icon_country_gb);
            put("DE", R.drawable.icon_country_de);
            put("UA", R.drawable.icon_country_ua);
            put("KZ", R.drawable.icon_country_kz);
            put("BG", R.drawable.icon_country_bg);
            put("FR", R.drawable.icon_country_fr);
        }
    };

    private final AssetManager assets;
    private final AppLocale currentLanguage;
    private final Set<String> enabledCodes;
    private final AppLocale defaultLanguage;

    LanguageLoader(final AssetManager assets, final AppLocale currentLanguage, final Set<String> enabledCodes, final AppLocale defaultLanguage) {
        this.assets = assets;
        this.currentLanguage = currentLanguage;
        this.enabledCodes = enabledCodes;
        this.defaultLanguage = defaultLanguage;
    }

    @Override
    public Single<List<LanguageItem>> loadLanguages() {
        // Nothing is read until subscription, and an IOException from reading arrives as the
        // Single's error instead of being thrown here.
        return Single.just(assets)
            .map(LanguageLoader::readLanguageJson)
            .map(this::buildItems);
    }

    private static List<LanguageJson> readLanguageJson(final AssetManager assets) throws IOException {
        final List<LanguageJson> languages;
        // Closing the JsonReader also closes the wrapped readers and the asset stream.
        try (final JsonReader reader = new JsonReader(new InputStreamReader(new BufferedInputStream(assets.open("languages.json"))))) {
            languages = Arrays.asList((LanguageJson[]) new Gson().fromJson(reader, LanguageJson[].class));
        }

        return languages;
    }

    private List<LanguageItem> buildItems(final List<LanguageJson> languages) {
        final List<LanguageItem> items = new ArrayList<>(languages.size());
        for (final LanguageJson language : languages) {
            // Language "ru" and country "RU" give "ru-RU"; the enabled set must hold codes in
            // exactly this form and case, or the entry is skipped.
            final String languageCode = String.format("%s-%s", language.getLanguage(), language.getCountry());
            if (!enabledCodes.contains(languageCode)) {
                continue;
            }

            items.add(new LanguageItem(
                flagResources.get(language.getCountry()),
                language.getName(),
                language.getButtonTitle(),
                new AppLocale(languageCode))
            );
        }
        Collections.sort(items, this::compareItems);

        return items;
    }

    // The current language goes first, the rest are sorted by name
    private int compareItems(final LanguageItem a, final LanguageItem b) {
        // Matches by AppLocale.equals against currentLanguage, which the selector fills from the
        // locale manager's default locale; when neither item matches, the names decide.
        return a.getLanguage().equals(currentLanguage) ? -1 :
            b.getLanguage().equals(currentLanguage) ? 1 :
                a.getName().compareTo(b.getName());
    }

    @Override
    public Single<AppLocale> loadDefaultLanguage() {
        return Single.just(defaultLanguage);
    }
}
