// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.calculation.position;

import xyz.danoz.recyclerviewfastscroller.calculation.VerticalScrollBoundsProvider;

/** Turns a scroll progress from 0 to 1 into a y position within the bounds. */
public class VerticalScreenPositionCalculator {

    private final VerticalScrollBoundsProvider bounds;

    public VerticalScreenPositionCalculator(final VerticalScrollBoundsProvider bounds) {
        this.bounds = bounds;
    }

    public float getYPositionFromScrollProgress(final float scrollProgress) {
        final float progress = Math.max(0f, Math.min(1f, scrollProgress));
        return bounds.getMinimumScrollY() + (bounds.getMaximumScrollY() - bounds.getMinimumScrollY()) * progress;
    }
}
