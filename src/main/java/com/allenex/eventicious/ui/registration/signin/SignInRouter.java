/*
 * Moves the registration flow from sign-in to the last-name step. Its one call builds the next
 * screen key from the auth info held by the base router, with the mode reset to regular and the
 * context reset to default, and hands it to flow.
 */
package com.allenex.eventicious.ui.registration.signin;

import android.content.Context;

import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.name.NameKey;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter;

/**
 * Leads from sign-in, for a user with no PIN (or who forgot it), to finding the registration by
 * last name.
 */
final class SignInRouter extends BaseRegistrationRouter implements SignInContract.Router {

    SignInRouter(final Context context, final AuthInfo info) {
        super(context, info);
    }

    @Override
    public void navigateNext() {
        flow.set(new NameKey(getInfo().withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)));
    }
}
