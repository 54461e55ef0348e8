/*
 * Row holder that also carries the item currently bound to it. BaseFieldAdapter sets the item on
 * bind and nulls it on recycle.
 */
package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.View;

import com.minyushov.adapter.ModularItem;

final class ItemViewHolder<TView extends View, TItem extends ModularItem> extends androidx.ext.recyclerview.widget.ViewHolder<TView> {

    TItem item;

    ItemViewHolder(TView view) {
        super(view);
    }
}
