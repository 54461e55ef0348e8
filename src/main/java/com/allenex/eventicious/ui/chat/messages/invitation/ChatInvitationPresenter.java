/*
 * Drives the chat-room invitation panel. On attach it watches the room subscription state and
 * switches the view's loading state to match. Accept and decline run the subscribe or unsubscribe
 * call on the io scheduler and deliver the result on the Android main thread. A successful accept
 * calls the finish listener, and a failure of either call shows a network or API error on the
 * attached view. Only the isSubscribed watch is held in the composite disposable, so detach clears
 * that watch and drops the view, while accept and decline calls keep running.
 */
package com.allenex.eventicious.ui.chat.messages.invitation;

import com.allenex.eventicious.services.chats.ChatConnectionException;
import com.allenex.eventicious.services.chats.ChatServices;
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract.FinishListener;
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract.InvitationPresenter;
import com.allenex.eventicious.ui.chat.messages.invitation.InvitationContract.InvitationView;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import ru.ptfrussia.R;

public final class ChatInvitationPresenter implements InvitationPresenter {

    private final ChatServices.RoomSubscription services;

    /**
     * Holds the subscription-state watch. detach uses clear rather than dispose, so a later attach
     * can add a fresh watch to the same container.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private FinishListener finishListener;

    private InvitationView view;

    public ChatInvitationPresenter(final ChatServices.RoomSubscription services) {
        this.services = services;
    }

    @Override
    public void attachView(final InvitationView view) {
        this.view = view;

        this.disposables.add(
                this.services.isSubscribed()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((Consumer<Boolean>) subscribed -> updateLoadingState(view, subscribed)));
    }

    private static void updateLoadingState(final InvitationView view,
                                           final Boolean subscribed) {
        // A true subscribed flag maps to showLoading and false to hideLoading. A null Boolean
        // would throw on unboxing.
        if (subscribed) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void detach() {
        this.disposables.clear();
        // Nulling the view lets showError skip errors that arrive after detach.
        this.view = null;
    }

    @Override
    public void acceptInvitation() {
        // On success only the finish listener is told; this call does not change the loading state
        // itself.
        this.services.subscribe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::notifyFinished, this::showError);
    }

    @Override
    public void declineInvitation() {
        // Success does nothing here; only errors reach the view.
        this.services.unsubscribe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, this::showError);
    }

    @Override
    public void setFinishListener(final FinishListener listener) {
        this.finishListener = listener;
    }

    private void notifyFinished() {
        // The listener is optional; without one, a successful accept has no visible effect from
        // this class.
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }

    private void showError(final Throwable ex) {
        final InvitationView v = this.view;

        if (v != null) {
            // ChatConnectionException picks the network message; every other error, from either
            // call, shows the API message.
            if (ex instanceof ChatConnectionException) {
                v.showError(R.string.error_network);
            } else {
                v.showError(R.string.error_api);
            }
        }
    }
}
