/*
 * Declares the four roles of the registration confirmation screen: a model that holds the chosen
 * phone or email and performs registration, a passive view that the presenter drives, a presenter
 * fed by view events, and a router for leaving the screen. The presenter reads the allowed contact
 * types and the stored confirmation type from the model and writes typed input back into it. After
 * a registered response, the presenter asks the router to move on.
 */
package com.allenex.eventicious.ui.registration.confirm;

import android.os.Bundle;

import com.allenex.eventicious.api.content.entities.ProfileComponent.ConfirmationType;
import com.allenex.eventicious.ui.registration.RegistrationInfo;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Set;

interface ConfirmationContract {
    interface ConfirmationModel extends RegistrationContracts.Source {
        void setConfirmationType(ConfirmationType confirmationType);

        void savePhoneNumber(String phone);

        void saveEmailAddress(String email);

        void saveAttendeeData(String contact);

        void setCountryCode(String countryCode);

        Single<String> getCountryCodes();

        Observable<Set<ConfirmationType>> getContactTypes();

        /**
         * Emits the stored confirmation type, or completes empty when none has been chosen yet.
         */
        Maybe<ConfirmationType> getConfirmationTypeStream();

        /**
         * Sends the registration for the saved contact of the chosen type, so the save methods
         * must be called first.
         */
        Single<RegistrationInfo> registerAttendee();
    }

    interface ConfirmationView {
        void setTitle(int titleRes);

        void setSubmitEnabled(boolean enabled);

        void setSwitchText(int textRes);

        void setInputValid(boolean valid);

        void setOtherMethodAvailable(boolean available);

        void setPhoneFieldVisible(boolean visible);

        void setEmailFieldVisible(boolean visible);

        void setCountryCode(String countryCode);

        Observable<String> emailTextChanges();

        Observable<String> phoneTextChanges();

        void showProgress();

        void hideProgress();

        void showPremoderationMessage();

        void showError(int messageRes);

        void setConfirmEnabled(boolean enabled);
    }

    interface ConfirmationPresenter extends RegistrationContracts.Presenter {
        void attachView(ConfirmationView confirmationView);

        void detachView();

        void onCountryCodeClicked();

        void onSwitchMethodClicked();

        void onConfirmClicked();

        /**
         * Paired with restoreState, which reads back the same bundle entry.
         */
        void saveState(Bundle bundle);

        void restoreState(Bundle bundle);
    }

    interface ConfirmationRouter extends RegistrationContracts.Router {
        void openSignIn();

        void openCountryCodes();
    }

}
