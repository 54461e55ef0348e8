package com.allenex.eventicious.ui.common.transition;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.splash.SplashKey;

import flow.Direction;
import flow.aa;
import flow.y;

import io.reactivex.e_2;

import java.util.Stack;

/**
 * Picks a transition and an animation for each traversal, reuses cached screen views, and reports
 * opened screens to analytics.
 */
final class TransitionController {

    private final ScreenViewCache history = new ScreenViewCache();

    private final ViewGroup container;

    private Tracker analytics;

    TransitionController(final ViewGroup container) {
        this.container = container;
    }

    void setAnalytics(@NonNull final Tracker analytics) {
        this.analytics = analytics;
    }

    public io.reactivex.a_2 runTransition(final y traversal) {
        return TransitionContainer.create(traversal, container)
                .transition(selectTransition(traversal), selectAnimation(traversal))
                .d(views -> completeTransition(traversal, views));
    }

    private e_2 completeTransition(final y traversal,
                                   final Stack<View> views) {
        return io.reactivex.a_2.a(() -> recordScreen(traversal, views));
    }

    private void recordScreen(final y traversal, final Stack<View> views) {
        // Cached views that this traversal no longer uses are released before the screen is
        // reported.
        history.releaseUnused(traversal);

        if (views.size() > 0 && views.peek() instanceof ScreenNamed) {
            // Only the top view is reported, and only when it has a screen name; analytics must be
            // set before the first transition finishes.
            analytics.onScreenOpened(((ScreenNamed) views.peek()).getScreenName());
        }
    }

    private Transition selectTransition(final y traversal) {
        // The menu checks come before the direction checks, so opening or closing the menu wins
        // over REPLACE and BACKWARD.
        if (isOpeningMenu(traversal)) {
            return new MenuTransition((MenuKey) traversal.b.e());
        } else if (isClosingMenu(traversal)) {
            return new MultiViewTransition(history);
        } else if (traversal.c == Direction.REPLACE) {
            return new ReattachTransition(createNewViewStack(traversal));
        } else if (traversal.c == Direction.BACKWARD) {
            // Passes false for addParents, so going back builds the same single-view stack as
            // going forward.
            return new ReattachTransition(createViewStack(traversal, false));
        }

        return new ReattachTransition(createNewViewStack(traversal));
    }

    private ViewTransition selectAnimation(final y traversal) {
        final ViewTransition custom = findCustomAnimation(traversal);

        if (custom != null) {
            return custom;
        } else if (isOpeningMenu(traversal)) {
            return new FadeScaleTransition(container.getContext());
        } else if (isClosingMenu(traversal)) {
            return new ZoomTransition(container.getContext());
        }

        return new FadeTransition();
    }

    @Nullable
    private ViewTransition findCustomAnimation(final y traversal) {
        // Going forward, the destination key picks the animation; going back, the key being left
        // picks it, so a screen controls both its entry and its exit.
        if (traversal.c == Direction.FORWARD &&
                traversal.b.e() instanceof TransitionProvider) {
            return TransitionProvider.class
                    .cast(traversal.b.e())
                    .createAnimation(traversal);
        } else if (traversal.c == Direction.BACKWARD &&
                traversal.a != null &&
                traversal.a.e() instanceof TransitionProvider) {
            return TransitionProvider.class
                    .cast(traversal.a.e())
                    .createAnimation(traversal);
        }

        return null;
    }

    private static boolean hasMenuScreen(final flow.h entries) {
        for (Object key : entries) {
            if (key instanceof MenuKey) {
                return true;
            }
        }

        return false;
    }

    private Stack<View> createNewViewStack(final y traversal) {
        return buildViewStack(traversal, traversal.b.e(), false);
    }

    private Stack<View> createViewStack(final y traversal, final boolean addParents) {
        return buildViewStack(traversal, traversal.b.e(), addParents);
    }

    private Stack<View> buildViewStack(final y traversal,
                                       final Object key,
                                       final boolean addParents) {
        final Stack<View> views = new Stack<>();

        // Parent keys are pushed first, which leaves this key's own view on top of the stack.
        if (addParents && key instanceof aa) {
            for (final View childView : buildViewStack(traversal,
                    aa.class.cast(key).c(),
                    true)) {
                views.push(childView);
            }
        }

        views.push(history.obtainView(container.getContext(), traversal, key));

        return views;
    }

    private static boolean isOpeningMenu(final y traversal) {
        // Opening the menu straight from the splash screen uses the normal transitions instead.
        return traversal.b.e() instanceof MenuKey &&
                traversal.a != null &&
                !(traversal.a.e() instanceof SplashKey);
    }

    private static boolean isClosingMenu(final y traversal) {
        return traversal.a != null &&
                traversal.a.d() > 0 &&
                traversal.a.e() instanceof MenuKey &&
                hasMenuScreen(traversal.b);
    }
}
