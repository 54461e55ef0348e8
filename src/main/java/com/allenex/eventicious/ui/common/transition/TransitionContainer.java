/*
 * Prepares the root layout for one Flow traversal and hands transitions the groups to read from
 * and write to. create moves the menu children into the content group when the menu leaves the
 * history, and shows the menu group when it enters. It also sets the background according to
 * whether the destination top is transparent. It then picks a DualContainer when the destination
 * still holds a MenuKey, otherwise a SingleContainer on the content group. Transitions call
 * getMenuContainer for outgoing views and getContentContainer for incoming ones.
 */
package com.allenex.eventicious.ui.common.transition;

import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.common.widget.ImageView;
import com.allenex.eventicious.ui.menu.MenuKey;

import flow.History;
import flow.Traversal;

import io.reactivex.Single;

import java.util.Stack;

import ru.ptfrussia.R;

abstract class TransitionContainer {

  /**
   * The traversal being performed; ReattachTransition reads per-screen state from it.
   */
  private final Traversal history;

  private final ViewGroup root;

  public static TransitionContainer create(final Traversal traversal, final ViewGroup root) {
    final ViewGroup menuContainer = root.findViewById(R.id.root_menu_container);
    final ViewGroup contentContainer = root.findViewById(R.id.root_content_container);
    final ImageView background = root.findViewById(R.id.root_background);

    // Example: origin holds a MenuKey and destination does not, so the content group is cleared
    // and receives every menu child in order.
    if (containsMenu(traversal.origin) && !containsMenu(traversal.destination)) {
      contentContainer.removeAllViews();
      // childCount is read once before any removal, so the loop runs once per original child even
      // as the menu group shrinks.
      for (
          int i = 0, childCount = menuContainer.getChildCount();
          i < childCount;
          i++
      ) {
        // Each removal shifts the remaining children down, so always take the first one.
        final View child = menuContainer.getChildAt(0);
        menuContainer.removeView(child);
        contentContainer.addView(child);
      }

      menuContainer.setVisibility(View.GONE);
    } else if (!containsMenu(traversal.origin) && containsMenu(traversal.destination)) {
      menuContainer.setVisibility(View.VISIBLE);
    }

    // Only the destination's top screen decides this: a transparent top fades the background out,
    // otherwise the background is reset to fully opaque and visible.
    if (isOverlay(traversal.destination)) {
      ViewAnimations.fadeOut(background);
    } else {
      background.setAlpha(1);
      background.setVisibility(View.VISIBLE);
    }

    return containsMenu(traversal.destination)
        ? new DualContainer(traversal, root, menuContainer, contentContainer)
        : new SingleContainer(traversal, contentContainer);
  }

  abstract ViewGroup getMenuContainer();

  abstract ViewGroup getContentContainer();

  /**
   * A private constructor limits subclasses to the two nested containers.
   */
  private TransitionContainer(final Traversal history, final ViewGroup root) {
    this.history = history;
    this.root = root;
  }

  Single<Stack<View>> transition(
      final Transition transition,
      final ViewTransition viewTransition
  ) {
    return transition.createTransition(this, viewTransition);
  }

  ViewGroup getRoot() {
    return root;
  }

  Traversal getHistory() {
    return history;
  }

  private static boolean containsMenu(final History traversal) {
    if (traversal == null) {
      return false;
    }

    for (final Object current : traversal) {
      if (current instanceof MenuKey) {
        return true;
      }
    }

    return false;
  }

  private static boolean isOverlay(final History traversal) {
    if (traversal == null) {
      return false;
    } else {
      // Throws ClassCastException if the top key is not a Screen.
      return ((Screen) traversal.top()).isTransparent();
    }
  }

  private static final class SingleContainer extends TransitionContainer {

    private SingleContainer(final Traversal history, final ViewGroup root) {
      super(history, root);
    }

    @Override
    ViewGroup getMenuContainer() {
      return getRoot();
    }

    @Override
    ViewGroup getContentContainer() {
      return getRoot();
    }

  }

  private static final class DualContainer extends TransitionContainer {

    private final ViewGroup menuContainer;

    private final ViewGroup contentContainer;

    private final boolean currentIsMenu;

    private final boolean previousIsMenu;

    private DualContainer(
        final Traversal history,
        final ViewGroup root,
        final ViewGroup menu,
        final ViewGroup content
    ) {
      super(history, root);
      this.menuContainer = menu;
      this.contentContainer = content;
      // Example: origin top is a MenuKey and destination top is not, so outgoing views come from
      // the menu group and incoming ones go to the content group.
      this.currentIsMenu = history.destination.top() instanceof MenuKey;
      this.previousIsMenu = history.origin != null && (history.origin.top() instanceof MenuKey);
    }

    @Override
    ViewGroup getMenuContainer() {
      return previousIsMenu ? menuContainer : contentContainer;
    }

    @Override
    ViewGroup getContentContainer() {
      return currentIsMenu ? menuContainer : contentContainer;
    }

  }

}
