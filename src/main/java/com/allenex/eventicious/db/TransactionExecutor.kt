/*
 * Passes Completable writes to the store's executeBatch together with the scheduler given at
 * construction, and also returns that scheduler to callers. Both overloads end in the same call,
 * and the collection overload first copies its collection to an array. LocaleRepository inherits
 * this behaviour.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.EventDatabase2.Batch
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.requery.reactivex.ReactiveEntityStore

open class TransactionExecutor(private val store: ReactiveEntityStore<Any>, private val scheduler: Scheduler) : Batch {

    override fun scheduler(): Scheduler = scheduler

    override fun executeBatch(vararg operations: Completable): Completable = store.executeBatch(scheduler, *operations)

    override fun executeBatch(operations: Collection<Completable>): Completable = store.executeBatch(scheduler, *operations.toTypedArray())
}
