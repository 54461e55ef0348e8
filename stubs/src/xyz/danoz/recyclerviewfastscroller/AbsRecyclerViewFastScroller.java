// Stand-in for the RecyclerViewFastScroller library (no registry serves it): written from the app's callers.
package xyz.danoz.recyclerviewfastscroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import xyz.danoz.recyclerviewfastscroller.calculation.progress.TouchableScrollProgressCalculator;
import xyz.danoz.recyclerviewfastscroller.sectionindicator.SectionIndicator;

/**
 * A bar beside a list with a handle that follows the list's scroll position; dragging on the bar
 * scrolls the list. The layout of {@link #getLayoutResourceId()} holds the bar as its first child
 * and the handle as its second.
 */
public abstract class AbsRecyclerViewFastScroller extends FrameLayout {

    protected final View mBar;
    protected final View mHandle;

    private RecyclerView recyclerView;
    private SectionIndicator sectionIndicator;

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull final RecyclerView list, final int dx, final int dy) {
            final TouchableScrollProgressCalculator calculator = getScrollProgressCalculator();
            if (calculator == null) {
                return;
            }
            final float progress = calculator.calculateScrollProgress(list);
            moveHandleToPosition(progress);
            if (sectionIndicator != null) {
                sectionIndicator.setProgress(progress);
            }
        }
    };

    public AbsRecyclerViewFastScroller(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        // This stub takes the bar and the handle as the first and second children of the inflated
        // layout, whereas the library finds them by their view ids.
        mBar = content.getChildAt(0);
        mHandle = content.getChildAt(1);
    }

    protected abstract int getLayoutResourceId();

    protected abstract TouchableScrollProgressCalculator getScrollProgressCalculator();

    /** Called on each layout, once the bar has its size. */
    protected abstract void onCreateScrollProgressCalculator();

    public abstract void moveHandleToPosition(float scrollProgress);

    public void setHandleBackground(final Drawable drawable) {
        mHandle.setBackground(drawable);
    }

    public void setRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSectionIndicator(final SectionIndicator sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onCreateScrollProgressCalculator();
        if (recyclerView != null) {
            onScrollListener.onScrolled(recyclerView, 0, 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final TouchableScrollProgressCalculator calculator = getScrollProgressCalculator();
        if (recyclerView == null || calculator == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (sectionIndicator != null) {
                sectionIndicator.animateAlpha(0f);
            }
            return true;
        }

        final float progress = calculator.calculateScrollProgress(event);
        final int count = recyclerView.getAdapter().getItemCount();
        final int position = Math.max(0, Math.min(count - 1, (int) (progress * count)));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        moveHandleToPosition(progress);

        if (sectionIndicator != null) {
            sectionIndicator.setProgress(progress);
            if (recyclerView.getAdapter() instanceof SectionIndexer) {
                final SectionIndexer indexer = (SectionIndexer) recyclerView.getAdapter();
                final Object[] sections = indexer.getSections();
                final int section = indexer.getSectionForPosition(position);
                if (sections != null && section >= 0 && section < sections.length) {
                    sectionIndicator.setSection(sections[section]);
                }
            }
            if (action == MotionEvent.ACTION_DOWN) {
                sectionIndicator.animateAlpha(1f);
            }
        }
        return true;
    }
}
