package com.allenex.eventicious.services.strings

import android.content.res.Resources
import com.allenex.eventicious.services.assets.EmbeddedAssets
import com.allenex.eventicious.services.config.LocaleManager
import com.google.gson.Gson
import io.reactivex.Maybe
import io.reactivex.Observable
import ru.ptfrussia.R
import java.io.FileNotFoundException
import java.io.InputStreamReader

/**
 * Reads the app's own texts for the app language from the embedded assets.
 */
class StringsProvider(private val assets: EmbeddedAssets, private val locales: LocaleManager) {

    /**
     * Completes empty when the build brings no texts for the language.
     */
    fun loadStrings(): Maybe<Strings> = Maybe.fromCallable {
        try {
            assets.openStrings(locales.resolveLocale().language).use {
                Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), Strings::class.java)
            }
        } catch (e: FileNotFoundException) {
            null
        }
    }

    /**
     * The terms link of the texts, or the app's default link.
     */
    fun loadTermsLink(resources: Resources): Observable<String> = loadStrings()
            .flatMap { Maybe.fromCallable<String> { it.terms?.link?.takeIf(String::isNotEmpty) } }
            .defaultIfEmpty(resources.getString(R.string.link_terms))
            .toObservable()
}
