/*
 * Opens the tag selection screen for one filter by replacing the whole Flow history with the menu
 * screen followed by a SelectionKey built from the stored filter id and name.
 */
package com.allenex.eventicious.ui.sessions.filters.button;

import android.content.Context;

import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.sessions.filters.SelectionKey;

import flow.Direction;
import flow.Flow;
import flow.History;

public final class SelectionRouter implements SelectionButtonContract.Router {

    private final long filterId;
    private final String filterName;
    private final Context context;

    public SelectionRouter(final long filterId, final String filterName, final Context context) {
        this.filterId = filterId;
        this.filterName = filterName;
        this.context = context;
    }

    @Override
    public void openFilters() {
        // Direction.REPLACE replaces the history instead of pushing onto it, so going back from
        // the selection screen lands on the menu.
        Flow.get(context)
                .setHistory(History.emptyBuilder().push(new MenuKey()).push(new SelectionKey(filterId, filterName, false)).build(),
                        Direction.REPLACE);
    }
}
