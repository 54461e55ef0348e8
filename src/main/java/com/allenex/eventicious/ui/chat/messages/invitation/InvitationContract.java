/*
 * Defines the view, presenter and finish-listener roles of the invitation panel. The presenter
 * pushes loading and error states to the view and reports a successful accept through the
 * listener.
 */
package com.allenex.eventicious.ui.chat.messages.invitation;

import androidx.annotation.StringRes;

public interface InvitationContract {

    interface InvitationView {

        void showLoading();

        void hideLoading();

        void showError(@StringRes int messageRes);
    }

    interface InvitationPresenter {

        void setFinishListener(final FinishListener listener);

        void attachView(final InvitationView view);

        void acceptInvitation();

        void declineInvitation();

        void detach();
    }

    interface FinishListener {

        void onFinished();
    }
}
