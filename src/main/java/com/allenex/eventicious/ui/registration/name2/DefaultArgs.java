/*
 * Gives the name step the base registration behaviour built from the current-event controller,
 * skipper and tracker, plus a contact string fixed at construction.
 */
package com.allenex.eventicious.ui.registration.name2;

import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.registration.presenters.BaseRegistrationPresenter;

final class DefaultArgs extends BaseRegistrationPresenter implements NameContract.Args {

    /**
     * Returned unchanged by getContact; NamePresenter passes it to the view's prefillLastName.
     */
    private final String contact;

    DefaultArgs(
            final CurrentEventApi.CurrentEventController controller,
            final AuthComponents.RegistrationSkipper skipper,
            final Tracker tracker,
            final String contact
    ) {
        super(controller, skipper, tracker);
        this.contact = contact;
    }

    @Override
    public String getContact() {
        return contact;
    }
}
