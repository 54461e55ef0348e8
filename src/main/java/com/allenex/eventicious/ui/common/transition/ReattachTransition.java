/*
 * Brings a given stack of views back into the content group. It snapshots the views currently in
 * the menu-side group, reveals the target top, and reparents any target view that is not already
 * under the content group. On subscription it shows the content group, tells the outgoing views
 * they are hidden, and runs the ViewTransition animation. It then saves state for outgoing views
 * that are not targets, detaches them, and emits the target stack.
 */
package com.allenex.eventicious.ui.common.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.reactivex.Single;

import java.util.Stack;

import ru.ptfrussia.R;

final class ReattachTransition implements Transition {

  private final Stack<View> targetViews;

  ReattachTransition(final Stack<View> targetViews) {
    this.targetViews = targetViews;
  }

  @Override
  public Single<Stack<View>> createTransition(
      final TransitionContainer container,
      final ViewTransition viewTransition
  ) {
    final Stack<View> visibleViews = new Stack<>();
    final int childCount = container.getMenuContainer().getChildCount();
    for (int index = 0; index < childCount; index++) {
      visibleViews.push(container.getMenuContainer().getChildAt(index));
    }

    viewTransition.revealTop(visibleViews, targetViews);

    final ViewGroup contentContainer = container.getContentContainer();

    // Reparenting happens when createTransition is called, before anything subscribes; a view must
    // leave its old ViewGroup first because Android refuses to add a view that already has a
    // parent.
    for (final View view : targetViews) {
      final ViewParent parent = view.getParent();
      if (parent != contentContainer) {
        if (parent instanceof ViewGroup) {
          final ViewGroup viewGroup = (ViewGroup) parent;
          viewGroup.removeView(view);
        }

        contentContainer.addView(view);
      }
    }

    return io.reactivex.Completable.fromAction(() -> showGroup(contentContainer))
        .doOnComplete(() -> dispatchPause(visibleViews))
        .andThen(viewTransition.animate(visibleViews, targetViews))
        .doOnComplete(() -> removeStaleViews(visibleViews, container, contentContainer))
        .toSingleDefault(targetViews);
  }

  private static void showGroup(final ViewGroup group) {
    group.setVisibility(View.VISIBLE);
  }

  private static void dispatchPause(final Stack views) {
    for (final View view : (Stack<View>) views) {
      if (view instanceof AppearanceListener) {
        AppearanceListener.class.cast(view).onViewHidden();
      }
    }
  }

  // Detaches every previously visible view that is not part of the new stack, saving its state first.
  private void removeStaleViews(
      final Stack views,
      final TransitionContainer container,
      final ViewGroup contentContainer
  ) {
    for (final View view : (Stack<View>) views) {
      // contains compares with equals, so a view present in both stacks stays attached.
      if (!targetViews.contains(view)) {
        if (view instanceof AppearanceListener) {
          AppearanceListener.class.cast(view).onViewDisappeared();
        }

        // State is saved under the view's flow_tag screen before the view is removed; untagged
        // views are dropped without saving.
        final Object screen = view.getTag(R.id.flow_tag);
        if (screen != null) {
          container.getHistory()
              .getState(screen)
              .save(view);
        }

        contentContainer.removeView(view);
      }
    }

    final View view = targetViews.peek();
    if (view instanceof AppearanceListener) {
      AppearanceListener.class.cast(view).onViewAppeared();
    }
  }

}
