package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minyushov.adapter.g;

/**
 * Adapts one view and item type to the adapter library's delegate. Binding and unbinding go
 * through the typed bindItem and unbindItem methods.
 */
abstract class BaseFieldAdapter<TView extends View, TItem extends g> extends com.minyushov.adapter.a_2 {

    private EditProfileAdapter binder;

    @Override
    public void a(RecyclerView.ViewHolder holder, g item) {
        bindItem((ItemViewHolder<TView, TItem>) holder, (TItem) item);
    }

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void c(RecyclerView.ViewHolder holder) {
        unbindItem((ItemViewHolder<TView, TItem>) holder);
    }

    public ItemViewHolder<TView, TItem> createViewHolder(ViewGroup parent) {
        return new ItemViewHolder<>(createView(parent));
    }

    protected abstract void bindView(TView view, TItem item);

    protected void unbindView(TView view, TItem item) {
    }

    protected abstract TView createView(ViewGroup parent);

    /**
     * The item is stored before binding so that unbindItem can pass it back later.
     */
    public final void bindItem(ItemViewHolder<TView, TItem> holder, TItem item) {
        holder.item = item;
        bindView(holder.a(), item);
    }

    /**
     * The item is cleared only after unbindView has used it.
     */
    public final void unbindItem(ItemViewHolder<TView, TItem> holder) {
        super.c(holder);
        unbindView(holder.a(), holder.item);
        holder.item = null;
    }

    /**
     * Also registers this adapter with the binder, so call it once per binder.
     */
    protected void attachBinder(final EditProfileAdapter binder) {
        this.binder = binder;
        binder.registerAdapter(this);
    }

    protected EditProfileAdapter getBinder() {
        return binder;
    }
}
