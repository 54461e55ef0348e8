/*
 * ViewPager whose swiping can be turned off, and which restores saved view state into pages added
 * after the restore pass. It keeps the container from the last restore so that pages the adapter
 * creates later can restore their saved state when they are added.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean swipeEnabled = true;
    /**
     * Last container passed to the restore pass; it is kept, so every page added afterwards
     * restores from the same snapshot.
     */
    private SparseArray<Parcelable> savedHierarchyState;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
        savedHierarchyState = container;
    }

    @Override
    public void addView(final View child, final int index) {
        super.addView(child, index);
        final SparseArray<Parcelable> state = savedHierarchyState;
        if (state != null) {
            // A page added after the restore pass would otherwise miss that pass and keep its
            // default view state.
            child.restoreHierarchyState(state);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        try {
            // With swiping off, touches are not handled and the pager never intercepts them, so
            // children still receive them.
            return swipeEnabled && super.onTouchEvent(ev);
        } catch (final IllegalArgumentException ex) {
            // An IllegalArgumentException from the base touch handling is swallowed, and the event
            // counts as not handled.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        try {
            return swipeEnabled && super.onInterceptTouchEvent(ev);
        } catch (final IllegalArgumentException ex) {
            return false;
        }
    }
}
