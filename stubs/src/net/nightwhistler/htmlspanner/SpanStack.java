// Stand-in for the HtmlSpanner library (net.nightwhistler.htmlspanner): written from the app's callers.
package net.nightwhistler.htmlspanner;

import android.text.Spannable;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects the spans of one conversion and sets them once the text is complete: the spans of outer
 * tags first, so that a nested tag's span wins where both set the same property (text size, colour).
 */
public class SpanStack {

    private final List<Entry> entries = new ArrayList<>();
    /** Nesting depth of the tag whose handler is running; set by HtmlSpanner. */
    int depth;

    public void pushSpan(Object span, int start, int end) {
        if (start < end) {
            entries.add(new Entry(span, start, end, depth));
        }
    }

    void applySpans(Spannable text) {
        final List<Entry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, Comparator.comparingInt(entry -> entry.depth));
        final int length = text.length();
        for (Entry entry : sorted) {
            final int end = Math.min(entry.end, length);
            if (entry.start < end) {
                text.setSpan(entry.span, entry.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static final class Entry {
        final Object span;
        final int start;
        final int end;
        final int depth;

        Entry(Object span, int start, int end, int depth) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.depth = depth;
        }
    }
}
