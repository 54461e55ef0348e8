/*
 * Tracks whether a TransitionDrawable background is in its default or highlighted state, so
 * repeated highlight or unhighlight calls do nothing instead of restarting the 150 ms transition.
 * reset jumps straight back to the first layer without animating.
 */
package com.allenex.eventicious.ui.events.list;

import android.graphics.drawable.TransitionDrawable;

/**
 * The logic of switching the search input background drawable.
 */
final class EventsSearchInputBackground {

    private DrawableState state = DrawableState.DEFAULT;

    private final TransitionDrawable background;

    EventsSearchInputBackground(final TransitionDrawable background) {
        this.background = background;
    }

    void highlight() {
        if (state == DrawableState.HIGHLIGHTED) {
            return;
        }

        state = DrawableState.HIGHLIGHTED;
        background.startTransition(150);
    }

    void unhighlight() {
        if (state == DrawableState.DEFAULT) {
            return;
        }

        state = DrawableState.DEFAULT;
        background.reverseTransition(150);
    }

    /**
     * Unlike unhighlight, this runs even in the default state and does not animate.
     */
    void reset() {
        state = DrawableState.DEFAULT;
        background.resetTransition();
    }

    private enum DrawableState {
        DEFAULT,
        HIGHLIGHTED
    }
}
