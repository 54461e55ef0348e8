/*
 * Reads the JSON strings file for the app locale's language from the embedded assets into Strings.
 * It also derives the terms link from that file, falling back to a string resource. Reading
 * happens when the Maybe is subscribed, not when loadStrings is called.
 */
package com.allenex.eventicious.services.strings;

import android.content.res.Resources;
import android.text.TextUtils;

import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.config.LocaleManager;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import ru.ptfrussia.R;

/**
 * Reads the app's own texts from the strings the app carries for the language of the app locale.
 */
public final class StringsProvider {

    private final EmbeddedAssets assets;
    private final LocaleManager localeManager;

    public StringsProvider(final EmbeddedAssets assets, final LocaleManager localeManager) {
        this.assets = assets;
        this.localeManager = localeManager;
    }

    /**
     * Completes empty when the app carries no strings for the language.
     */
    public Maybe<Strings> loadStrings() {
        // fromCallable completes empty when readStrings returns null, and errors when it throws.
        return Maybe.fromCallable(this::readStrings);
    }

    /**
     * The terms link of the app strings, else the one among the app's resources.
     */
    public Observable<String> loadTermsLink(final Resources resources) {
        // A missing file, or an empty or null link, gives the R.string.link_terms resource, which
        // is read as soon as this method is called. Any other failure still reaches the subscriber
        // as an error.
        return loadStrings()
                .flatMap(strings -> TextUtils.isEmpty(strings.getTermsLink())
                        ? Maybe.<String>empty()
                        : Maybe.just(strings.getTermsLink()))
                .defaultIfEmpty(resources.getString(R.string.link_terms))
                .toObservable();
    }

    private Strings readStrings() throws Exception {
        // The locale is resolved anew on every read, so a language of "ru" opens the assets'
        // strings for "ru". Both streams are closed when the block ends.
        try (InputStream input = assets.openStrings(localeManager.resolveLocale().getLanguage());
             Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Strings.class);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
