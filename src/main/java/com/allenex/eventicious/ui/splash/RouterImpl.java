/*
 * Moves the Flow navigation history on from the splash screen to the menu, the events list or the
 * terms screen. When the history holds more than one entry, openMenu and openEvents pop the top
 * entry instead of installing a new key. openUserPolicy always replaces the whole history with the
 * terms key.
 */
package com.allenex.eventicious.ui.splash;

import android.content.Context;

import com.allenex.eventicious.ui.events.list.EventsScreen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.terms.TermsKey;

import flow.Direction;
import flow.Flow;
import flow.History;

final class RouterImpl implements Splash.Router {
    private final Context context;

    RouterImpl(final Context context) {
        this.context = context;
    }

    @Override
    public void openMenu() {
        final Flow flow = Flow.get(context);
        final History history = flow.getHistory();

        // With a single entry, for example the splash screen alone, there is nothing beneath it to
        // return to, so a fresh key becomes the whole history.
        if (history.size() > 1) {
            flow.setHistory(history.buildUpon().pop(1).build(), Direction.REPLACE);
        } else {
            flow.replaceHistory(new MenuKey(), Direction.FORWARD);
        }
    }

    @Override
    public void openEvents() {
        final Flow flow = Flow.get(context);
        final History history = flow.getHistory();

        if (history.size() > 1) {
            flow.setHistory(history.buildUpon().pop(1).build(), Direction.REPLACE);
        } else {
            flow.replaceHistory(new EventsScreen(), Direction.FORWARD);
        }
    }

    @Override
    public void openUserPolicy() { Flow.get(context).replaceHistory(new TermsKey(), Direction.FORWARD); }
}
