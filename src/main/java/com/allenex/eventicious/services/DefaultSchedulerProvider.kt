/*
 * Provides the RxJava scheduler for network work, building it lazily on the first call so its
 * thread pool exists only once requested.
 */
package com.allenex.eventicious.services

import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class DefaultSchedulerProvider : SchedulerProvider {
    private val ioScheduler: Scheduler by lazy {
        Schedulers.io()
    }

    private val networkScheduler: Scheduler by lazy {
        // A cached pool reuses idle threads and starts new ones when all are busy, so network
        // requests run side by side rather than queueing.
        Schedulers.from(Executors.newCachedThreadPool(RxThreadFactory("network-scheduler")))
    }

    private val readDatabaseScheduler: Scheduler by lazy {
        Schedulers.from(Executors.newCachedThreadPool(RxThreadFactory("read-db-scheduler")))
    }

    private val writeDatabaseScheduler: Scheduler by lazy {
        Schedulers.from(Executors.newSingleThreadExecutor(RxThreadFactory("write-db-scheduler")))
    }

    override fun getNetworkScheduler2(): Scheduler = networkScheduler
}
