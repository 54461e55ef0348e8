// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of items whose changes reach the adapter as the moves, inserts, removals and changes
 * DiffUtil finds between the old and the new list, using the modules' item comparisons and change
 * payloads.
 */
public class DiffDataSource<I> extends ModularAdapter.DataSource<I> {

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
        final List<I> oldItems = this.items;
        final List<I> newItems = new ArrayList<>(items);
        final ModularAdapter<?, I> target = adapter;
        if (target == null) {
            this.items = newItems;
        } else {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldItems.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldPosition, int newPosition) {
                    return target.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldPosition, int newPosition) {
                    return target.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
                }

                @Nullable
                @Override
                public Object getChangePayload(int oldPosition, int newPosition) {
                    return target.getChangePayload(oldItems.get(oldPosition), newItems.get(newPosition));
                }
            });
            this.items = newItems;
            result.dispatchUpdatesTo(target);
        }
        if (completion != null) {
            completion.run();
        }
    }
}
