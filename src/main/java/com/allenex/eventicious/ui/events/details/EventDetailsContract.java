/*
 * Defines the four roles of the event details screen: the presenter reads data through Model,
 * renders through View and navigates through Router, while the view forwards user input to
 * Presenter.
 */
package com.allenex.eventicious.ui.events.details;

import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.styling.TextStyler;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

interface EventDetailsContract {

    interface View {

        void showEvent(EventInfo info);

        void showDescription(CharSequence text);

        /**
         * The presenter passes one or two EventAction entries, chosen from the event's ready and
         * registration states.
         */
        void showActions(List<EventAction> actions);

        void showError();

        void showErrorMessage(int messageId);

        void showRegistrationPrompt();

        void showRegisteredState();

    }

    interface Model {

        Maybe<EventInfo> observeEvent();

        Single<CharSequence> renderRichText(String content, TextStyler.Style style);

        io.reactivex.Completable join();

        io.reactivex.Completable requestJoin();

        Single<Boolean> isUserRegistered();

        Maybe<Profile2> observeAttendee();

        Single<Boolean> isAttendeeAccessible();

        Single<Boolean> isEventFree();

        void subscribeNotifications();

        void unsubscribeNotifications();

    }

    interface Presenter {

        void attachView(View view);

        void detachView();

        void loadDescription(String content, TextStyler.Style style);

        /**
         * Receives the EventAction the user picked; the presenter dispatches on its concrete type.
         */
        void attachRouter(EventAction action);

        void onNotificationsOff();

        void onNotificationsOn();

        boolean onBackPressed();

    }

    interface Router {

        void openUrl(String url);

        void openAuthorization();

        /**
         * The result is what onBackPressed returns to the view.
         */
        boolean goBack();

        void openMenu();

        void openProfile();

    }

}
