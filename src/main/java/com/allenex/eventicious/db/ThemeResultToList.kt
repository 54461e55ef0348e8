/*
 * Converts a requery result of theme hints into a list, the first map step in
 * RequeryThemeRepository.hints.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.MeetingThemeHint

import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object ThemeResultToList :
    Function<ReactiveResult<MeetingThemeHint>, List<MeetingThemeHint>> {
    override fun apply(it: ReactiveResult<MeetingThemeHint>) = it.toList()
}
