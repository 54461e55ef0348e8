/*
 * Wraps another scheduler so that every task runs while holding one lock. This stops tasks from
 * any of its workers from running at the same time. createWorker wraps each underlying worker, and
 * each scheduled Runnable is wrapped so that it synchronizes on the lock. Passing the same lock to
 * several instances also serializes tasks across them.
 */
package com.allenex.rxutil

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LockingScheduler @JvmOverloads constructor(private val scheduler: Scheduler,
                       private val lock: Any = Any()): Scheduler() {

    private class LockingWorker(private val worker: Scheduler.Worker,
                                private val lock: Any): Scheduler.Worker() {

        override fun schedule(runnable: Runnable, delay: Long, unit: TimeUnit): Disposable =
            worker.schedule(LockingRunnable(runnable, lock), delay, unit)

        override fun dispose() = worker.dispose()

        override fun isDisposed() = worker.isDisposed()
    }

    private class LockingRunnable(private val runnable: Runnable,
                                  private val lock: Any) : Runnable {

        override fun run() {
            // Only the run itself holds the lock; the delays and queueing of the wrapped worker
            // happen outside it.
            synchronized(lock) { runnable.run() }
        }
    }

    override fun createWorker(): Scheduler.Worker = LockingWorker(scheduler.createWorker(), lock)
}
