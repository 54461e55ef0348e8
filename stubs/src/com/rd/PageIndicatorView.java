// Stand-in for the PageIndicatorView library (com.rd): written from the app's callers.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the ViewPager it is given; the dot of the selected page is drawn
 * in the selected colour and follows the pager's page changes.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final int selectedColor = Color.parseColor("#DE000000");
    private final int unselectedColor = Color.parseColor("#33000000");

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    @Nullable
    private ViewPager viewPager;
    @Nullable
    private PagerAdapter observedAdapter;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius and spacing are fixed here at 3dp and 8dp, and the colours are fixed too. The
        // attributes reach only the View constructor: this stub ignores the piv_ attributes
        // (radius, padding, colours, animation type, pager id) that the real view reads from its
        // layout.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /**
     * Shows one dot per page of the pager's adapter and follows its page changes; a null pager
     * releases the current one.
     */
    public void setViewPager(@Nullable ViewPager pager) {
        releaseViewPager();
        if (pager == null) {
            return;
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        observeAdapter(pager.getAdapter());
        selection = pager.getCurrentItem();
        updateCount();
    }

    /**
     * Stops following the pager given to setViewPager.
     */
    public void releaseViewPager() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
            viewPager = null;
        }
        observeAdapter(null);
    }

    private void observeAdapter(@Nullable PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagesObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagesObserver);
        }
    }

    private void updateCount() {
        count = observedAdapter == null ? 0 : observedAdapter.getCount();
        selection = Math.max(0, Math.min(selection, count - 1));
        requestLayout();
        invalidate();
    }

    /**
     * The dots do not move while a page is being dragged: this stub repaints only on
     * onPageSelected, while the real view animates the change of selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                 @Nullable PagerAdapter newAdapter) {
        observeAdapter(newAdapter);
        selection = pager.getCurrentItem();
        updateCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = (int) Math.ceil(count * radius * 2 + Math.max(0, count - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        final int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float rowWidth = count * radius * 2 + Math.max(0, count - 1) * spacing;
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2f + radius;
        final float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(startX + i * (radius * 2 + spacing), centerY, radius, paint);
        }
    }
}
