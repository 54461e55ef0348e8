/*
 * Cross-fades between view stacks. revealTop leaves only the origin top visible and hides every
 * destination view. animate fades the origin top out over 300 ms, then, for each destination view
 * in turn, waits until it is laid out and fades it in. Completable.concat runs all steps one after
 * another, so destination views appear from the bottom of the stack to its top.
 */
package com.allenex.eventicious.ui.common.transition;

import android.view.View;

import com.allenex.eventicious.ui.common.util.ViewAnimationRx;
import com.allenex.eventicious.ui.common.util.ViewSizedCompletable;

import io.reactivex.CompletableSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

class FadeTransition implements ViewTransition {

    FadeTransition() {
    }

    @Override
    public void revealTop(final Stack<View> origin, final Stack<View> destination) {
        if (origin.size() > 0) {
            for (final View view : origin) {
                view.setAlpha(0);
            }

            origin.peek().setAlpha(1);
        }

        for (final View view : destination) {
            view.setAlpha(0);
        }
    }

    @Override
    public io.reactivex.Completable animate(final Stack<View> origin,
                                    final Stack<View> destination) {
        // Building the list inside map defers creating the animations until something subscribes.
        return Single.just(androidx.core.util.Pair.create(origin, destination))
                .map(FadeTransition::buildAnimations)
                .flatMapCompletable((io.reactivex.functions.Function<List, CompletableSource>) io.reactivex.Completable::concat);
    }

    private static List buildAnimations(final androidx.core.util.Pair views) {
        return createFadeAnimations((Stack<View>) views.first, (Stack<View>) views.second);
    }

    private static List<io.reactivex.Completable> createFadeAnimations(final Stack<View> origin, final Stack<View> destination) {
        // Capacity is two steps per destination view, plus one when there is an origin top; for
        // three destination views and an origin, that is 7.
        final List<io.reactivex.Completable> animations = new ArrayList<>(destination.size() * 2 + (origin.isEmpty() ? 0 : 1));

        if (!origin.isEmpty()) {
            animations.add(ViewAnimationRx.fadeOut(origin.peek(), 0, 300, 0));
        }

        for (final View view : destination) {
            animations.add(ViewSizedCompletable.whenSized(view));
            animations.add(ViewAnimationRx.fadeIn(view));
        }

        return animations;
    }
}
