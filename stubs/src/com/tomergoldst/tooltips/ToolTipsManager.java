// Stand-in for the tooltips library (com.tomergoldst.tooltips): written from the app's callers.
package com.tomergoldst.tooltips;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows tooltips as views added to their root view, at most one per anchor, and removes them again.
 * A tap on a tooltip dismisses it.
 */
public class ToolTipsManager {

    private static final int BACKGROUND_COLOR = Color.parseColor("#E6323232");

    private final Map<View, View> tipsByAnchor = new HashMap<>();

    /**
     * Adds the tooltip to its root view, replacing one already shown for the same anchor, and
     * returns the tooltip's view.
     */
    @NonNull
    public View show(@NonNull ToolTip toolTip) {
        findAndDismiss(toolTip.getAnchorView());

        final TextView tipView = new TextView(toolTip.getContext());
        tipView.setText(toolTip.getMessage());
        if (toolTip.getTextAppearance() != 0) {
            TextViewCompat.setTextAppearance(tipView, toolTip.getTextAppearance());
        } else {
            tipView.setTextColor(Color.WHITE);
        }
        final int padding = dp(tipView, 8);
        tipView.setPadding(padding, padding, padding, padding);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(dp(tipView, 4));
        tipView.setBackground(background);
        tipView.setElevation(toolTip.getElevation());
        tipView.setOnClickListener(view -> dismiss(view, true));
        tipView.addOnLayoutChangeListener((view, l, t, r, b, ol, ot, or, ob) -> place(view, toolTip));

        toolTip.getRootView().addView(tipView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipsByAnchor.put(toolTip.getAnchorView(), tipView);
        return tipView;
    }

    /**
     * Removes a shown tooltip. Returns false when the view is not a tooltip shown by this manager.
     */
    public boolean dismiss(@Nullable View tipView, boolean byUser) {
        // The byUser flag is ignored in this stub, whereas the library passes it on to the
        // listener it tells about dismissals.
        if (tipView == null || !tipsByAnchor.containsValue(tipView)) {
            return false;
        }
        tipsByAnchor.values().remove(tipView);
        final ViewParent parent = tipView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(tipView);
        }
        return true;
    }

    /**
     * Dismisses the tooltip shown for this anchor, if there is one.
     */
    public void findAndDismiss(@NonNull View anchorView) {
        final View tipView = tipsByAnchor.get(anchorView);
        if (tipView != null) {
            dismiss(tipView, false);
        }
    }

    /**
     * Moves the laid out tooltip beside its anchor, kept inside the root view.
     */
    private static void place(View tipView, ToolTip toolTip) {
        final View anchor = toolTip.getAnchorView();
        final ViewGroup root = toolTip.getRootView();
        final int[] anchorLocation = new int[2];
        final int[] rootLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        root.getLocationInWindow(rootLocation);
        final int anchorX = anchorLocation[0] - rootLocation[0];
        final int anchorY = anchorLocation[1] - rootLocation[1];
        final int width = tipView.getWidth();
        final int height = tipView.getHeight();

        float x;
        float y;
        switch (toolTip.getPosition()) {
            case ToolTip.POSITION_BELOW:
                x = alignedX(toolTip.getAlign(), anchorX, anchor.getWidth(), width);
                y = anchorY + anchor.getHeight();
                break;
            case ToolTip.POSITION_LEFT_TO:
                x = anchorX - width;
                y = anchorY + (anchor.getHeight() - height) / 2f;
                break;
            case ToolTip.POSITION_RIGHT_TO:
                x = anchorX + anchor.getWidth();
                y = anchorY + (anchor.getHeight() - height) / 2f;
                break;
            case ToolTip.POSITION_ABOVE:
            default:
                x = alignedX(toolTip.getAlign(), anchorX, anchor.getWidth(), width);
                y = anchorY - height;
                break;
        }
        x += toolTip.getOffsetX();
        y += toolTip.getOffsetY();
        x = Math.max(0, Math.min(x, root.getWidth() - width));
        y = Math.max(0, Math.min(y, root.getHeight() - height));
        tipView.setX(x);
        tipView.setY(y);
    }

    private static float alignedX(int align, int anchorX, int anchorWidth, int width) {
        switch (align) {
            case ToolTip.ALIGN_LEFT:
                return anchorX;
            case ToolTip.ALIGN_RIGHT:
                return anchorX + anchorWidth - width;
            case ToolTip.ALIGN_CENTER:
            default:
                return anchorX + (anchorWidth - width) / 2f;
        }
    }

    private static int dp(View view, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }
}
