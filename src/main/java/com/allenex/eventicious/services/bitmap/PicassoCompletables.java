/*
 * Turns a Picasso fetch request into an RxJava Completable that completes when the image is
 * fetched and errors with Picasso's exception otherwise. The fetch starts on subscription. Each
 * callback is re-posted onto the chosen scheduler before it is delivered, and is dropped if the
 * subscriber has disposed by then.
 */
package com.allenex.eventicious.services.bitmap;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class PicassoCompletables {

    public static Completable toCompletable(RequestCreator requestCreator) {
        // Results are delivered on the Schedulers.io() scheduler unless toCompletableOn picks one.
        return toCompletableOn(requestCreator, Schedulers.io());
    }

    public static Completable toCompletableOn(RequestCreator requestCreator, Scheduler scheduler) {
        // Each subscription issues a new fetch.
        return Completable.create(emitter -> subscribe(requestCreator, scheduler, emitter));
    }

    private static void subscribe(RequestCreator requestCreator, Scheduler scheduler, CompletableEmitter emitter) {
        // Disposing the Completable does not cancel the Picasso fetch; only the isDisposed checks
        // below stop the results from being delivered.
        emitter.setCancellable(PicassoCompletables::doNothing);
        requestCreator.fetch(new Callback() {
            @Override
            public void onSuccess() {
                scheduler.scheduleDirect(() -> emitSuccess(emitter));
            }

            private static void emitSuccess(CompletableEmitter emitter) {
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(Exception e) {
                scheduler.scheduleDirect(() -> emitError(emitter, e));
            }

            private static void emitError(CompletableEmitter emitter, Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }

    private static void doNothing() {
        // Do nothing
    }
}
