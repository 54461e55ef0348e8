// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.calculation.progress;

import android.view.MotionEvent;

import xyz.danoz.recyclerviewfastscroller.calculation.VerticalScrollBoundsProvider;

/** Reads a touch's y within the bounds as progress. */
public abstract class VerticalScrollProgressCalculator implements TouchableScrollProgressCalculator {

    private final VerticalScrollBoundsProvider bounds;

    public VerticalScrollProgressCalculator(final VerticalScrollBoundsProvider bounds) {
        this.bounds = bounds;
    }

    @Override
    public float calculateScrollProgress(final MotionEvent event) {
        final float range = bounds.getMaximumScrollY() - bounds.getMinimumScrollY();
        if (range <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (event.getY() - bounds.getMinimumScrollY()) / range));
    }
}
