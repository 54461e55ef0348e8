/*
 * Transition used when leaving the menu. It builds a destination stack holding a view for every
 * non-menu key in the new history, taken from the shared ScreenViewCache, and makes each view a
 * child of the content container. It then animates from the single view in the menu container to
 * that stack. On completion it hides the menu container, tells the top destination view it
 * appeared, and emits the stack.
 */
package com.allenex.eventicious.ui.common.transition;

import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.menu.MenuKey;

import flow.Traversal;

import io.reactivex.Single;

import java.util.Stack;

final class MultiViewTransition implements Transition {

    private final ScreenViewCache history;

    MultiViewTransition(final ScreenViewCache history) {
        this.history = history;
    }

    @Override
    public Single<Stack<View>> createTransition(final TransitionContainer container,
                                           final ViewTransition animation) {
        final ViewGroup contentContainer = container.getContentContainer();
        final Traversal traversal = container.getHistory();
        final Stack<View> destination = new Stack<>();

        // reverseIterator walks the history from bottom to top, so the top key is pushed last and
        // ends on the stack's top.
        for (final Screen supportKey : (Iterable<Screen>) traversal.destination::reverseIterator) {
            if (!(supportKey instanceof MenuKey)) {
                final View view = history.obtainView(
                        contentContainer.getContext(),
                        traversal,
                        supportKey);

                // A view in another parent is moved here. One already in the content container
                // stays where it is, keeping its position among the children.
                if (view.getParent() != null) {
                    if (view.getParent() != contentContainer) {
                        if (view.getParent() instanceof ViewGroup) {
                            final ViewGroup group = (ViewGroup) view.getParent();
                            group.removeView(view);
                        }

                        contentContainer.addView(view);
                    }
                } else {
                    contentContainer.addView(view);
                }

                destination.push(view);
            }
        }

        final ViewGroup menuContainer = container.getMenuContainer();
        // The menu is taken to be the first child of the menu container, and that view is the
        // origin of the animation.
        final View origin = menuContainer.getChildAt(0);
        final Stack<View> source = new Stack<>();
        source.push(origin);

        // revealTop runs at subscription, before the animation, so views start in their initial
        // alpha. animate gets its own one-view stack holding the same origin view.
        return io.reactivex.Completable.fromAction(() -> startTransition(contentContainer, animation, source, destination))
                .andThen(animation.animate(singleViewStack(origin), destination))
                .doOnComplete(() -> finishTransition(menuContainer, destination))
                .toSingleDefault(destination);
    }

    private static void startTransition(final ViewGroup container,
                                        final ViewTransition animation,
                                        final Stack source,
                                        final Stack destination) {
        container.setVisibility(View.VISIBLE);
        animation.revealTop(source, destination);
    }

    private static void finishTransition(final ViewGroup menuContainer,
                                         final Stack destination) {
        menuContainer.setVisibility(View.GONE);
        // peek throws EmptyStackException if every destination key was a menu key, leaving the
        // stack empty.
        final View view = (View) destination.peek();
        if (view instanceof AppearanceListener) {
            AppearanceListener.class.cast(view).onViewAppeared();
        }
    }

    private static Stack<View> singleViewStack(View view) {
        final Stack<View> views = new Stack<>();
        views.push(view);
        return views;
    }
}
