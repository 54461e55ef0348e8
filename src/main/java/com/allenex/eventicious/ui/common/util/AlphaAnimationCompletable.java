/*
 * Turns one view's alpha animation into an RxJava Completable that completes when the animation
 * ends. Each subscription takes the view's ViewPropertyAnimator and passes the observer a listener
 * that is also its disposable. It then sets the target alpha and duration and starts the
 * animation. A shared done flag makes completion and cancellation exclusive, so an end callback
 * that follows a dispose-triggered cancel does not complete the observer.
 */
package com.allenex.eventicious.ui.common.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.MainThreadDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Completable for view's alpha animation.
 */
final class AlphaAnimationCompletable extends Completable {

    private final View view;
    private final float alpha;
    private final int duration;

    AlphaAnimationCompletable(View view, float alpha, int duration) {
        this.view = view;
        this.alpha = alpha;
        this.duration = duration;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        ViewPropertyAnimator animator = view.animate();
        AnimatorCompletableObserver completableObserver = new AnimatorCompletableObserver(animator, observer);
        // Called before the animation starts, so the observer holds the disposable before any
        // listener callback can reach it.
        observer.onSubscribe(completableObserver);
        animator.setListener(completableObserver)
                .alpha(alpha)
                .setDuration(duration)
                .start();
    }

    private static final class AnimatorCompletableObserver extends MainThreadDisposable
            implements Animator.AnimatorListener {

        private final AtomicBoolean done = new AtomicBoolean();
        private final ViewPropertyAnimator animator;
        private final CompletableObserver observer;

        private AnimatorCompletableObserver(ViewPropertyAnimator animator, CompletableObserver observer) {
            this.animator = animator;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            // Cancels only if the animation has not ended yet. The listener is cleared either way,
            // because later view.animate() calls reuse the same animator and would otherwise keep
            // calling this object.
            if (done.compareAndSet(false, true)) {
                animator.cancel();
            }
            animator.setListener(null);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // isDisposed is checked as well as done because a dispose from another thread marks
            // the disposable at once but runs onDispose later on the main thread.
            if (done.compareAndSet(false, true) && !isDisposed()) {
                observer.onComplete();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }
}
