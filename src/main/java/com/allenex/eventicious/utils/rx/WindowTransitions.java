/*
 * Wraps the window's enter transition as a Completable. Each subscription reads the transition
 * anew and completes at once when there is none, or when the transition ends or is cancelled.
 * EndListener receives the transition's callbacks and also serves as the subscription's
 * disposable, so disposing detaches it and no completion follows.
 */
package com.allenex.eventicious.utils.rx;

import android.transition.Transition;
import android.view.Window;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;

/**
 * Completes when the window's enter transition ends, or at once when the window has none.
 */
public final class WindowTransitions extends Completable {

    private final Window window;

    private WindowTransitions(final Window window) {
        this.window = window;
    }

    public static Completable of(final Window window) {
        return new WindowTransitions(window);
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        final Transition transition = window.getEnterTransition();
        if (transition == null) {
            observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
            observer.onComplete();
            return;
        }

        final EndListener listener = new EndListener(transition, observer);
        // onSubscribe comes before the listener is attached, because Rx requires onSubscribe
        // before any onComplete.
        observer.onSubscribe(listener);
        transition.addListener(listener);
    }

    private static final class EndListener extends MainThreadDisposable implements Transition.TransitionListener {

        private final Transition transition;
        private final CompletableObserver observer;

        EndListener(final Transition transition, final CompletableObserver observer) {
            this.transition = transition;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread, even when dispose() is called
            // from another thread.
            transition.removeListener(this);
        }

        @Override
        public void onTransitionEnd(final Transition transition) {
            // The isDisposed check makes completion happen at most once and never after the
            // observer disposed. dispose() detaches the listener first, so later callbacks from
            // the transition do not reach it.
            if (!isDisposed()) {
                dispose();
                observer.onComplete();
            }
        }

        @Override
        public void onTransitionStart(final Transition transition) {
        }

        @Override
        public void onTransitionCancel(final Transition transition) {
            // A cancelled transition completes the same way as an ended one, so subscribers are
            // not left waiting.
            onTransitionEnd(transition);
        }

        @Override
        public void onTransitionPause(final Transition transition) {
        }

        @Override
        public void onTransitionResume(final Transition transition) {
        }
    }
}
