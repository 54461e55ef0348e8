/*
 * Turns each emitted list of observables into a stream of lists of their latest values, each cast
 * to T. switchMap drops the previous list's subscriptions when a new list arrives.
 */
package com.allenex.rxutil

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

class CastingCombiner<T: Any>(private val clazz: Class<T>): ObservableTransformer<List<Observable<*>>, List<T>> {

    override fun apply(upstream: Observable<List<Observable<*>>>): ObservableSource<List<T>> {

        val combine = upstream
            .switchMap(Function {

                if (it.isEmpty()) {

                    // An empty list emits one empty list, because combineLatest would emit nothing
                    // for it.
                    Observable.just(emptyList())
                } else {

                    Observable.combineLatest(it, Function<Array<Any>, List<T>> {

                        // clazz.cast throws on a value of the wrong type, which ends the stream
                        // with an error.
                        it.map { clazz.cast(it) }
                    })
                }
            })

        return combine
    }
}
