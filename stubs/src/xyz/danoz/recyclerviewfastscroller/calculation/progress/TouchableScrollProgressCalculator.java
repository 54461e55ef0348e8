// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.calculation.progress;

import android.view.MotionEvent;

/** Also tells the progress that a touch on the bar points at. */
public interface TouchableScrollProgressCalculator extends ScrollProgressCalculator {

    float calculateScrollProgress(MotionEvent event);
}
