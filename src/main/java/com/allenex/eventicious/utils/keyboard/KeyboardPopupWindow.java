/*
 * Measures the soft keyboard's height by showing an invisible, zero-width, full-height popup over
 * the anchor's window, which resizes when the keyboard opens. Each global layout pass of the
 * popup's content recomputes the height and hands it to the registered HeightCallback. show() must
 * run once the anchor is attached to a window. hide() stops the callbacks, resets the remembered
 * bottom inset and dismisses the popup.
 */
package com.allenex.eventicious.utils.keyboard;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

final class KeyboardPopupWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    interface HeightCallback {
        void onHeightChanged(int height);
    }

    private final View rootLayout;
    private final View anchorView;

    private HeightCallback listener;
    private int lastBottomInset = 0;

    KeyboardPopupWindow(final View anchorView) {
        super(anchorView.getContext());

        rootLayout = new LinearLayout(anchorView.getContext());
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(ContextCompat.getColor(anchorView.getContext(),
                                                             android.R.color.transparent));
        setContentView(rootLayout);

        // ADJUST_RESIZE makes the popup window shrink above the keyboard, so its visible display
        // frame ends where the keyboard begins.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.anchorView = anchorView;

        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void show() {
        // Without a window token the popup cannot be attached, so showing is skipped. A popup that
        // is already showing is not shown again.
        if (this.isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        setBackgroundDrawable(new ColorDrawable(0));
        // Removing before adding keeps the listener registered once, even though the constructor
        // or an earlier show already added it.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        try {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
        }
    }

    void hide() {
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        lastBottomInset = 0;
        dismiss();
    }

    public void setListener(HeightCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (listener != null) {
            listener.onHeightChanged(computeKeyboardHeight());
        }
    }

    private int computeKeyboardHeight() {
        Point realDisplayPoint = new Point();
        Rect realDisplayRect = new Rect();

        WindowManager windowManager = ContextCompat.getSystemService(anchorView.getContext(), WindowManager.class);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(realDisplayPoint);
            windowManager.getDefaultDisplay().getRectSize(realDisplayRect);
        }

        Rect frame = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(frame);

        Rect drawingRect = new Rect();
        rootLayout.getDrawingRect(drawingRect);

        // When the visible frame reaches below both the drawing rect and the display rect, the
        // overhang is remembered for later passes. For example, frame bottom 2000 with drawing
        // bottom 1900 and display bottom 1920 stores 2000 - 1900 = 100.
        if (frame.bottom > drawingRect.bottom && frame.bottom > realDisplayRect.bottom) {
            int bodyBelotInset = frame.bottom - Math.min(drawingRect.bottom, realDisplayRect.bottom);
            lastBottomInset = bodyBelotInset;
        }

        // The base height is the display bottom minus the frame bottom. For example, display 1920
        // and frame bottom 1100 give 820, and the stored inset is added when the frame ends above
        // the display bottom.
        int result = realDisplayRect.bottom - frame.bottom;

        if (frame.bottom < realDisplayRect.bottom) {
            result += lastBottomInset;
        }

        // When top plus bottom equals the display bottom, the base gap is taken away again. For
        // example, frame 80..1840 on display 1920 gives 80 + inset - 80, which leaves only the
        // inset.
        if (frame.top + frame.bottom == realDisplayRect.bottom) {
            result -= (realDisplayRect.bottom - frame.bottom);
        }

        return result;
    }
}
