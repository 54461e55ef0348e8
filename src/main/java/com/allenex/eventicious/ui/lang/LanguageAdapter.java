/*
 * Supplies the rows of the language list: each row is inflated from the item layout and filled
 * with the flag image and display name of the LanguageItem at its position, in the order of the
 * list it was given.
 */
package com.allenex.eventicious.ui.lang;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.ptfrussia.R;

final class LanguageAdapter extends BaseAdapter {
    /**
     * Kept as given; positions index straight into it, so it must not change while the list shows
     * it.
     */
    private final List<LanguageItem> items;
    private final LayoutInflater inflater;

    LanguageAdapter(final List<LanguageItem> items, final LayoutInflater inflater) {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getLanguageItem(position);
    }

    public LanguageItem getLanguageItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Inflated without attaching to the parent, because the list view adds the returned row
        // itself.
        final View view = inflater.inflate(R.layout.i_language, parent, false);

        final ImageView flagView = view.findViewById(R.id.lang_flag);
        final TextView nameView = view.findViewById(R.id.lang_name);

        final LanguageItem item = getLanguageItem(position);
        flagView.setImageResource(item.getFlagResId());
        nameView.setText(item.getName());

        return view;
    }
}
