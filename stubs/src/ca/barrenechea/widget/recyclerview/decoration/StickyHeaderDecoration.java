// Stand-in for the header-decor library (ca.barrenechea.widget.recyclerview.decoration): written from the app's callers.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first row of each group of rows that share a header id, and keeps the
 * header of the topmost group pinned to the top of the list until the next group's header pushes
 * it out. Without renderInline the headers take room in the list above their group; with it they
 * are drawn inline, over the top of the group's first row, and take no room.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static final long NO_HEADER_ID = -1L;

    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    private final boolean renderInline;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @Nullable
    private StickyHeaderAdapter.StickyHeaderPositionListener positionListener;
    private int reportedPosition = RecyclerView.NO_POSITION;
    private int reportedTop;
    @Nullable
    private View reportedHeader;

    public StickyHeaderDecoration(@NonNull StickyHeaderAdapter<?> adapter) {
        this(adapter, false);
    }

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(@NonNull StickyHeaderAdapter<?> adapter, boolean renderInline) {
        this.adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
        this.renderInline = renderInline;
    }

    public void setPositionListener(@Nullable StickyHeaderAdapter.StickyHeaderPositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        final int position = parent.getChildAdapterPosition(view);
        if (!renderInline && position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pinnedPosition = RecyclerView.NO_POSITION;
        View pinnedHeader = null;
        int pinnedTop = 0;

        final int count = parent.getChildCount();
        long previousId = NO_HEADER_ID;
        for (int i = 0; i < count; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            final long headerId = adapter.getHeaderId(position);
            if (headerId == NO_HEADER_ID || headerId == previousId) {
                continue;
            }
            previousId = headerId;
            final boolean first = pinnedHeader == null;
            if (!first && !startsGroup(position)) {
                continue;
            }

            final View header = getHeader(parent, position);
            int top = child.getTop() + (int) child.getTranslationY() - (renderInline ? 0 : header.getHeight());
            if (first) {
                // The topmost group's header stays at the top, moved up only by the next header.
                top = Math.max(parent.getPaddingTop(), top);
                final int nextTop = nextHeaderTop(parent, i, headerId);
                if (nextTop != Integer.MAX_VALUE && nextTop < top + header.getHeight()) {
                    top = nextTop - header.getHeight();
                }
                pinnedPosition = position;
                pinnedHeader = header;
                pinnedTop = top;
            }

            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }

        reportPosition(pinnedPosition, pinnedHeader, pinnedTop);
    }

    private void reportPosition(int position, @Nullable View header, int top) {
        if (positionListener != null
                && (position != reportedPosition || header != reportedHeader || top != reportedTop)) {
            reportedPosition = position;
            reportedHeader = header;
            reportedTop = top;
            positionListener.onHeaderPositionChanged(position, header, top);
        }
    }

    /**
     * The top of the first header below the child at index, or MAX_VALUE when no other group starts
     * among the visible rows.
     */
    private int nextHeaderTop(RecyclerView parent, int index, long currentId) {
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            final long headerId = adapter.getHeaderId(position);
            if (headerId != currentId && headerId != NO_HEADER_ID) {
                final int room = renderInline ? 0 : getHeader(parent, position).getHeight();
                return child.getTop() + (int) child.getTranslationY() - room;
            }
        }
        return Integer.MAX_VALUE;
    }

    private boolean startsGroup(int position) {
        final long headerId = adapter.getHeaderId(position);
        return headerId != NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != headerId);
    }

    /**
     * The header view for the row at position, bound to it and laid out to the list's width. One
     * holder is kept per header id.
     */
    private View getHeader(RecyclerView parent, int position) {
        final long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(headerId, holder);
        }
        // This stub binds the cached holder again on every call, so a header shows the data of the
        // row it is asked for; the header-decor library binds a header only when it first creates
        // it and keeps it until clearHeaderCache is called.
        adapter.onBindHeaderViewHolder(holder, position);

        final View header = holder.itemView;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);
        }
        final int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        final int widthSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), 0, params.width);
        final int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED), 0, params.height);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
