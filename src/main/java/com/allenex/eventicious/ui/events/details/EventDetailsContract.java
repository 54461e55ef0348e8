package com.allenex.eventicious.ui.events.details;

import com.allenex.eventicious.db.entities.EventInfo;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.styling.TextStyler;

import io.reactivex.k;
import io.reactivex.u;

import java.util.List;

/**
 * MVP contract for the event details screen: what the view shows, what the model supplies and
 * where the router navigates.
 */
interface EventDetailsContract {

    interface View {

        void showEvent(EventInfo info);

        void showDescription(CharSequence text);

        void showActions(List<EventAction> actions);

        void showError();

        void showErrorMessage(int messageId);

        void showRegistrationPrompt();

        void showRegisteredState();

    }

    interface Model {

        /**
         * Emits the stored event and can emit again as it changes.
         */
        k<EventInfo> observeEvent();

        u<CharSequence> renderRichText(String content, TextStyler.Style style);

        /**
         * Runs the join step for this event and then marks it locally.
         */
        io.reactivex.a_2 join();

        io.reactivex.a_2 requestJoin();

        /**
         * Emits true only when the event has a current user and a stored profile.
         */
        u<Boolean> isUserRegistered();

        k<Profile2> observeAttendee();

        u<Boolean> isAttendeeAccessible();

        u<Boolean> isEventFree();

        void subscribeNotifications();

        void unsubscribeNotifications();

    }

    interface Presenter {

        void attachView(View view);

        void detachView();

        void loadDescription(String content, TextStyler.Style style);

        void attachRouter(EventAction action);

        void onNotificationsOff();

        void onNotificationsOn();

        boolean onBackPressed();

    }

    interface Router {

        void openUrl(String url);

        void openAuthorization();

        /**
         * Returns whether navigation consumed the back press.
         */
        boolean goBack();

        void openMenu();

        void openProfile();

    }

}
