// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller.sectionindicator;

/** A view that shows the section of the list at the fast scroller's position. */
public interface SectionIndicator<T> {

    void setProgress(float progress);

    void setSection(T section);

    void animateAlpha(float targetAlpha);
}
