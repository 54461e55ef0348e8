/*
 * Runs MobileRequestExecutor requests on a shared bounded thread pool and turns their failures
 * into MobileServiceException. execute builds a one-shot wrapper per call, and the returned Single
 * subscribes on a Scheduler built once from the static pool, so all requests share the same
 * threads.
 */
package com.microsoft.windowsazure.mobileservices.http;

import com.microsoft.windowsazure.mobileservices.MobileServiceException;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutors {

    private final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the processor count minus one, kept between 2 and 4. For example, 8 processors
     * give min(7, 4) = 4, and 2 processors give max(2, 1) = 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min( cpuCount - 1, 4) );

    /**
     * Max size is twice the processor count plus one, so 8 processors give 17. Threads beyond the
     * core size start only once the 128-slot queue below is full.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private final static java.util.concurrent.ThreadFactory threadFactory = new java.util.concurrent.ThreadFactory() {
        private final java.util.concurrent.atomic.AtomicInteger threadNumber = new java.util.concurrent.atomic.AtomicInteger(1);

        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + this.threadNumber.getAndIncrement());
        }
    };

    private static final java.util.concurrent.BlockingQueue<Runnable> workQueue = new java.util.concurrent.LinkedBlockingQueue(128);

    private final static Executor threadPool;
    private final static Scheduler scheduler;

    static {
        java.util.concurrent.ThreadPoolExecutor threadPoolExecutor =  new
                ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    30, TimeUnit.SECONDS, workQueue, threadFactory);

        // With core threads allowed to time out after the 30-second keep-alive, an idle pool
        // shrinks to zero threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        threadPool = threadPoolExecutor;
        scheduler = Schedulers.from(threadPool);
    }

    private HttpRequest request;
    private com.microsoft.windowsazure.mobileservices.http.MobileRequestExecutor requestExecutor;

    private AsyncExecutors(HttpRequest request,
                           com.microsoft.windowsazure.mobileservices.http.MobileRequestExecutor requestExecutor) {
        this.request = request;
        this.requestExecutor = requestExecutor;
    }

    private Single<HttpResponse> executeRequest() {
        return requestExecutor.execute(request)
                .onErrorResumeNext(error -> AsyncExecutors.wrapError(error))
                .subscribeOn(scheduler);
    }

    /**
     * A failure whose cause is a MobileServiceException is re-emitted as that cause. Any other
     * failure is wrapped in a new MobileServiceException.
     */
    private static SingleSource wrapError(Throwable error) {
        if (error.getCause() instanceof MobileServiceException) {
            return Single.error(error.getCause());
        }

        return Single.error(new MobileServiceException(error));
    }

    public static Single<HttpResponse> execute(
            final HttpRequest request, MobileRequestExecutor executor) {
        return new AsyncExecutors(request, executor).executeRequest();
    }
}
