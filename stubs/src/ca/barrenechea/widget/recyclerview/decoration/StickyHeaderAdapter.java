// Stand-in for the header-decor library (ca.barrenechea.widget.recyclerview.decoration): written from the app's callers.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the headers a {@link StickyHeaderDecoration} draws: consecutive rows with the same header
 * id share one header, and {@link StickyHeaderDecoration#NO_HEADER_ID} marks a row without one.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    @NonNull
    T onCreateHeaderViewHolder(@NonNull ViewGroup parent);

    void onBindHeaderViewHolder(@NonNull T holder, int position);

    /**
     * Told where the header pinned at the top of the list is: the adapter position whose header it
     * is, its view, and its top edge in the list (below 0 while the next header pushes it out).
     * Called with position {@link RecyclerView#NO_POSITION} and no view once no header is pinned.
     */
    interface StickyHeaderPositionListener {

        void onHeaderPositionChanged(int position, @Nullable View header, int top);
    }
}
