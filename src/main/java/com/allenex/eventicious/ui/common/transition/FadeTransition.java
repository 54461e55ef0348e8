package com.allenex.eventicious.ui.common.transition;

import android.view.View;

import com.allenex.eventicious.ui.common.util.ViewAnimationRx;
import com.allenex.eventicious.ui.common.util.ViewSizedCompletable;

import io.reactivex.e_2;
import io.reactivex.u;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Fades out the top origin view and fades in each destination view once it has been sized.
 */
class FadeTransition implements ViewTransition {

    FadeTransition() {
    }

    @Override
    public void revealTop(final Stack<View> origin, final Stack<View> destination) {
        // Only the top origin view stays visible, so views below it do not show through during the
        // fade.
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
    public io.reactivex.a_2 animate(final Stack<View> origin,
                                    final Stack<View> destination) {
        return u.a(androidx.core.g.d.a(origin, destination))
                .e(FadeTransition::buildAnimations)
                .d((io.reactivex.b.h<List, e_2>) io.reactivex.a_2::b);
    }

    private static List buildAnimations(final androidx.core.g.d views) {
        return createFadeAnimations((Stack<View>) views.a, (Stack<View>) views.b);
    }

    private static List<io.reactivex.a_2> createFadeAnimations(final Stack<View> origin, final Stack<View> destination) {
        // Room for two animations per destination view plus one for the origin, e.g. 3 destination
        // views and a non-empty origin give 7.
        final List<io.reactivex.a_2> animations = new ArrayList<>(destination.size() * 2 + (origin.isEmpty() ? 0 : 1));

        if (!origin.isEmpty()) {
            animations.add(ViewAnimationRx.fadeOut(origin.peek(), 0, 300, 0));
        }

        for (final View view : destination) {
            // Waiting for the size first keeps a view from fading in before it has been laid out.
            animations.add(ViewSizedCompletable.whenSized(view));
            animations.add(ViewAnimationRx.fadeIn(view));
        }

        return animations;
    }
}
