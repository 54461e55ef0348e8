/*
 * Navigation from the name screen, using the flow and navigator inherited from
 * BaseRegistrationRouter. Sign-up and search results both go to keys built with REGULAR mode and
 * DEFAULT context and carrying the entered name, while showMenu replaces the whole history with
 * the menu.
 */
package com.allenex.eventicious.ui.registration.name;

import android.content.Context;

import com.allenex.eventicious.api.mobile.entities.ProfileSearchItem;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter;
import com.allenex.eventicious.ui.registration.enummap.EnumMapKey;

import flow.Direction;

import java.util.List;

final class NameRouterImpl extends BaseRegistrationRouter implements RegName.NameRouter {

    NameRouterImpl(Context c, AuthInfo authUi) {
        super(c, authUi);
    }

    @Override
    public void showSignUp(String lastName) {
        // The target key is written with its full name from the name2 package. flow.set moves to
        // that key, going back to it if it is already in the history and forward otherwise.
        flow.set(new com.allenex.eventicious.ui.registration.name2.NameKey(
                navigator.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT),
                lastName
        ));
    }

    @Override
    public void showSearchResult(String lastName, List<ProfileSearchItem> profileSearchItems) {
        // The found profiles travel inside the key to the results screen.
        flow.set(new EnumMapKey(
                navigator.withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT),
                lastName,
                profileSearchItems
        ));
    }

    @Override
    public void showMenu() {
        // The whole back stack is replaced by the menu, so going back cannot return to the
        // registration screens.
        flow.replaceHistory(new MenuKey(), Direction.REPLACE);
    }
}
