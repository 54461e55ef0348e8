/*
 * Contract for supplying the RxJava scheduler that network work runs on.
 */
package com.allenex.eventicious.services

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun getNetworkScheduler2(): Scheduler
}
