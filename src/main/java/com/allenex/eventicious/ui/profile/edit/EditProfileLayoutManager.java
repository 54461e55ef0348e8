/*
 * Lays out the profile form as a vertical list and takes over focus-driven scrolling: when an
 * input row gains focus, the list smoothly scrolls that row to the top. The last focused child is
 * remembered so repeated focus requests from the same row do not restart the scroll.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.ui.profile.views.InputView;

import java.lang.ref.WeakReference;

final class EditProfileLayoutManager extends LinearLayoutManager {

    private final androidx.recyclerview.widget.LinearSmoothScroller scroller;

    /**
     * Held weakly so that a recycled or detached row is not kept alive by the layout manager.
     */
    private WeakReference<View> lastFocusedView;

    EditProfileLayoutManager(Context context) {
        super(context, VERTICAL, false);
        scroller = new TopSmoothScroller(context);
    }

    /**
     * Returning true tells RecyclerView the focus scroll was handled, so it does not run its own.
     * Rows that are not InputView fall back to the default, and an InputView reporting a pending
     * focus request is left where it is.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (lastFocusedView != null && lastFocusedView.get() == child) {
            return true;
        }

        lastFocusedView = new WeakReference<>(child);

        if (!InputView.class.isAssignableFrom(child.getClass())) {
            return super.onRequestChildFocus(parent, state, child, focused);
        }

        final InputView inputView = InputView.class.cast(child);
        if (inputView != null && inputView.isFocusRequested()) {
            return true;
        }

        scroller.setTargetPosition(getPosition(child));
        startSmoothScroll(scroller);
        return true;
    }

    private static final class TopSmoothScroller extends androidx.recyclerview.widget.LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // -1 snaps the target view to the start
            return -1;
        }
    }
}
