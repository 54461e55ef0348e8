/*
 * Helpers for bulk writes to the requery store. executeBatch runs a set of Completables one after
 * another inside one blocking transaction on the given scheduler. chunkedForQuery and
 * toCompletable split an id collection so that each IN query stays within SQLite's argument limit,
 * then run the chunk queries in turn. For example, 2500 ids with otherArguments 1 give chunks of
 * 998, 998 and 504.
 */
package com.allenex.eventicious.db

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore

/**
 * SQLite takes at most this many arguments in one statement.
 */
private const val MAX_QUERY_ARGUMENTS = 999

/**
 * Runs the operations one after another in a single transaction on the given scheduler, so either
 * all of them are stored or none.
 */
fun ReactiveEntityStore<Any>.executeBatch(scheduler: Scheduler, vararg operations: Completable): Completable =
        Completable
                .fromAction {
                    // The blocking store lets the transaction cover the whole run, and a failure
                    // thrown inside it ends the transaction without committing.
                    toBlocking().runInTransaction {
                        // concatArray subscribes each operation only after the previous one
                        // completes, and blockingAwait rethrows the first error, so later
                        // operations never start.
                        Completable.concatArray(*operations).blockingAwait()
                    }
                }
                .subscribeOn(scheduler)

/**
 * Splits ids into lists that fit into one query, leaving room for the query's other arguments.
 */
fun <T> Collection<T>.chunkedForQuery(otherArguments: Int = 0): List<List<T>> =
        chunked(MAX_QUERY_ARGUMENTS - otherArguments)

/**
 * Runs the query of each chunk in turn.
 */
fun <T> List<List<T>>.toCompletable(query: (List<T>) -> Single<*>): Completable =
        Completable.concat(map { chunk -> query(chunk).ignoreElement() })
