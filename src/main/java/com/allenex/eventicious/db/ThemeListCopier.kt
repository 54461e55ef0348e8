/*
 * Passes theme hints through castToSuperList, so RequeryThemeRepository.hints can emit them as a
 * list of TextHolder.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.MeetingThemeHint
import com.allenex.eventicious.castToSuperList

import io.reactivex.functions.Function

internal object ThemeListCopier : Function<List<MeetingThemeHint>, List<MeetingThemeHint>> {
    override fun apply(themes: List<MeetingThemeHint>) = themes.castToSuperList()
}
