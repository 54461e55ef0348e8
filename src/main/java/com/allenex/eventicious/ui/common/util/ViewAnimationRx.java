package com.allenex.eventicious.ui.common.util;

import android.view.View;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

/**
 * RxJava support for {@link com.allenex.eventicious.ui.common.util.ViewAnimations}.
 */
public final class ViewAnimationRx {

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view view to fade in
     */
    public static Completable fadeIn(View view) {
        // The view animation starts on each subscribe, and completion is signalled through the end
        // action.
        return Completable.create(emitter -> subscribeFadeIn(view, emitter));
    }

    private static void subscribeFadeIn(View view, CompletableEmitter emitter) {
        ViewAnimations.fadeIn(view, emitter::onComplete);
    }

    /**
     * Fades in specified view and sets alpha to 1f, visibility to {@link View#VISIBLE}.
     *
     * @param view     view to fade in
     * @param delay    delay before animation starts
     * @param duration animation duration
     */
    public static Completable fadeIn(View view, int delay, int duration) {
        return Completable.create(emitter -> subscribeFadeIn(view, delay, duration, emitter));
    }

    private static void subscribeFadeIn(View view, int delay, int duration, CompletableEmitter emitter) {
        ViewAnimations.fadeIn(view, delay, duration, emitter::onComplete);
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to {@link View#INVISIBLE}.
     *
     * @param view view to fade out
     */
    public static Completable fadeOut(View view) {
        // A zero delay is used with the resource duration and INVISIBLE as the final visibility.
        return fadeOut(view, 0);
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to {@link View#INVISIBLE}.
     *
     * @param view  view to fade out
     * @param delay delay before animation starts
     */
    public static Completable fadeOut(View view, int delay) {
        return Completable.create(emitter -> subscribeFadeOut(view, delay, emitter));
    }

    private static void subscribeFadeOut(View view, int delay, CompletableEmitter emitter) {
        ViewAnimations.fadeOut(view, delay, emitter::onComplete);
    }

    /**
     * Fades out specified view and sets alpha to 0f, visibility to the specified value.
     *
     * @param view     view to fade out
     * @param delay    delay before animation starts
     * @param duration animation duration
     * @param visibility     value of {@code View#setVisibility} that will be set on animation finish
     */
    public static Completable fadeOut(View view, int delay, int duration, int visibility) {
        return Completable.create(emitter -> subscribeFadeOut(view, delay, duration, visibility, emitter));
    }

    private static void subscribeFadeOut(View view, int delay, int duration, int visibility, CompletableEmitter emitter) {
        ViewAnimations.fadeOut(view, delay, duration, visibility, emitter::onComplete);
    }

    /**
     * Scales out specified view and sets visibility to {@link View#INVISIBLE}.
     *
     * @param view     view to scale out
     * @param delay    delay before animation starts
     * @param duration animation duration
     */
    public static Completable scaleOut(View view, int delay, int duration) {
        return Completable.create(emitter -> subscribeScaleOut(view, delay, duration, emitter));
    }

    private static void subscribeScaleOut(View view, int delay, int duration, CompletableEmitter emitter) {
        ViewAnimations.scaleOut(view, delay, duration, emitter::onComplete);
    }

    /**
     * Animates specified view's alpha to the specified value.
     *
     * @param view     view to animate
     * @param alpha    resulting view alpha value
     * @param duration animation duration
     */
    public static Completable animateAlpha(View view, float alpha, int duration) {
        // Unlike the other methods, disposing this one cancels the running animation.
        return new AlphaAnimationCompletable(view, alpha, duration);
    }

    /**
     * Slides in specified view.
     *
     * @param view view to slide in
     */
    public static Completable slideIn(View view) {
        // The delegate does not cancel the animation on dispose. The emitter only ignores the late
        // completion.
        return Completable.create(emitter -> subscribeSlideIn(view, emitter));
    }

    private static void subscribeSlideIn(View view, CompletableEmitter emitter) {
        ViewAnimations.slideIn(view, emitter::onComplete);
    }

    /**
     * Slides out specified view and animates its alpha to 0f.
     *
     * @param view view to slide out
     */
    public static Completable slideOut(View view) {
        return Completable.create(emitter -> subscribeSlideOut(view, emitter));
    }

    private static void subscribeSlideOut(View view, CompletableEmitter emitter) {
        ViewAnimations.slideOut(view, emitter::onComplete);
    }

    /**
     * Slides out specified view and animates its alpha to 0f.
     *
     * @param view  view to slide out
     * @param delay delay time before animation starts
     */
    public static Completable slideOut(View view, long delay) {
        return Completable.create(emitter -> subscribeSlideOut(view, delay, emitter));
    }

    private static void subscribeSlideOut(View view, long delay, CompletableEmitter emitter) {
        ViewAnimations.slideOut(view, delay, emitter::onComplete);
    }
}
