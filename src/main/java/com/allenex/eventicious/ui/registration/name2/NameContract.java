/*
 * Contracts for the name step: the view exposes first and last name streams and a Continue toggle,
 * and the presenter is attached to and detached from that view. The router opens confirmation with
 * a FullName, and Args supplies a contact string.
 */
package com.allenex.eventicious.ui.registration.name2;

import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;
import com.allenex.eventicious.ui.registration.signup.FullName;

import io.reactivex.Observable;

interface NameContract {

    interface View2 {

        void setContinueEnabled(final boolean enabled);

        Observable<String> firstNameChanges();

        Observable<String> lastNameChanges();

        void prefillLastName(final String name);
    }

    interface Presenter extends RegistrationContracts.Presenter {

        void attachView(final View2 view);

        void detachView();

        void onContinue();
    }

    interface Router extends RegistrationContracts.Router {

        void openConfirmation(final FullName info);
    }

    interface Args extends RegistrationContracts.Source {

        String getContact();
    }
}
