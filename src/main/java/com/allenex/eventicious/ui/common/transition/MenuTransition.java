/*
 * Moves a menu screen into view. On subscription it snapshots the outgoing views from the
 * container's menu-side group and the first child of its content-side group, and adds the newly
 * built menu view if the content side is empty. It then reveals and animates through the supplied
 * ViewTransition, and finally hides and empties the menu-side group. AppearanceListener views are
 * told they are hidden before the animation and that they disappeared or appeared after it, and
 * the resulting front stack is emitted.
 */
package com.allenex.eventicious.ui.common.transition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.eventicious.ui.menu.MenuKey;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Stack;

final class MenuTransition implements Transition {

  private final MenuKey menu;

  MenuTransition(final MenuKey menu) {
    this.menu = menu;
  }

  @Override
  public Single<Stack<View>> createTransition(
      final TransitionContainer container,
      final ViewTransition viewTransition
  ) {
    final ViewGroup contentContainer = container.getContentContainer();
    final ViewGroup menuContainer = container.getMenuContainer();
    final Context context = contentContainer.getContext();
    // The menu view is built when createTransition is called, not on subscription, and receives
    // the content group's current first child, or null when that group is empty.
    final View menuView = menu.createView(
        context,
        contentContainer.getChildCount() > 0 ? contentContainer.getChildAt(0) : null
    );

    // The stacks are captured before performEnter runs, so front holds the content group's
    // existing first child or is filled by performEnter.
    return Single.fromCallable(() -> createStacks(menuContainer, contentContainer))
        .doOnSuccess((pairs) ->
            performEnter(contentContainer, menuView, menuContainer, viewTransition, pairs)
        )
        .flatMap((io.reactivex.functions.Function<ViewStacks, SingleSource<? extends Stack<View>>>) (arg) ->
            runAnimation(viewTransition, menuContainer, menuView, arg)
        );
  }

  private static ViewStacks createStacks(
      final ViewGroup menuContainer,
      final ViewGroup contentContainer
  ) {
    return new ViewStacks(menuContainer, contentContainer);
  }

  private static void performEnter(
      final ViewGroup contentContainer,
      final View menuView,
      final ViewGroup menuContainer,
      final ViewTransition viewTransition,
      final ViewStacks pairs
  ) {
    // Only when the content group is empty is the menu view attached and pushed, which guarantees
    // front is non-empty before revealTop peeks at it.
    if (contentContainer.getChildCount() == 0) {
      contentContainer.addView(menuView);
      pairs.front.push(menuView);
    }

    contentContainer.setVisibility(View.VISIBLE);
    menuContainer.setVisibility(View.VISIBLE);
    menuView.setVisibility(View.VISIBLE);

    viewTransition.revealTop(pairs.children, pairs.front);
    for (final View view : pairs.children) {
      if (view instanceof AppearanceListener) {
        AppearanceListener.class.cast(view).onViewHidden();
      }
    }
  }

  private static SingleSource<Stack<View>> runAnimation(
      final ViewTransition viewTransition,
      final ViewGroup menuContainer,
      final View menuView,
      final ViewStacks arg
  ) {
    // finishTransition runs only when the animation completes; on error the menu group is left
    // visible and populated.
    return viewTransition.animate(arg.children, arg.front)
        .doOnComplete(() -> finishTransition(menuContainer, arg, menuView))
        .toSingleDefault(arg.front);
  }

  private static void finishTransition(
      final ViewGroup menuContainer,
      final ViewStacks arg,
      final View menuView
  ) {
    menuContainer.setVisibility(View.GONE);
    for (final View view : arg.children) {
      if (view instanceof AppearanceListener) {
        AppearanceListener.class.cast(view).onViewDisappeared();
      }
    }
    // Children are removed only after onViewDisappeared has been sent to each of them.
    menuContainer.removeAllViews();

    if (menuView instanceof AppearanceListener) {
      AppearanceListener.class.cast(menuView).onViewAppeared();
    }
  }

  private static class ViewStacks {

    final Stack<View> children;

    final Stack<View> front;

    private ViewStacks(final ViewGroup menuContainer, final ViewGroup contentContainer) {
      this.children = collectChildren(menuContainer);
      this.front = firstChild(contentContainer);
    }

    private static Stack<View> collectChildren(final ViewGroup container) {
      final Stack<View> result = new Stack<>();
      for (int index = 0; index < container.getChildCount(); index++) {
        result.push(container.getChildAt(index));
      }
      return result;
    }

    private static Stack<View> firstChild(final ViewGroup container) {
      final Stack<View> result = new Stack<>();
      if (container.getChildCount() > 0) {
        result.push(container.getChildAt(0));
      }
      return result;
    }
  }

}
