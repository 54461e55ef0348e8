/*
 * Applies a stream of integer heights as the view's bottom padding while keeping the start, top
 * and end padding. Zero restores the bottom padding read at construction.
 */
package com.allenex.eventicious.utils.keyboard;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class VisibilityChanges implements Consumer {

    private final View view;
    private final int originalPaddingBottom;

    @Override
    public void accept(Object t) {
        applyPaddingBottom((Integer) t);
    }

    public VisibilityChanges(View view) {
        this.view = view;
        this.originalPaddingBottom = this.view.getPaddingBottom();
    }

    public void applyPaddingBottom(Integer height) {

        boolean hasChanges = height != 0;

        if (hasChanges) {
            // Padding is reset only when it differs, so repeated equal heights cause no extra
            // layout request.
            if (view.getPaddingBottom() != height) {
                view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(),
                    view.getPaddingEnd(), height);
            }
        } else {
            if (view.getPaddingBottom() != originalPaddingBottom) {
                view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(),
                    view.getPaddingEnd(), originalPaddingBottom);
            }
        }
    }
}
