// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.calculation.progress;

import androidx.recyclerview.widget.RecyclerView;

/** How far a list has scrolled, from 0 at the top to 1 at the end. */
public interface ScrollProgressCalculator {

    float calculateScrollProgress(RecyclerView recyclerView);
}
