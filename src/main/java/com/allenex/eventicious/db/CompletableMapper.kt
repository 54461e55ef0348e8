/*
 * Ignores the CurrentLocale it receives and returns an already completed Completable, so a Maybe
 * chain can end as a Completable.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.CurrentLocale

object CompletableMapper : io.reactivex.functions.Function<CurrentLocale, io.reactivex.Completable> {

    override fun apply(it: CurrentLocale) = io.reactivex.Completable.complete()
}
