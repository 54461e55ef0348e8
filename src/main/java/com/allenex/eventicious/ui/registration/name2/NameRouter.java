/*
 * Opens the confirmation for the name entered in the sign-up form through the Flow held by
 * BaseRegistrationRouter, passing an AuthInfo set to REGULAR mode and DEFAULT context.
 */
package com.allenex.eventicious.ui.registration.name2;

import android.content.Context;

import com.allenex.eventicious.ui.registration.common.AuthInfo;
import com.allenex.eventicious.ui.registration.common.AuthUi;
import com.allenex.eventicious.ui.registration.confirm.ConfirmationKey;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationRouter;
import com.allenex.eventicious.ui.registration.signup.FullName;

/**
 * Leads from the sign-up form to the confirmation of the new attendee's contact.
 */
final class NameRouter extends BaseRegistrationRouter implements NameContract.Router {

    NameRouter(final Context context, final AuthInfo info) {
        super(context, info);
    }

    @Override
    public void openConfirmation(final FullName name) {
        // Whatever mode and context this screen was opened with, the confirmation always gets
        // REGULAR and DEFAULT.
        flow.set(new ConfirmationKey(getInfo().withModeAndContext(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT), name));
    }
}
