package com.allenex.eventicious.db

import io.reactivex.Observable
import io.requery.meta.Type

/**
 * Converts the store's transaction notifications into the entity classes they touched.
 */
class EntityClassObserver(private val source: DatabaseHelper) {

    fun observeEntityClasses(): Observable<Set<Class<*>>> =
        TransactionObservable.create(source.listeners).map { it.asClasses() }

    /**
     * Hashing removes duplicates when several types share one class.
     */
    private fun Set<Type<*>>.asClasses()
        = map { it.classType }.toHashSet()
}
