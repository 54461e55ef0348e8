/*
 * Turns one requery reactive result of CurrentLocale rows into an Observable of those rows;
 * observeCurrentLocale flat-maps every emitted result through it.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.CurrentLocale

object CurrentLocaleMapper : io.reactivex.functions.Function<io.requery.reactivex.ReactiveResult<CurrentLocale>, io.reactivex.Observable<CurrentLocale>> {
    override fun apply(it: io.requery.reactivex.ReactiveResult<CurrentLocale>): io.reactivex.Observable<CurrentLocale> = it.observable()
}
