/*
 * Caps its own height once the adapter holds more than four languages, so the extra rows scroll
 * instead of stretching the dialog.
 */
package com.allenex.eventicious.ui.lang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import ru.ptfrussia.R;

public class LanguageSelectorListView extends ListView {
    private final int itemHeight;

    public LanguageSelectorListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LanguageSelectorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read once at construction; the cap assumes the rows are this tall.
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.language_selector_item_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();

        // With more than four languages, limit the height to three and a half items
        if (adapter != null && adapter.getCount() > 4) {
            // AT_MOST still lets a shorter list measure smaller; an item height of 48 pixels gives
            // a cap of 168, and the half row shows there is more to scroll.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)((float)itemHeight * 3.5f), MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
