// Stand-in for the tooltips library (com.tomergoldst.tooltips): written from the app's callers.
package com.tomergoldst.tooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * What a tooltip shows and where: a message beside an anchor view, drawn inside a root view that
 * contains the anchor.
 */
public class ToolTip {

    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    private final Context context;
    private final View anchorView;
    private final ViewGroup rootView;
    private final CharSequence message;
    private final int position;
    private final int align;
    private final int offsetX;
    private final int offsetY;
    private final float elevation;
    private final int textAppearance;

    private ToolTip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        align = builder.align;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        elevation = builder.elevation;
        textAppearance = builder.textAppearance;
    }

    Context getContext() {
        return context;
    }

    View getAnchorView() {
        return anchorView;
    }

    ViewGroup getRootView() {
        return rootView;
    }

    CharSequence getMessage() {
        return message;
    }

    int getPosition() {
        return position;
    }

    int getAlign() {
        return align;
    }

    int getOffsetX() {
        return offsetX;
    }

    int getOffsetY() {
        return offsetY;
    }

    float getElevation() {
        return elevation;
    }

    int getTextAppearance() {
        return textAppearance;
    }

    public static class Builder {

        private final Context context;
        private final View anchorView;
        private final ViewGroup rootView;
        private final CharSequence message;
        private final int position;
        private int align = ALIGN_CENTER;
        private int offsetX;
        private int offsetY;
        private float elevation;
        private int textAppearance;

        /**
         * @param position one of the POSITION_ constants: where the tooltip stands beside the anchor
         */
        public Builder(@NonNull Context context, @NonNull View anchorView, @NonNull ViewGroup rootView,
                       @NonNull CharSequence message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        /**
         * One of the ALIGN_ constants: which edges of tooltip and anchor line up.
         */
        public Builder setAlign(int align) {
            this.align = align;
            return this;
        }

        /** Moves the tooltip right by this many pixels. */
        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /** Moves the tooltip down by this many pixels. */
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder setTextAppearance(@StyleRes int textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        public ToolTip build() {
            return new ToolTip(this);
        }
    }
}
