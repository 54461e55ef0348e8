/*
 * Declares the parts of the registration intro screen. A navigator adds sign-in and register
 * destinations to the shared router. A presenter is attached and detached by the view and receives
 * its clicks. The view operations are the ones the presenter drives. The model adds the event's
 * customized registration texts to the shared data source.
 */
package com.allenex.eventicious.ui.registration.flow;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.allenex.eventicious.api.content.entities.EventStrings;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;

import io.reactivex.Observable;

interface RegistrationContract {

    interface Navigator extends RegistrationContracts.Router {
        void goToSignIn();

        void goToRegister();
    }

    interface ScreenPresenter extends RegistrationContracts.Presenter {
        void attach(ScreenView view);

        void detach();

        void onLoginClicked();

        void onRegisterClicked();
    }

    interface ScreenView {
        /**
         * Either argument may be null; the presenter calls showDefaultInfo instead only when both
         * are null.
         */
        void setInfo(final String title, final String text);

        void setRegisterVisible(boolean visible);

        void showDefaultInfo();

        void setLoginText(@StringRes int textId);
    }

    interface InfoModel extends RegistrationContracts.Source {
        @NonNull
        Observable<EventStrings.RegistrationInfo> getRegistrationInfo();

        @NonNull
        @Override
        Tracker getAnalytics();
    }
}
