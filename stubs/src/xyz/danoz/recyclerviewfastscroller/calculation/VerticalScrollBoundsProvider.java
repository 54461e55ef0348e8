// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.calculation;

/** The range of y positions a scroll maps onto. */
public class VerticalScrollBoundsProvider {

    private final float minimumScrollY;
    private final float maximumScrollY;

    public VerticalScrollBoundsProvider(final float minimumScrollY, final float maximumScrollY) {
        this.minimumScrollY = minimumScrollY;
        this.maximumScrollY = maximumScrollY;
    }

    public float getMinimumScrollY() {
        return minimumScrollY;
    }

    public float getMaximumScrollY() {
        return maximumScrollY;
    }
}
