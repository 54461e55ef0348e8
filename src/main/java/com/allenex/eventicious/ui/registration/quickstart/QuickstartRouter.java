/*
 * Navigation for the quickstart screen on the Flow history kept by the base router. Going to the
 * menu replaces the whole history. Opening registration sets a regular, default-context auth key,
 * and the error path swaps only the top entry for that same key.
 */
package com.allenex.eventicious.ui.registration.quickstart;

import android.content.Context;

import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.flow.AuthStateKey;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter;

import flow.Direction;

final class QuickstartRouter extends BaseRegistrationRouter implements QuickstartContract.Router {

    QuickstartRouter(final Context context, final AuthInfo navigator) {
        super(context, navigator);
    }

    @Override
    public void openMenu() {
        // replaceHistory drops every earlier screen, so back from the menu does not return here.
        flow.replaceHistory(new MenuKey(), Direction.REPLACE);
    }

    @Override
    public void openRegistration() {
        flow.set(new AuthStateKey(navigator.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)));
    }

    @Override
    public void replaceWithRegistration() {
        // replaceTop swaps only the quickstart entry, so back does not come back to the screen
        // whose load was unauthorized.
        flow.replaceTop(new AuthStateKey(navigator.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)), Direction.REPLACE);
    }
}
