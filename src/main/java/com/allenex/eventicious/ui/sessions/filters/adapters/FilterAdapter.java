package com.allenex.eventicious.ui.sessions.filters.adapters;

import android.view.ViewGroup;

import androidx.g.c.a.d;
import androidx.recyclerview.widget.RecyclerView;

import com.minyushov.adapter.g;

import com.allenex.eventicious.ui.sessions.filters.SelectionItem;
import com.allenex.eventicious.ui.sessions.filters.tags.TagView;

import java.util.List;
import java.util.Objects;

public abstract class FilterAdapter extends com.minyushov.adapter.a_2
        implements com.minyushov.adapter.a.a_2<SelectionItem> {

    @Override
    public void a(final RecyclerView.ViewHolder holder, final g item) {
        bindFilter((d) holder, (SelectionItem) item);
    }

    @Override
    public void a(final RecyclerView.ViewHolder holder, final g item, final List payloads) {
        bindFilterPayload((d) holder, (SelectionItem) item, payloads);
    }

    @Override
    public boolean a(final g item1, final g item2) {
        return isSameFilter((SelectionItem) item1, (SelectionItem) item2);
    }

    @Override
    public RecyclerView.ViewHolder b(final ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public boolean b(final g item1, final g item2) {
        return hasSameContent((SelectionItem) item1, (SelectionItem) item2);
    }

    @Override
    public Object c(final g item1, final g item2) {
        return computeChangePayload((SelectionItem) item1, (SelectionItem) item2);
    }

    public d<TagView> createHolder(final ViewGroup parent) {
        return new d<>(new TagView(parent.getContext()));
    }

    public void bindFilter(final d<TagView> holder, final SelectionItem groupItem) {
        holder.a().setColor(groupItem.getColor());
        holder.a().setName(groupItem.getName());
        holder.a().setSelected(groupItem.isSelected());
    }

    // Payload bits: 1 - name, 2 - color, 4 - selection.
    public void bindFilterPayload(final d<TagView> holder, final SelectionItem filter, final List<?> payloads) {
        for (final Object object : payloads) {
            final int payload = (Integer) object;
            if ((payload & 1) == 1) {
                holder.a().setName(filter.getName());
            }
            if ((payload & 2) == 2) {
                holder.a().setColor(filter.getColor());
            }
            if ((payload & 4) == 4) {
                holder.a().setSelected(filter.isSelected());
            }
        }
    }

    /**
     * Identity is the id alone, so an item whose name or color changed is still updated in place
     * rather than replaced.
     */
    public boolean isSameFilter(final SelectionItem item1, final SelectionItem item2) {
        return item1.getId() == item2.getId();
    }

    /**
     * Must compare the same three fields that computeChangePayload encodes, otherwise a change
     * could be reported with an empty mask.
     */
    public boolean hasSameContent(final SelectionItem item1, final SelectionItem item2) {
        return Objects.equals(item1.getName(), item2.getName())
                && Objects.equals(item1.getColor(), item2.getColor())
                && item1.isSelected() == item2.isSelected();
    }

    /**
     * Builds the bit mask read by bindFilterPayload; for example a rename plus a selection change
     * gives 1 | 4 = 5, and an unchanged item gives 0.
     */
    public Object computeChangePayload(final SelectionItem oldItem, final SelectionItem newItem) {
        return (Objects.equals(oldItem.getName(), newItem.getName()) ? 0 : 1)
                | (Objects.equals(oldItem.getColor(), newItem.getColor()) ? 0 : 2)
                | (oldItem.isSelected() == newItem.isSelected() ? 0 : 4);
    }
}
