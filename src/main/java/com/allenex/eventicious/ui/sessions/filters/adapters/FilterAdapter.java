/*
 * Adapter module that shows selectable filter entries as TagView rows in a RecyclerView and gives
 * the list differ what it needs for small updates. Each library callback hands off to a public
 * method, so subclasses can override any step. Rows are matched by item id and compared by name,
 * color and selection. The change payload is a bit mask that bindFilterPayload decodes, so a
 * partial rebind only touches the parts of the row that changed.
 */
package com.allenex.eventicious.ui.sessions.filters.adapters;

import android.view.ViewGroup;

import androidx.ext.recyclerview.widget.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.minyushov.adapter.AdapterModule;
import com.minyushov.adapter.plugins.ItemClickPlugin;

import com.allenex.eventicious.ui.sessions.filters.SelectionItem;
import com.allenex.eventicious.ui.sessions.filters.tags.TagView;

import java.util.List;
import java.util.Objects;

public abstract class FilterAdapter extends AdapterModule<SelectionItem, RecyclerView.ViewHolder>
        implements ItemClickPlugin<SelectionItem> {

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final SelectionItem item) {
        // The raw holder is cast to the generic ViewHolder, which only holds for holders built by
        // createHolder around a TagView.
        bindFilter((ViewHolder) holder, (SelectionItem) item);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final SelectionItem item, final List payloads) {
        // Payloads come from getChangePayload, so each element is expected to be the Integer mask
        // built by computeChangePayload.
        bindFilterPayload((ViewHolder) holder, (SelectionItem) item, payloads);
    }

    @Override
    public boolean areItemsTheSame(final SelectionItem item1, final SelectionItem item2) {
        return isSameFilter((SelectionItem) item1, (SelectionItem) item2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public boolean areContentsTheSame(final SelectionItem item1, final SelectionItem item2) {
        return hasSameContent((SelectionItem) item1, (SelectionItem) item2);
    }

    @Override
    public Object getChangePayload(final SelectionItem item1, final SelectionItem item2) {
        return computeChangePayload((SelectionItem) item1, (SelectionItem) item2);
    }

    /**
     * Each row is a new TagView built from the parent's context and wrapped directly in the
     * holder.
     */
    public ViewHolder<TagView> createHolder(final ViewGroup parent) {
        return new ViewHolder<>(new TagView(parent.getContext()));
    }

    /**
     * A full bind sets all three properties, while bindFilterPayload sets only those flagged in
     * the mask.
     */
    public void bindFilter(final ViewHolder<TagView> holder, final SelectionItem groupItem) {
        holder.getView().setColor(groupItem.getColor());
        holder.getView().setName(groupItem.getName());
        holder.getView().setSelected(groupItem.isSelected());
    }

    // Payload bits: 1 - name, 2 - color, 4 - selection.
    public void bindFilterPayload(final ViewHolder<TagView> holder, final SelectionItem filter, final List<?> payloads) {
        // The list can hold more than one mask for a row, so each is applied in turn. An element
        // that is not an Integer fails the cast.
        for (final Object object : payloads) {
            final int payload = (Integer) object;
            // For example, a mask of 5 (1 | 4) sets the name and the selection mark and leaves the
            // color as it is.
            if ((payload & 1) == 1) {
                holder.getView().setName(filter.getName());
            }
            if ((payload & 2) == 2) {
                holder.getView().setColor(filter.getColor());
            }
            if ((payload & 4) == 4) {
                holder.getView().setSelected(filter.isSelected());
            }
        }
    }

    /**
     * Identity is the id alone, compared with ==. A tag renamed or recolored under the same id
     * counts as the same row and goes on to the content and payload checks.
     */
    public boolean isSameFilter(final SelectionItem item1, final SelectionItem item2) {
        return item1.getId() == item2.getId();
    }

    /**
     * Objects.equals treats two null names or two null colors as equal. Color comparison relies on
     * that class's equals.
     */
    public boolean hasSameContent(final SelectionItem item1, final SelectionItem item2) {
        return Objects.equals(item1.getName(), item2.getName())
                && Objects.equals(item1.getColor(), item2.getColor())
                && item1.isSelected() == item2.isSelected();
    }

    /**
     * If old and new differ only in color and selection, the mask is 0 | 2 | 4 = 6. When nothing
     * differs it returns 0, and bindFilterPayload then changes nothing.
     */
    public Object computeChangePayload(final SelectionItem oldItem, final SelectionItem newItem) {
        return (Objects.equals(oldItem.getName(), newItem.getName()) ? 0 : 1)
                | (Objects.equals(oldItem.getColor(), newItem.getColor()) ? 0 : 2)
                | (oldItem.isSelected() == newItem.isSelected() ? 0 : 4);
    }
}
