/*
 * Adapter module for a single static header row in the filters list. createHolder inflates the
 * header layout and draws the last character of its description string as an inline tag icon.
 * Nothing is bound per item after that. HeaderItem carries no data, and any two headers compare as
 * the same item with the same content, so the differ sees no change between them.
 */
package com.allenex.eventicious.ui.sessions.filters.adapters;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.ext.recyclerview.widget.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.ui.common.widget.layout.DrawableSpan;
import com.minyushov.adapter.AdapterModule;
import com.minyushov.adapter.ModularItem;

import ru.ptfrussia.R;

public final class HeaderAdapter extends AdapterModule<HeaderAdapter.HeaderItem, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final HeaderItem item) {
        // The cast assumes the holder came from createHolder.
        bindHeader((ViewHolder) holder, (HeaderItem) item);
    }

    @Override
    public boolean areItemsTheSame(final HeaderItem item1, final HeaderItem item2) {
        return isSameItem((HeaderItem) item1, (HeaderItem) item2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public boolean areContentsTheSame(final HeaderItem item1, final HeaderItem item2) {
        return hasSameContent((HeaderItem) item1, (HeaderItem) item2);
    }

    public ViewHolder<View> createHolder(final ViewGroup parent) {
        final View root = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.i_filters_header, parent, false);

        final TextView description = root.findViewById(R.id.filters_header_description);
        final String descriptionText = root.getContext().getString(R.string.schedule_filters_header_description);
        final Drawable icon = ContextCompat.getDrawable(root.getContext(), R.drawable.icon_tags_11);
        final SpannableStringBuilder descriptionBuilder = new SpannableStringBuilder(descriptionText);
        // The span covers only the final character of the text: for a 20-character string the
        // range is 19 to 20, and the DrawableSpan draws the icon there. The string resource must
        // not be empty, or the start index would be -1.
        descriptionBuilder.setSpan(new DrawableSpan(icon), descriptionText.length() - 1, descriptionText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // BufferType.SPANNABLE keeps the text as a Spannable, so the icon span stays attached.
        description.setText(descriptionBuilder, TextView.BufferType.SPANNABLE);

        return new ViewHolder<>(root);
    }

    /**
     * All header content is set once in createHolder, so there is nothing to bind here.
     */
    public void bindHeader(final ViewHolder<View> holder, final HeaderItem header) {

    }

    /**
     * There is one header kind with no data, so any old header and any new header are treated as
     * the same row with unchanged content.
     */
    public boolean isSameItem(final HeaderItem header1, final HeaderItem header2) {
        return true;
    }

    public boolean hasSameContent(final HeaderItem header1, final HeaderItem header2) {
        return true;
    }

    /**
     * Has no fields; its type alone marks the header row among the list items.
     */
    public static final class HeaderItem implements ModularItem {

    }
}
