// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of items that is replaced as a whole: the adapter redraws every row on each change.
 */
public class ListDataSource<I> extends ModularAdapter.DataSource<I> {

    private List<I> items = Collections.emptyList();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public I getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public List<I> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public void setItems(@NonNull List<I> items, @Nullable Runnable completion) {
        this.items = new ArrayList<>(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (completion != null) {
            completion.run();
        }
    }
}
