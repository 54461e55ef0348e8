/*
 * Frame layout that shows one view at a time. It swaps in the views it is given and tells them
 * when they appear and disappear. setView cancels any pending size wait, notifies the old child,
 * replaces it, and announces the new view once it has a size. On the first view only, shift
 * listeners are called and the layout fades in. Detaching or replacing the adapter releases the
 * adapter's views.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.util.ViewAnimations;
import com.allenex.eventicious.ui.common.util.ViewSizedCompletable;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

public final class ViewShifter extends FrameLayout implements Transition.AppearanceListener {
    private final ArrayList<OnShiftListener> shiftListeners = new ArrayList<>();
    private Disposable shiftDisposable;
    private ShifterAdapter<?> adapter;
    /**
     * Set to false after the first view is announced and never reset; it gates the shift listeners
     * and the fade-in.
     */
    private boolean firstShow = true;

    public ViewShifter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewShifter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onViewDisappeared() {
        // Only the first child is checked, since setView leaves a single child.
        if (getChildCount() > 0 && getChildAt(0) instanceof Transition.AppearanceListener) {
            ((Transition.AppearanceListener) getChildAt(0)).onViewDisappeared();
        }
    }

    @Override
    public void onViewDetached() {
        if (adapter != null) {
            adapter.releaseViews();
        }
    }

    public ShifterAdapter<?> getAdapter() {
        return adapter;
    }

    @Nullable
    public View getView() {
        return adapter == null ? null : adapter.getSelectedView();
    }

    public void addShiftListener(final OnShiftListener listener) {
        // Duplicates are ignored, so each listener is called once when the first view is shown.
        if (!shiftListeners.contains(listener)) {
            shiftListeners.add(listener);
        }
    }

    void setView(final View view) {
        // A size wait for a previous view is cancelled so it cannot announce that view after it
        // has been replaced.
        if (shiftDisposable != null) {
            shiftDisposable.dispose();
        }

        if (getChildCount() > 0 && getChildAt(0) instanceof Transition.AppearanceListener) {
            ((Transition.AppearanceListener) getChildAt(0)).onViewDisappeared();
        }

        removeAllViews();

        // A view with a nonzero width or height is announced at once; one with both at zero is
        // announced only once it gets a size.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            addView(view);

            notifyViewShown(view);
        } else {
            // Not measured yet: notify once the view gets a size
            shiftDisposable = ViewSizedCompletable.whenSized(view)
                    .subscribe(() -> notifyViewShown(view));

            addView(view);
        }
    }

    private void notifyViewShown(final View view) {
        if (view instanceof Transition.AppearanceListener) {
            ((Transition.AppearanceListener) view).onViewAppeared();
        }

        if (firstShow) {
            for (OnShiftListener listener : shiftListeners) {
                listener.onShifted();
            }

            // Fades in the whole layout, only on the first show.
            ViewAnimations.fadeIn(this);
            firstShow = false;
        }
    }

    /**
     * The old adapter's views are released before the new adapter is stored; the current child is
     * not removed here.
     */
    void setAdapter(final ShifterAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.releaseViews();
        }

        this.adapter = adapter;
    }

    public interface OnShiftListener {
        void onShifted();
    }
}
