/*
 * Flow dispatcher that runs each traversal through TransitionController and reports completion
 * back to Flow. It skips a traversal to the screen already on top, and a REPLACE with no origin
 * into a container that already has content. On the first traversal it does run, it inflates the
 * root layout with its content and menu containers. Listeners hear the start and end of every
 * traversal, including skipped ones. canGoBack combines the traversing flag with back checks on
 * the top view and the menu.
 */
package com.allenex.eventicious.ui.common.transition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.menu.MenuKey;

import flow.Direction;
import flow.Flow;
import flow.Traversal;
import flow.TraversalCallback;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import ru.ptfrussia.R;

/**
 * A flow dispatcher that runs view transitions between screens.
 * It also forwards activity and permission results to the top view.
 */
public class TransitionDispatcher implements ActivityHost.ActivityResultListener,
                                             ActivityHost.PermissionResultListener,
                                             flow.Dispatcher {

    /**
     * A HashSet gives listener calls no set order, and adding an equal listener twice has no
     * effect.
     */
    private final Set<TraversalListener> listeners = new HashSet<>();

    private ViewGroup container;

    private TransitionController navigator;

    private ViewGroup contentContainer;

    private ViewGroup menuContainer;

    /**
     * True from dispatch until onTransitionComplete; canGoBack reports true while it is set.
     */
    private boolean traversing;

    public void setContainer(final ViewGroup container) {
        this.container = container;
        // setContainer must run before dispatch or setAnalytics, since both use the controller
        // created here.
        this.navigator = new TransitionController(container);
    }

    public void addListener(final TraversalListener listener) {
        this.listeners.add(listener);
    }

    @Override
    @SuppressLint("CheckResult")
    public void dispatch(final Traversal traversal, final TraversalCallback callback) {
        Logger2.info("Dispatcher",
                    "Dispatch traversal %s\n\torigin = %s\n\tdestination = %s",
                traversal.direction,
                traversal.origin,
                traversal.destination);

        // Set before the early returns; the completion callback clears it on every path.
        traversing = true;

        final TraversalCallback completion = () -> onTransitionComplete(callback, traversal);

        for (TraversalListener listener : listeners) {
            listener.onTraversalStart(traversal);
        }

        // Only the top is cast, but any key that reaches the top must implement Screen or the cast
        // throws ClassCastException.
        final Screen destination = (Screen) traversal.destination.top();
        if (traversal.origin != null) {
            // Проверка на исключение перезахода на тот же экран.
            if (Objects.equals(traversal.origin.top(), destination)) {
                // Completing here still clears traversing and sends onTraversalEnd after the
                // onTraversalStart above.
                completion.onTraversalCompleted();
                return;
            }
        } else {
            // Проверка на исключение повторного захода.
            if (traversal.direction == Direction.REPLACE && container.getChildCount() > 0) {
                completion.onTraversalCompleted();
                return;
            }
        }

        // Inflation happens once, on the first traversal that reaches this point. contentContainer
        // and menuContainer stay null until then, and the result and back methods read them only
        // once the container has children.
        if (container.getChildCount() == 0) {
            View.inflate(container.getContext(), R.layout.a_main_content, container);

            contentContainer = container.findViewById(R.id.root_content_container);
            menuContainer = container.findViewById(R.id.root_menu_container);
        }

        // The subscription is not kept, so this class never cancels a running transition; success
        // and error both end in completion.
        navigator
                .runTransition(traversal)
                .subscribe(completion::onTraversalCompleted,
                        error -> onTransitionError(completion, error));
    }

    private void onTransitionComplete(final TraversalCallback callback, final Traversal traversal) {
        // The flag is cleared before Flow is told, and listeners hear the end after that.
        traversing = false;
        callback.onTraversalCompleted();

        for (TraversalListener listener : listeners) {
            listener.onTraversalEnd(traversal);
        }
    }

    private static void onTransitionError(final TraversalCallback callback,
                                          final Throwable ex) {
        // The error is ignored; the traversal is completed anyway.
        callback.onTraversalCompleted();
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data) {
        // Before the first inflation contentContainer is null, so this child-count check guards
        // the dispatch.
        if (container.getChildCount() > 0) {
            dispatchActivityResult(contentContainer, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] results) {
        if (container.getChildCount() > 0) {
            dispatchPermissionResult(contentContainer, requestCode, permissions, results);
        }
    }

    private boolean hasBackHandlingView() {
        if (container.getChildCount() > 0) {
            if (Flow.get(container.getContext()).getHistory().top() instanceof MenuKey) {
                // The menu container does not have the content container id, so canViewGoBack
                // tests the menu container itself rather than one of its children.
                return canViewGoBack(menuContainer);
            }
            return canViewGoBack(contentContainer);
        }

        return false;
    }

    public boolean canGoBack(final boolean checkViews) {
        // True while a traversal runs, whatever checkViews is; with checkViews false and no
        // traversal, it is false.
        return traversing ||
                (checkViews && (hasBackHandlingView() || isMenuOpen()));
    }

    private boolean isMenuOpen() {
        return MenuKey.isMenuUnderTop(Flow.get(container.getContext()));
    }

    private boolean canViewGoBack(final View view) {
        // Only the content container is descended into, checking its last-added child. Any other
        // view counts only when it is a Validator whose isValid is true.
        if (view.getId() == R.id.root_content_container) {
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;

                if (group.getChildCount() > 0) {
                    return canViewGoBack(group.getChildAt(group.getChildCount() - 1));
                }
            }
        } else {
            return view instanceof com.allenex.eventicious.ui.common.validation.Validator &&
                    ((com.allenex.eventicious.ui.common.validation.Validator) view).isValid();
        }
        return false;
    }

    private void dispatchActivityResult(final View view,
                                        final int requestCode,
                                        final int resultCode,
                                        final Intent data) {
        // A view other than the content container gets the result directly if it listens; the
        // container passes it to its last-added child.
        if (view.getId() != R.id.root_content_container) {
            if (view instanceof ActivityHost.ActivityResultListener) {
                ((ActivityHost.ActivityResultListener) view).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;

                if (group.getChildCount() > 0) {
                    dispatchActivityResult(group.getChildAt(group.getChildCount() - 1),
                            requestCode,
                            resultCode,
                            data);
                }
            }
        }
    }

    private void dispatchPermissionResult(final View view,
                                          final int requestCode,
                                          final String[] permissions,
                                          final int[] results) {
        // Uses the same routing as dispatchActivityResult, for permission results.
        if (view.getId() != R.id.root_content_container) {
            if (view instanceof ActivityHost.PermissionResultListener) {
                ((ActivityHost.PermissionResultListener) view).onRequestPermissionsResult(requestCode,
                        permissions,
                        results);
            }
        } else {
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;

                if (group.getChildCount() > 0) {
                    dispatchPermissionResult(group.getChildAt(group.getChildCount() - 1),
                            requestCode,
                            permissions,
                            results);
                }
            }
        }
    }

    public void setAnalytics(@NonNull final Tracker analytics) {
        // The controller keeps the tracker and uses it after each transition whose top view is
        // ScreenNamed.
        navigator.setAnalytics(analytics);
    }
}
