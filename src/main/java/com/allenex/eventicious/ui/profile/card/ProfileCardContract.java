/*
 * Declares the contract between the profile card screen's parts: the dependencies supply profile,
 * QR bitmap, policy link and edit-request streams, and the presenter turns them into view display
 * calls or navigator moves. The view forwards user actions to the presenter.
 */
package com.allenex.eventicious.ui.profile.card;

import android.graphics.Bitmap;

import com.allenex.eventicious.db.entities.Profile2;

import io.reactivex.Observable;

interface ProfileCardContract {

    interface ProfileCardDependencies {

        Observable<Profile2> getProfile();

        Observable<Bitmap> getQrCode();

        Observable<String> getPolicyLink();

        Observable<Object> getProfileEditRequests();
    }

    interface ProfileCardNavigator {

        void openPolicy(String url);

        void openProfileEdit();

        void goBack();

        void finish();
    }

    interface ProfileCardPresenter {

        void attachView(ProfileCardView view);

        void detachView();

        void onEditClicked();

        void onBackClicked();

        void onPolicyClicked();

        void onErrorDismissed();
    }

    interface ProfileCardView {

        void showProfile(Profile2 profile);

        void showQrCode(Bitmap bitmap);

        void showError(int messageId);
    }
}
