/*
 * Adds fixed spacing around each item of a RecyclerView: 10 dp on the left and right, 3 dp on each
 * side of the gap between neighbouring items, and 10 dp above the first item and below the last.
 */
package com.allenex.eventicious.ui.events.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.eventicious.ui.common.util.DimensionUtils;

final class SpacingDecoration2 extends RecyclerView.ItemDecoration {

  private final int leftSpacing = DimensionUtils.dpToPx(10.0F);
  private final int rightSpacing = DimensionUtils.dpToPx(10.0F);
  private final int innerTopSpacing = DimensionUtils.dpToPx(3.0F);
  private final int innerBottomSpacing = DimensionUtils.dpToPx(3.0F);
  private final int firstTopSpacing = DimensionUtils.dpToPx(10.0F);
  private final int lastBottomSpacing = DimensionUtils.dpToPx(10.0F);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int position = parent.getChildAdapterPosition(view);
    // A missing adapter counts as zero items.
    int itemCount = (parent.getAdapter() != null) ? parent.getAdapter().getItemCount() : 0;
    // A single item is both first and last, so it gets 10 dp above and below; inner items get 3 dp
    // on each side, which makes a 6 dp gap between neighbours.
    outRect.set(
        leftSpacing,
        (position == 0) ? firstTopSpacing : innerTopSpacing,
        rightSpacing,
        (position == itemCount - 1) ? lastBottomSpacing : innerBottomSpacing
    );
  }

}
