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
     * Each type gives its entity class and the interface it implements, so either can be looked
     * for. Hashing removes duplicates when several types share one class.
     */
    private fun Set<Type<*>>.asClasses()
        = flatMap { listOf(it.classType, it.baseType) }.toHashSet()
}
