/*
 * Lets page script start authorization for an event, learn the outcome later, and read the stored
 * profile. authorize moves onto the constructing thread's looper through AuthDispatcher and then
 * watches the current event stream. When a state for the requested event arrives, the request is
 * stored in pendingRequest and the AuthListener is told. When the hosting view later reports that
 * it has appeared, onViewAppeared loads the current profile for that event, answers the page's
 * success or error callback, and clears pendingRequest. release cancels both queued actions and
 * live subscriptions.
 */
package com.allenex.eventicious.ui.web.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.allenex.eventicious.App;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.mapping.ProfileEntitiesKt;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.services.content.EventGates;
import com.allenex.eventicious.ui.common.transition.Transition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public final class JsAuthenticator implements JsComponent, Transition.AppearanceListener {

    private final AuthDispatcher dispatcher;
    private final JsCallbacks callbacks;
    private final CurrentEventApi.CurrentEventController authProvider;
    private final EventDatabase2.Profiles accountDao;
    private final AuthComponents.UserSessionStore authService;

    /**
     * Owns every subscription made here, so release can dispose all of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Written when a matching event state arrives and read by onViewAppeared and the profile
     * handlers. It is cleared once the profile load ends.
     */
    private AuthRequest2 pendingRequest;

    public JsAuthenticator(Context context, AuthListener authListener, JsCallbacks callbacks) {
        dispatcher = new AuthDispatcher(authListener);
        this.callbacks = callbacks;
        App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        authProvider = appComponent.getEventsComponent().getCurrentEventController();
        accountDao = appComponent.getDatabase().getProfiles();
        authService = appComponent.getAuth().getSession();
    }

    private void requestAuth(int eventId, String successCallback, String errorCallback, AuthListener listener) {
        // The subscription stays live after a match, so each later state for the same event stores
        // a fresh request and notifies the listener again. An error or completion of the stream
        // calls the page's error callback.
        disposables.add(authProvider.eventStream()
                .to(EventGates.PairWithInfo.create())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(e -> ((CurrentEventApi.EventState) e.first).eventId() == eventId)
                .subscribe(e -> onAuthReady(eventId, successCallback, errorCallback, listener, e), e -> onAuthError(errorCallback, e),
                        () -> notifyError(errorCallback)));
    }

    @JavascriptInterface
    public void authorize(int eventId, String successCallback, String errorCallback) {
        dispatcher.post(listener -> requestAuth(eventId, successCallback, errorCallback, listener));
    }

    private void onAuthReady(int eventId, String successCallback, String errorCallback, AuthListener listener, Pair settings) {
        pendingRequest = new AuthRequest2(eventId, successCallback, errorCallback);
        listener.onAuthorized();
    }

    private void onAuthError(String errorCallback, Throwable e) {
        callbacks.callJs(errorCallback);
    }

    private void notifyError(String errorCallback) {
        callbacks.callJs(errorCallback);
    }

    @JavascriptInterface
    public String getProfile(int eventId) {
        // Blocks the calling bridge thread until the profile lookup finishes.
        Profile2 profile = accountDao.getCurrentProfile(eventId).blockingGet();
        if (profile != null) {
            // Returns the profile serialized as JSON text, combined with the current user for that
            // event. The page gets null when no profile is stored.
            return ProfileEntitiesKt.toProfileJson(profile, authService.getCurrentUser(eventId)).toString();
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public boolean logout(int eventId) {
        // Always reports false to the page, and no session state is touched.
        return false;
    }

    @Override
    public void release() {
        // Queued authorize actions are dropped before the subscriptions are disposed.
        dispatcher.cancelAll();
        disposables.clear();
    }

    @Override
    public void onViewAppeared() {
        final AuthRequest2 request = pendingRequest;
        // Nothing happens unless a matching event state was seen earlier. Each appearance while a
        // request is pending starts one profile load.
        if (request != null) {
            disposables.add(accountDao
                    .getCurrentProfile(request.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::clearPending)
                    .subscribe(this::onProfileLoaded, this::onProfileError, this::onProfileComplete));
        }
    }

    private void clearPending() {
        pendingRequest = null;
    }

    private void onProfileLoaded(Profile2 profile2) {
        callbacks.callJs(pendingRequest.successMessage);
    }

    private void onProfileError(Throwable ignore) {
        callbacks.callJs(pendingRequest.errorMessage);
    }

    /**
     * A load that completes without a profile is reported to the page as a failure.
     */
    private void onProfileComplete() {
        callbacks.callJs(pendingRequest.errorMessage);
    }

    @Override
    public String getName() {
        return "JsAuthenticator";
    }

    public interface AuthListener {
        void onAuthorized();
    }

    private static final class AuthRequest2 {
        final int id;
        final String successMessage;
        final String errorMessage;

        private AuthRequest2(int id, String successMessage, String errorMessage) {
            this.id = id;
            this.successMessage = successMessage;
            this.errorMessage = errorMessage;
        }
    }

    private static final class AuthDispatcher {

        /**
         * Runs actions on the looper of the thread that created the authenticator.
         */
        private final Handler handler = new Handler(Looper.myLooper());
        private final WeakReference<AuthListener> listenerRef;

        private AuthDispatcher(AuthListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        void post(AuthAction2 action) {
            // The listener is resolved at post time. If it has been collected, the action is
            // dropped silently and the page gets no callback.
            final AuthListener listener = listenerRef.get();
            if (listener != null) {
                handler.post(() -> run(action, listener));
            }
        }

        void cancelAll() {
            handler.removeCallbacksAndMessages(null);
        }

        private static void run(AuthAction2 action, AuthListener listener) {
            action.execute(listener);
        }

        interface AuthAction2 {
            void execute(AuthListener listener);
        }
    }
}
