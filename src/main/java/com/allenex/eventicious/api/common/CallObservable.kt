/*
 * Wraps an OkHttp call as a cold Observable that blocks for one response. CallDisposable ties
 * disposal to cancelling the copy that is running.
 */
package com.allenex.eventicious.api.common

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import okhttp3.Call
import okhttp3.Response

/**
 * Runs the call on the subscribing thread, once per subscription, and emits its response whatever
 * the status; a failed call ends in an error. Disposing cancels the call.
 */
class CallObservable(private val call: Call) : Observable<Response>() {

    override fun subscribeActual(observer: Observer<in Response>) {
        // An OkHttp Call runs only once, so each subscription executes its own clone.
        val call = call.clone()
        val disposable = CallDisposable(call)
        observer.onSubscribe(disposable)
        // A subscriber that disposes inside onSubscribe gets no request at all.
        if (disposable.isDisposed) return

        val response = try {
            call.execute()
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            // Cancelling makes execute throw. After disposal that error is dropped rather than
            // passed to the observer.
            if (!disposable.isDisposed) observer.onError(e)
            return
        }
        if (!disposable.isDisposed) observer.onNext(response)
        if (!disposable.isDisposed) observer.onComplete()
    }

    private class CallDisposable(private val call: Call) : Disposable {
        @Volatile
        private var disposed = false

        override fun dispose() {
            disposed = true
            call.cancel()
        }

        override fun isDisposed() = disposed
    }
}
