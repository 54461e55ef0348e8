package com.allenex.eventicious.ui.sessions.filters;

import android.content.Context;

import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.sessions.pager.SessionsPagerScreen;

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
        // Replaces the whole history with menu then pager, so back never returns here.
        Flow.a(context).a(
                History.a()
                .a(
                    (new MenuKey()))
                    .a(new SessionsPagerScreen(sessionId, title))
                    .d(),
                Direction.REPLACE
        );
    }

}
