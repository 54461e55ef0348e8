/*
 * Base for the edit-profile row delegates; it turns the generic module callbacks into typed hooks.
 * onCreateViewHolder wraps createView's result in an ItemViewHolder. onBindViewHolder stores the
 * item on the holder and hands view and item to bindView, which by default forwards to bind.
 * onViewRecycled calls unbindView with the stored item and then clears it. getBinder returns null
 * until attachBinder has run.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minyushov.adapter.AdapterModule;
import com.minyushov.adapter.ModularItem;

abstract class BaseFieldAdapter<TView extends View, TItem extends ModularItem> extends AdapterModule<TItem, RecyclerView.ViewHolder> {

    private EditProfileAdapter binder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, TItem item) {
        bindItem((ItemViewHolder<TView, TItem>) holder, (TItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindItem((ItemViewHolder<TView, TItem>) holder);
    }

    public ItemViewHolder<TView, TItem> createViewHolder(ViewGroup parent) {
        return new ItemViewHolder<>(createView(parent));
    }

    protected void bindView(TView view, TItem item) {
        bind(view, item);
    }

    protected void unbindView(TView view, TItem item) {
        unbind(view, item);
    }

    /**
     * The typed binding of the delegates that name their view and item types.
     */
    protected void bind(TView view, TItem item) {
    }

    protected void unbind(TView view, TItem item) {
    }

    /**
     * Called when the row's view leaves the window.
     */
    public void unbindHolder(ItemViewHolder<TView, TItem> holder) {
    }

    /**
     * Routes detach to unbindHolder, which does nothing here. TextFieldAdapter overrides this
     * method and reaches it through super.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        unbindHolder((ItemViewHolder<TView, TItem>) holder);
    }

    protected abstract TView createView(ViewGroup parent);

    /**
     * The item is kept on the holder because the recycle callback receives only the holder, and
     * unbindView still needs the item.
     */
    public final void bindItem(ItemViewHolder<TView, TItem> holder, TItem item) {
        holder.item = item;
        bindView(holder.getView(), item);
    }

    /**
     * The stored item is read before it is nulled, so unbindView sees the item that was bound to
     * this row.
     */
    public final void unbindItem(ItemViewHolder<TView, TItem> holder) {
        super.onViewRecycled(holder);
        unbindView(holder.getView(), holder.item);
        holder.item = null;
    }

    /**
     * Besides keeping the adapter for getBinder, this registers the module with it.
     */
    protected void attachBinder(final EditProfileAdapter binder) {
        this.binder = binder;
        binder.registerModule(this);
    }

    protected EditProfileAdapter getBinder() {
        return binder;
    }
}
