/*
 * Leaves the filter screen by replacing the whole Flow history with a two-entry stack: the menu at
 * the bottom and the schedule pager for this session on top. The filter screen is dropped, so back
 * from the pager goes to the menu.
 */
package com.allenex.eventicious.ui.sessions.filters;

import android.content.Context;

import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.sessions.pager.SchedulePagerKey;

import flow.Direction;
import flow.Flow;
import flow.History;

public class FiltersRouterImpl implements FiltersContract.Router {
    private final long sessionId;
    private final String title;
    private final Context context;

    FiltersRouterImpl(long sessionId, String title, Context context) {
        this.sessionId = sessionId;
        this.title = title;
        this.context = context;
    }

    @Override
    public void navigateToPager() {
        // Direction.REPLACE swaps the history as a whole rather than pushing onto it, so repeated
        // calls never stack pager keys.
        Flow.get(context).setHistory(
                History.emptyBuilder()
                .push(
                    (new MenuKey()))
                    .push(new SchedulePagerKey(sessionId, title))
                    .build(),
                Direction.REPLACE
        );
    }

}
