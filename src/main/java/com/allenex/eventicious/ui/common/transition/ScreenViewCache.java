/*
 * Supplies views for screens, reusing the cached view for a screen key when one exists and
 * otherwise building, tagging and restoring a new one. releaseUnused prunes cached entries whose
 * screens can no longer be found in the destination history, calling onViewDetached on those views
 * that are AppearanceListeners.
 */
package com.allenex.eventicious.ui.common.transition;

import android.content.Context;
import android.view.View;

import com.allenex.eventicious.ui.common.BackInterceptor;
import com.allenex.eventicious.ui.common.ItemsProvider;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.TypeMarker;
import com.allenex.eventicious.ui.common.transition.Transition.AppearanceListener;

import flow.Traversal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import ru.ptfrussia.R;

final class ScreenViewCache {

  /**
   * Keyed by the screen object, so screens that are equal by equals share one entry.
   */
  private final Map<Object, View> views = new HashMap<>();

  View obtainView(
      final Context context,
      final Traversal traversal,
      final Object screen
  ) {
    View view = views.get(screen);

    if (BackInterceptor.class.isInstance(screen)) {
      // handleBack is called on every lookup of a BackInterceptor screen; returning true discards
      // any cached view so a fresh one is built.
      if (BackInterceptor.class.cast(screen).handleBack()) {
        views.remove(screen);
        if (view instanceof AppearanceListener) {
          ((AppearanceListener) view).onViewDetached();
        }

        view = null;
      }
    }

    if (view == null) {
      // Throws ClassCastException if the screen is not a Screen.
      view = Screen.class.cast(screen).createView(traversal.createContext(screen, context));
      view.setTag(R.id.flow_tag, screen);
      traversal.getState(screen).restore(view);

      // Only screens carrying the marker annotation keep their view cached.
      if (screen.getClass().getAnnotation(TypeMarker.class) != null) {
        views.put(screen, view);
      }
    }

    return view;
  }

  void releaseUnused(final Traversal traversal) {
    final Iterator<Object> iterator = views.keySet().iterator();

    while (iterator.hasNext()) {
      final Object screen = iterator.next();

      if (!isReachable(traversal.destination, screen)) {
        final View view = views.get(screen);

        if (view instanceof AppearanceListener) {
          ((AppearanceListener) view).onViewDetached();
        }

        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // key set.
        iterator.remove();
      }
    }
  }

  // Searches the history, descending into nested item providers.
  private static boolean isReachable(
      final Iterable<Object> history,
      final Object target
  ) {
    for (final Object entry : history) {
      // Objects.equals tolerates null entries, and the search is depth first, so a match inside a
      // provider's items counts the same as a top-level match.
      if (Objects.equals(target, entry)) {
        return true;
      }

      if (entry instanceof ItemsProvider) {
        final Iterable<Object> items = ItemsProvider.class.cast(entry).getItems();
        if (isReachable(items, target)) {
          return true;
        }
      }
    }

    return false;
  }

}
