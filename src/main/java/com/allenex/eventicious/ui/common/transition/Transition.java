package com.allenex.eventicious.ui.common.transition;

import android.view.View;

import io.reactivex.Single;

import java.util.Stack;

public interface Transition {

    /**
     * Hooks a screen view can implement to hear when it appears, is hidden, disappears or detaches.
     */
    interface AppearanceListener {

        default void onViewDisappeared() {

        }

        default void onViewDetached() {

        }

        default void onViewAppeared() {

        }

        default void onViewHidden() {

        }
    }

    /**
     * Puts the views in the container and returns the destination view stack once the animation
     * has run.
     */
    Single<Stack<View>> createTransition(final TransitionContainer container,
                                    final ViewTransition transition);
}
