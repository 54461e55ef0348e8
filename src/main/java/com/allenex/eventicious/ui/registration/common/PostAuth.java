/*
 * Contracts for the step after sign-in: a mapper turns the signed-in profile into an Action, and a
 * consumer hands that Action to a navigator that opens the matching screen.
 */
package com.allenex.eventicious.ui.registration.common;

import com.allenex.eventicious.db.entities.Profile2;

import io.reactivex.SingleTransformer;

public interface PostAuth {
    enum Action {
        SHOW_WELCOME,
        SHOW_INFO
    }

    interface PostAuthNavigator {
        void showWelcome();

        void showInfo();
    }

    interface PostAuthActionMapper extends SingleTransformer<Profile2, Action> {
    }

    interface PostAuthActionConsumer extends io.reactivex.functions.Consumer<Action> {
    }
}
