/*
 * Adjusts a view's bottom margin to follow a stream of integer heights. A nonzero height becomes
 * the margin, and zero restores the margin the view had when this consumer was built. Views whose
 * layout params carry no margins are left untouched on each call.
 */
package com.allenex.eventicious.utils.keyboard;

import android.view.View;
import android.view.ViewGroup;

import io.reactivex.functions.Consumer;

public final class AlphaChanges implements Consumer {

    private final View view;
    private final int originalBottomMargin;

    @Override
    public void accept(Object t) {
        applyBottomMargin((Integer) t);
    }

    public AlphaChanges(View view) {
        this.view = view;
        // The starting margin is captured once here. If the params lack margins at construction
        // time, 0 is stored.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams
                ();
            originalBottomMargin = lp.bottomMargin;
        } else {
            originalBottomMargin = 0;
        }
    }

    public void applyBottomMargin(Integer height) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            if (height != 0) {
                if (lp.bottomMargin != height) {
                    lp.bottomMargin = height;
                    view.setLayoutParams(lp);
                }
            } else {
                if (lp.bottomMargin != originalBottomMargin) {
                    lp.bottomMargin = originalBottomMargin;
                    view.setLayoutParams(lp);
                }
            }
        }
    }
}
