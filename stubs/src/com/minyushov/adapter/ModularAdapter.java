// Stand-in for the modular-adapter library (com.minyushov.adapter): written from the app's callers.
package com.minyushov.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minyushov.adapter.plugins.ItemClickPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter whose rows come from one {@link DataSource} and are created and bound by
 * the registered {@link AdapterModule}s, one module per item class. The view type of a row is the
 * index of its module.
 */
public class ModularAdapter<VH extends RecyclerView.ViewHolder, I> extends RecyclerView.Adapter<VH> {

    private final List<AdapterModule<?, ?>> modules = new ArrayList<>();
    private final Map<Class<?>, Integer> moduleIndexByClass = new HashMap<>();

    @Nullable
    private DataSource<I> dataSource;

    public void registerModule(@NonNull AdapterModule<?, ?> module) {
        modules.add(module);
        moduleIndexByClass.clear();
    }

    /**
     * Shows the items of the given source; the source tells this adapter about its later changes.
     */
    public void setDataSource(@Nullable DataSource<I> dataSource) {
        if (this.dataSource != null) {
            this.dataSource.adapter = null;
        }
        this.dataSource = dataSource;
        if (dataSource != null) {
            dataSource.adapter = this;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return moduleIndexOf(getItem(position));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final AdapterModule<?, ?> module = modules.get(viewType);
        final VH holder = (VH) module.onCreateViewHolder(parent);
        if (module instanceof ItemClickPlugin) {
            final ItemClickPlugin<Object> plugin = (ItemClickPlugin<Object>) module;
            holder.itemView.setOnClickListener(view -> {
                final int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    plugin.onItemClicked(getItem(position), position);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final AdapterModule module = modules.get(holder.getItemViewType());
        module.onBindViewHolder(holder, (ModularItem) getItem(position));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final AdapterModule module = modules.get(holder.getItemViewType());
            module.onBindViewHolder(holder, (ModularItem) getItem(position), payloads);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        final AdapterModule<?, RecyclerView.ViewHolder> module = moduleOf(holder);
        if (module != null) {
            module.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        final AdapterModule<?, RecyclerView.ViewHolder> module = moduleOf(holder);
        if (module != null) {
            module.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        final AdapterModule<?, RecyclerView.ViewHolder> module = moduleOf(holder);
        if (module != null) {
            module.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private AdapterModule<?, RecyclerView.ViewHolder> moduleOf(RecyclerView.ViewHolder holder) {
        final int viewType = holder.getItemViewType();
        return viewType >= 0 && viewType < modules.size()
                ? (AdapterModule<?, RecyclerView.ViewHolder>) modules.get(viewType)
                : null;
    }

    private I getItem(int position) {
        if (dataSource == null) {
            throw new IndexOutOfBoundsException("No data source: position " + position);
        }
        return dataSource.getItem(position);
    }

    /**
     * The module of an item: the one registered for its exact class, else the first whose item
     * class is a supertype of it.
     */
    private int moduleIndexOf(Object item) {
        final Class<?> itemClass = item.getClass();
        final Integer cached = moduleIndexByClass.get(itemClass);
        if (cached != null) {
            return cached;
        }
        int found = -1;
        for (int i = 0; i < modules.size() && found < 0; i++) {
            if (modules.get(i).getItemClass() == itemClass) {
                found = i;
            }
        }
        for (int i = 0; i < modules.size() && found < 0; i++) {
            if (modules.get(i).getItemClass().isAssignableFrom(itemClass)) {
                found = i;
            }
        }
        if (found < 0) {
            throw new IllegalStateException("No module registered for " + itemClass.getName());
        }
        moduleIndexByClass.put(itemClass, found);
        return found;
    }

    // Diff callbacks for DiffDataSource: items of different modules are never the same row.

    @SuppressWarnings({"unchecked", "rawtypes"})
    boolean areItemsTheSame(Object oldItem, Object newItem) {
        final int module = moduleIndexOf(oldItem);
        return module == moduleIndexOf(newItem)
                && ((AdapterModule) modules.get(module)).areItemsTheSame((ModularItem) oldItem, (ModularItem) newItem);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    boolean areContentsTheSame(Object oldItem, Object newItem) {
        return ((AdapterModule) modules.get(moduleIndexOf(oldItem))).areContentsTheSame((ModularItem) oldItem, (ModularItem) newItem);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable
    Object getChangePayload(Object oldItem, Object newItem) {
        return ((AdapterModule) modules.get(moduleIndexOf(oldItem))).getChangePayload((ModularItem) oldItem, (ModularItem) newItem);
    }

    /**
     * The items a ModularAdapter shows. A source tells the adapter it is set on about each change
     * of its items.
     */
    public abstract static class DataSource<I> {

        @Nullable
        ModularAdapter<?, I> adapter;

        public abstract int getItemCount();

        public abstract I getItem(int position);

        @NonNull
        public abstract List<I> getItems();

        public void setItems(@NonNull List<I> items) {
            setItems(items, null);
        }

        /**
         * Replaces the items; completion runs once the adapter has been told of the change.
         */
        public abstract void setItems(@NonNull List<I> items, @Nullable Runnable completion);
    }
}
