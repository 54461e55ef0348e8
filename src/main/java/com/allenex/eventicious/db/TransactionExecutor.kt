package com.allenex.eventicious.db

import com.allenex.eventicious.db.EventDatabase2.Batch
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.requery.reactivex.ReactiveEntityStore

/**
 * Both overloads pass their operations, together with this store and scheduler, to the shared
 * executeBatch helper.
 */
open class TransactionExecutor(private val store: ReactiveEntityStore<Any>, override val scheduler: Scheduler) : Batch {

    override fun executeBatch(vararg operations: Completable): Completable = executeBatch(store, scheduler, *operations)

    override fun executeBatch(operations: Collection<Completable>): Completable = executeBatch(store, scheduler, *operations.toTypedArray())
}
