/*
 * Declares the shared contracts: a presenter that routes on start and handles skip actions and
 * back presses, a router with three registration destinations, and a source for the event profile,
 * sign-in availability, the skip operation and analytics. BaseAuthPresenter connects them by
 * calling the source and then the router.
 */
package com.allenex.eventicious.ui.registration.presenters;

import androidx.annotation.NonNull;

import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.content.EventInfo2;

import io.reactivex.Maybe;
import io.reactivex.Single;

@SuppressWarnings("WeakerAccess")
public interface RegistrationContracts {

    interface Presenter {
        void start();

        void skipRegistration();

        void skip();

        boolean onBackPressed();
    }

    interface Router {
        void goToRegistration();

        void goBack();

        void goToEvents();
    }

    interface Source {
        @NonNull
        Maybe<EventInfo2> getProfile();

        /**
         * Emits once; BaseRegistrationPresenter answers true when no profile is available.
         */
        @NonNull
        Single<Boolean> canSignIn();

        @NonNull
        io.reactivex.Completable skipRegistration();

        @NonNull
        Tracker getAnalytics();
    }
}
