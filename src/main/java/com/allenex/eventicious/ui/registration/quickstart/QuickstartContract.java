/*
 * Declares the four roles of the quickstart screen. The View is passive and driven by the
 * presenter. The Presenter receives user actions and window attach events from the view. The Model
 * returns RxJava Singles for the profile card and the sign-in action, and the Router performs
 * navigation.
 */
package com.allenex.eventicious.ui.registration.quickstart;

import com.allenex.eventicious.api.mobile.entities.QuickstartInfo;
import com.allenex.eventicious.services.auth.AuthError;
import com.allenex.eventicious.ui.registration.common.PostAuth;
import com.allenex.eventicious.ui.registration.presenters.RegistrationContracts;

import io.reactivex.Single;

interface QuickstartContract {

    interface View {

        void setName(String name);

        void setPhoto(String imageUrl);

        void setUserInfo(String company, String position);

        void showContent();

        void hideContent();

        void showLoading();

        void hideLoading();

        void setChangeUserEnabled(boolean enabled);

        void setLoginEnabled(boolean enabled);

        void showLoginProgress();

        void hideLoginProgress();

        void setEditEnabled(boolean enabled);

        void showEditProgress();

        void hideEditProgress();

        void showError(AuthError error);

        void showLoadingOverlay();

        void hideLoadingOverlay();
    }

    interface Presenter extends RegistrationContracts.Presenter {

        void attachView(View view);

        void detachView();

        /**
         * Button ids are 1 for sign in and 2 for edit, as QuickstartView passes them.
         */
        void onButtonClick(int buttonId);

        void onRetry();

        void onSkip();

        void onAuthError(AuthError.Type errorType);
    }

    interface Model extends RegistrationContracts.Source {

        Single<QuickstartInfo> loadQuickstartInfo();

        /**
         * Emits the action to route to after a successful quick login, or fails with the sign-in
         * error.
         */
        Single<PostAuth.Action> observePostAuthAction();
    }

    interface Router extends RegistrationContracts.Router {

        void openMenu();

        void openRegistration();

        void replaceWithRegistration();
    }
}
