/*
 * Behavior that keeps a toolbar shadow child at the bottom of the AppBarLayout through dependency
 * changes. It marks the child shown only while the first RecyclerView sibling it sees is scrolled
 * away from its top. The shown state is held in the view's enabled flag and, below Lollipop, also
 * in its visibility. The RecyclerView is watched through a scroll listener, not declared as a
 * layout dependency.
 */
package com.allenex.eventicious.ui.common.behaviour;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public class ToolbarWithRecyclerViewShadowBehaviour extends CoordinatorLayout.Behavior<View> {

    private RecyclerView recyclerView;

    public ToolbarWithRecyclerViewShadowBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the first RecyclerView passed in is captured; it is hidden and given a listener
        // once, and later siblings are ignored.
        if (recyclerView == null) {
            if (dependency instanceof RecyclerView) {
                setVisible(child, false);
                recyclerView = (RecyclerView) dependency;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A scroll offset of 0 means the list is at its top, which hides the
                        // shadow; any positive offset shows it.
                        setVisible(child, recyclerView.computeVerticalScrollOffset() > 0);
                    }
                });
            }
        }

        // Only the AppBarLayout is declared as a dependency, so only it triggers
        // onDependentViewChanged.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean layoutChanged = false;
        if (dependency instanceof AppBarLayout) {
            // Places the child directly under the bar; true tells the parent that the child moved.
            child.setY(dependency.getBottom());
            layoutChanged = true;
        }
        return layoutChanged;
    }

    private void setVisible(View view, boolean visible) {
        // The enabled flag carries the shown state on every version; visibility is toggled only
        // below Lollipop.
        view.setEnabled(visible);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
