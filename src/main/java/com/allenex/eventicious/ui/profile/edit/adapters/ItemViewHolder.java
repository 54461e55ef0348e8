package com.allenex.eventicious.ui.profile.edit.adapters;

import android.view.View;

import com.minyushov.adapter.g;

/**
 * Keeps the bound item beside the view, so unbinding can reach it.
 */
final class ItemViewHolder<TView extends View, TItem extends g> extends androidx.g.c.a.d<TView> {

    TItem item;

    ItemViewHolder(TView view) {
        super(view);
    }
}
