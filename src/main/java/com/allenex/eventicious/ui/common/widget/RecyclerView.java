/*
 * RecyclerView that saves its layout manager's state next to its own state in a Bundle. On
 * restore, it holds the layout manager's state back until restoreLayoutState is called. That state
 * is applied once and then discarded. A layout manager must be set whenever state is saved or held
 * state is restored.
 */
package com.allenex.eventicious.ui.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * {@link RecyclerView}, которое удерживает состояние лэйаута.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    /**
     * Настройки лэйаута, которые нужно восстановить.
     */
    private Parcelable layoutManagerState;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();

        state.putParcelable("recycler-view-super-state", super.onSaveInstanceState());
        // The layout manager's state is stored under its own key, next to the super state.
        state.putParcelable("recycler-view-layout-manager-state", getLayoutManager().onSaveInstanceState());

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes to super unchanged, and nothing is held for later.
        if (state instanceof Bundle) {
            final Bundle bundle = ((Bundle) state);

            layoutManagerState = bundle.getParcelable("recycler-view-layout-manager-state");

            // The inner super state replaces the Bundle, so super receives the state it produced
            // when saving.
            state = bundle.getParcelable("recycler-view-super-state");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Восстанавливает сохраненное состояние лэйаута, если оно есть.
     */
    public void restoreLayoutState() {
        if (layoutManagerState != null) {
            getLayoutManager().onRestoreInstanceState(layoutManagerState);

            // Cleared after use, so later calls do nothing until a new restore happens.
            layoutManagerState = null;
        }
    }

}
