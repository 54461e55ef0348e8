// Stand-in for android-support-x (androidx.ext): written from the app's callers.
package androidx.ext.recyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ViewHolder that hands out its item view with the view's own type.
 */
public class ViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public V getView() {
        return (V) itemView;
    }
}
