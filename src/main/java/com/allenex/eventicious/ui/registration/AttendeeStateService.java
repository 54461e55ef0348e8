/*
 * Lazily creates one AttendeeModel when Flow binds services for a confirmation or enum-map screen
 * key, and binds it under a fixed name so both kinds of screen get the same instance. Tearing down
 * either key drops the reference, so a later binding starts from an empty model. The current
 * model, possibly null, is carried through a Bundle under that same name by saveState and
 * restoreState.
 */
package com.allenex.eventicious.ui.registration;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.allenex.eventicious.ui.common.transition.StateHandler;
import com.allenex.eventicious.ui.registration.confirm.ConfirmationKey;
import com.allenex.eventicious.ui.registration.enummap.EnumMapKey;

import flow.Services;
import flow.ServicesFactory;

/**
 * Shares one attendee model between the attendee screens and keeps it across state saving.
 */
public final class AttendeeStateService extends ServicesFactory implements StateHandler {

    /**
     * Null before the first matching bind, after a matching teardown, and after restoring a bundle
     * that held no model.
     */
    private AttendeeModel attendee;

    @Override
    public void bindServices(@NonNull final Services.Binder traversal) {
        final Object key = traversal.getKey();

        if (key instanceof ConfirmationKey || key instanceof EnumMapKey) {
            // Reusing the existing instance is what lets the second screen see the values set on
            // the first.
            if (attendee == null) {
                attendee = new AttendeeModel();
            }

            traversal.bind("registration-service:attendee", attendee);
        }
    }

    @Override
    public void tearDownServices(final Services traversal) {
        final Object key = traversal.getKey();

        if (key instanceof ConfirmationKey || key instanceof EnumMapKey) {
            attendee = null;
        }
    }

    @Override
    public void saveState(@NonNull final Bundle state) {
        // putParcelable accepts null, so saving with no model stores an entry that restoreState
        // reads back as null.
        state.putParcelable("registration-service:attendee", attendee);
    }

    @Override
    public void restoreState(@NonNull final Bundle state) {
        attendee = state.getParcelable("registration-service:attendee");
    }
}
