// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker): written from the app's callers.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A vertical wheel of text rows: the row in the middle is the selected one. Dragging or flinging
 * turns the wheel, which then settles on a row and reports it. Each row shows String.valueOf(item),
 * after the item's icon when it is a {@link WheelItem} with a bitmap.
 */
public class WheelPicker extends View {

    /**
     * The visible row count is fixed at five in this stub; the WheelPicker library lets it be set
     * through setVisibleItemCount or a layout attribute.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private final int itemSpace;
    private final int selectedTextColor = Color.parseColor("#DE000000");
    private final int textColor = Color.parseColor("#61000000");

    private List<?> data = Collections.emptyList();
    private int selectedPosition;
    /** Scroll offset in pixels: position times item height when the wheel is at rest. */
    private int scrollOffset;
    @Nullable
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private boolean dragging;
    @Nullable
    private OnItemSelectedListener listener;

    /**
     * Turns the wheel a frame further while the scroller runs, then reports the row it rests on.
     * It runs on the view's animation frames, whether or not the wheel is drawn.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = clampOffset(scroller.getCurrY());
                invalidate();
                postOnAnimation(this);
            } else {
                onSettled();
            }
        }
    };

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here, so none of the picker's own layout attributes are read,
     * while the WheelPicker library reads its styled attributes from them.
     */
    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        scroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(@Nullable List<?> data) {
        this.data = data == null ? Collections.emptyList() : new ArrayList<>(data);
        scroller.forceFinished(true);
        setSelectedItemPosition(selectedPosition);
        requestLayout();
    }

    public List<?> getData() {
        return data;
    }

    /**
     * Turns the wheel to the row at position (kept within the data) without telling the listener.
     */
    public void setSelectedItemPosition(int position) {
        selectedPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedPosition * itemHeight();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent) + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, (int) Math.ceil(textPaint.measureText(String.valueOf(item))) + iconWidth(item));
        }
        final int width = textWidth + getPaddingLeft() + getPaddingRight();
        final int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private int iconWidth(Object item) {
        final Bitmap bitmap = item instanceof WheelItem ? ((WheelItem<?>) item).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getWidth() + itemSpace / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        final int itemHeight = itemHeight();
        final int contentTop = getPaddingTop();
        final int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final float centerY = contentTop + contentHeight / 2f;
        final float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        final int first = Math.max(0, scrollOffset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        final int last = Math.min(data.size() - 1, scrollOffset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        final int current = Math.round(scrollOffset / (float) itemHeight);
        for (int position = first; position <= last; position++) {
            final float rowCenter = centerY + position * itemHeight - scrollOffset;
            final Object item = data.get(position);
            final String text = String.valueOf(item);
            textPaint.setColor(position == current ? selectedTextColor : textColor);
            final float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (contentHeight / 2f));
            textPaint.setAlpha((int) (Color.alpha(textPaint.getColor()) * (1f - 0.6f * distance)));

            final int icon = iconWidth(item);
            final float textX = centerX + icon / 2f;
            if (icon > 0) {
                final Bitmap bitmap = ((WheelItem<?>) item).getBitmap();
                final float left = textX - textPaint.measureText(text) / 2f - icon;
                canvas.drawBitmap(bitmap, left, rowCenter - bitmap.getHeight() / 2f, bitmapPaint);
            }
            canvas.drawText(text, textX, rowCenter - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                downY = event.getY();
                lastTouchY = downY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollOffset = clampOffset(scrollOffset + (int) (lastTouchY - event.getY()));
                    invalidate();
                }
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                    final int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minimumFlingVelocity) {
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        final int target = snap(scroller.getFinalY());
                        scroller.setFinalY(target);
                        postOnAnimation(scrollStep);
                    } else {
                        settle(snap(scrollOffset));
                    }
                } else {
                    // A tap on a row above or below the middle turns the wheel to it.
                    final float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    final int rows = Math.round((event.getY() - centerY) / itemHeight());
                    settle(clampOffset(snap(scrollOffset) + rows * itemHeight()));
                }
                recycleVelocityTracker();
                postInvalidateOnAnimation();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(snap(scrollOffset));
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void settle(int targetOffset) {
        scroller.startScroll(0, scrollOffset, 0, targetOffset - scrollOffset, 200);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void onSettled() {
        final int position = Math.max(0, Math.min(scrollOffset / itemHeight(), data.size() - 1));
        if (position != selectedPosition && !data.isEmpty()) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    private int snap(int offset) {
        final int itemHeight = itemHeight();
        return clampOffset(Math.round(offset / (float) itemHeight) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight());
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
