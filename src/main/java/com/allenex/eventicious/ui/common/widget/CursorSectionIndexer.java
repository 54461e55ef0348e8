/*
 * Section indexer over a sorted cursor column that treats null column values as empty strings when
 * comparing them with section letters, so rows with a null in the indexed column do not fail the
 * comparison.
 */
package com.allenex.eventicious.ui.common.widget;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

import androidx.annotation.Nullable;

public final class CursorSectionIndexer extends AlphabetIndexer {
    public CursorSectionIndexer(final Cursor cursor, final int sortedColumnIndex, final CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }

    @Override
    protected int compare(@Nullable String word, String letter) {
        return super.compare((word == null) ? "" : word, letter);
    }
}
