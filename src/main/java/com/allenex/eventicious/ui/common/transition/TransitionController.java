/*
 * Picks and runs the transition for each Flow traversal. selectTransition decides how the
 * destination views are built: for the menu opening, for the menu closing, or as a freshly built
 * stack to reattach. selectAnimation decides how they move, preferring an animation supplied by
 * the screen key. Once the transition emits its view stack, the shared view cache releases views
 * this traversal no longer needs and the top view's screen name goes to analytics. setAnalytics
 * must run before a traversal ends with a ScreenNamed view on top.
 */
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
import flow.Traversal;
import flow.TreeKey;

import io.reactivex.CompletableSource;

import java.util.Stack;

final class TransitionController {

    /**
     * Caches a view per key across traversals and is shared with the menu-closing transition.
     */
    private final ScreenViewCache history = new ScreenViewCache();

    private final ViewGroup container;

    private Tracker analytics;

    TransitionController(final ViewGroup container) {
        this.container = container;
    }

    void setAnalytics(@NonNull final Tracker analytics) {
        this.analytics = analytics;
    }

    /**
     * Both the transition and the animation are chosen up front; the completion step runs only
     * after the animation emits its views.
     */
    public io.reactivex.Completable runTransition(final Traversal traversal) {
        return TransitionContainer.create(traversal, container)
                .transition(selectTransition(traversal), selectAnimation(traversal))
                .flatMapCompletable(views -> completeTransition(traversal, views));
    }

    private CompletableSource completeTransition(final Traversal traversal,
                                   final Stack<View> views) {
        return io.reactivex.Completable.fromAction(() -> recordScreen(traversal, views));
    }

    private void recordScreen(final Traversal traversal, final Stack<View> views) {
        // Unused views are released only after the animation has finished, not before it starts.
        history.releaseUnused(traversal);

        if (views.size() > 0 && views.peek() instanceof ScreenNamed) {
            analytics.onScreenOpened(((ScreenNamed) views.peek()).getScreenName());
        }
    }

    private Transition selectTransition(final Traversal traversal) {
        // Menu checks come first, so a traversal into or out of the menu uses the menu transitions
        // whatever its direction.
        if (isOpeningMenu(traversal)) {
            return new MenuTransition((MenuKey) traversal.destination.top());
        } else if (isClosingMenu(traversal)) {
            return new MultiViewTransition(history);
        } else if (traversal.direction == Direction.REPLACE) {
            return new ReattachTransition(createNewViewStack(traversal));
        } else if (traversal.direction == Direction.BACKWARD) {
            // Backward passes addParents false, so like REPLACE it gets a one-view stack of the
            // destination top.
            return new ReattachTransition(createViewStack(traversal, false));
        }

        // FORWARD and any other direction also fall through to a fresh one-view stack.
        return new ReattachTransition(createNewViewStack(traversal));
    }

    private ViewTransition selectAnimation(final Traversal traversal) {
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
    private ViewTransition findCustomAnimation(final Traversal traversal) {
        // Forward asks the destination top for an animation and backward asks the origin top;
        // REPLACE never gets a custom one.
        if (traversal.direction == Direction.FORWARD &&
                traversal.destination.top() instanceof TransitionProvider) {
            return TransitionProvider.class
                    .cast(traversal.destination.top())
                    .createAnimation(traversal);
        } else if (traversal.direction == Direction.BACKWARD &&
                traversal.origin != null &&
                traversal.origin.top() instanceof TransitionProvider) {
            return TransitionProvider.class
                    .cast(traversal.origin.top())
                    .createAnimation(traversal);
        }

        return null;
    }

    private static boolean hasMenuScreen(final flow.History entries) {
        for (Object key : entries) {
            if (key instanceof MenuKey) {
                return true;
            }
        }

        return false;
    }

    private Stack<View> createNewViewStack(final Traversal traversal) {
        return buildViewStack(traversal, traversal.destination.top(), false);
    }

    private Stack<View> createViewStack(final Traversal traversal, final boolean addParents) {
        return buildViewStack(traversal, traversal.destination.top(), addParents);
    }

    private Stack<View> buildViewStack(final Traversal traversal,
                                       final Object key,
                                       final boolean addParents) {
        // With addParents, parents are pushed first, recursively: for key C with parent B, whose
        // parent is A, the stack is A, B, C with C on top.
        final Stack<View> views = new Stack<>();

        if (addParents && key instanceof TreeKey) {
            for (final View childView : buildViewStack(traversal,
                    TreeKey.class.cast(key).getParentKey(),
                    true)) {
                views.push(childView);
            }
        }

        views.push(history.obtainView(container.getContext(), traversal, key));

        return views;
    }

    private static boolean isOpeningMenu(final Traversal traversal) {
        // Going from the splash screen to the menu does not count as opening it, so it gets the
        // default reattach and fade.
        return traversal.destination.top() instanceof MenuKey &&
                traversal.origin != null &&
                !(traversal.origin.top() instanceof SplashKey);
    }

    private static boolean isClosingMenu(final Traversal traversal) {
        // Closing requires a menu key on top of the origin and a menu key still somewhere in the
        // destination history.
        return traversal.origin != null &&
                traversal.origin.size() > 0 &&
                traversal.origin.top() instanceof MenuKey &&
                hasMenuScreen(traversal.destination);
    }
}
