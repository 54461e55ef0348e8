/*
 * Turns one run of an Android Animator into a Completable: subscribing starts the animation, its
 * end completes the observer, and disposing cancels it. Each subscription adds its own end
 * listener to the shared animator. It also gives the observer a disposable holding that same
 * listener, so disposal removes exactly what was added. Subscription must happen on the main
 * thread.
 */
package com.allenex.eventicious.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Completable that starts the animation, completes when it ends and cancels it when disposed.
 */
public final class AnimatorCompletable extends Completable {
    private final Animator animator;

    public AnimatorCompletable(Animator animator) {
        this.animator = animator;
    }

    @Override
    protected void subscribeActual(CompletableObserver emmitter) {
        // Animators are driven from the main looper, so subscribing from any other thread fails at
        // once with an AssertionError and nothing starts.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Animator should be started on main thread only");
        }

        // The listener and the disposable are set up before start() so that an animation ending
        // straight away is still seen.
        AnimatorEndListener listener = new AnimatorEndListener(emmitter);
        animator.addListener(listener);
        emmitter.onSubscribe(new AnimatorDisposable(animator, listener));
        animator.start();
    }

    private final static class AnimatorEndListener extends AnimatorListenerAdapter {
        private final CompletableObserver emmitter;

        AnimatorEndListener(CompletableObserver emmitter) {
            this.emmitter = emmitter;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Completion is posted to the main thread instead of being called inside the end
            // callback, so it runs after the animator finishes dispatching to its listeners.
            AndroidSchedulers.mainThread().scheduleDirect(emmitter::onComplete);
        }
    }

    private final static class AnimatorDisposable extends MainThreadDisposable {
        private final Animator animator;
        private final Animator.AnimatorListener listener;

        AnimatorDisposable(Animator animator, Animator.AnimatorListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread; the animation is cancelled before
            // its listener is removed.
            animator.cancel();
            animator.removeListener(listener);
        }
    }
}
