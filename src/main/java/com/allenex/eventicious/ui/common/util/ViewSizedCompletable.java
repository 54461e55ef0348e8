/*
 * Completes once a view has a size. On subscribe it checks the current width and height. If both
 * are zero, it waits for the next pre-draw pass of the view's tree and completes there without
 * rechecking the size. The pre-draw listener is also the disposable, and a shared done flag lets
 * only the first of pre-draw and disposal remove the listener. Instances are built only through
 * the static factory, since the constructor is private.
 */
package com.allenex.eventicious.ui.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ViewSizedCompletable extends Completable {

    private final View view;

    private ViewSizedCompletable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        int width = view.getWidth();
        int height = view.getHeight();

        // A view counts as sized if either dimension is positive. In that case it completes
        // immediately after onSubscribe with an empty disposable.
        if ((width > 0) || (height > 0)) {
            observer.onSubscribe(Disposables.empty());
            observer.onComplete();
        } else {
            PreDrawObserver preDrawObserver = new PreDrawObserver(view, observer);
            observer.onSubscribe(preDrawObserver);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawObserver);
        }

    }

    public static Completable whenSized(View view) {
        return new ViewSizedCompletable(view);
    }

    /**
     * Pre draw event observer
     */
    private static class PreDrawObserver extends MainThreadDisposable implements ViewTreeObserver.OnPreDrawListener {

        private final AtomicBoolean done = new AtomicBoolean();
        private final View view;
        private final CompletableObserver observer;

        PreDrawObserver(View view, CompletableObserver observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            if (done.compareAndSet(false, true)) {
                removeListener();
            }
        }

        @Override
        public boolean onPreDraw() {
            // isDisposed is checked as well as done because a dispose from a background thread
            // marks the disposable at once but runs onDispose later on the main thread.
            if (done.compareAndSet(false, true) && !isDisposed()) {
                removeListener();
                observer.onComplete();
            }
            // Returning true lets the frame draw; this listener never cancels drawing.
            return true;
        }

        void removeListener() {
            ViewTreeObserver observer = view.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws on removal, so the current one is
            // read from the view and checked first.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
        }
    }
}
