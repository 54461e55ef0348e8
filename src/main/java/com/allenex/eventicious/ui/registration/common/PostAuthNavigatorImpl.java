package com.allenex.eventicious.ui.registration.common;

import android.content.Context;

import com.allenex.eventicious.ui.common.navigation.LaterKeys;
import com.allenex.eventicious.ui.registration.onboarding.WelcomeKey;

import flow.Direction;
import flow.Flow;
import flow.History;

/**
 * Opens the next screen on top of the success history kept in the auth state.
 */
public final class PostAuthNavigatorImpl implements PostAuth.PostAuthNavigator {
    private final Context context;
    private final AuthInfo authState;

    public PostAuthNavigatorImpl(final Context context, final AuthInfo authState) {
        this.context = context;
        this.authState = authState;
    }

    @Override
    public void showWelcome() {
        // Success history with the welcome screen pushed on top.
        final History history = authState
                .getSuccessHistory()
                .toFlowHistory()
                .buildUpon()
                .push(new WelcomeKey())
                .build();

        Flow.get(context).setHistory(history, Direction.FORWARD);
    }

    @Override
    public void showInfo() {
        // Success history with onboarding personal info pushed on top; back from it returns to the
        // success destination.
        final History history = authState
                .getSuccessHistory()
                .toFlowHistory()
                .buildUpon()
                .push(LaterKeys.create("com.allenex.eventicious.ui.profile.info.PersonalInfoKey",
                        LaterKeys.constant("com.allenex.eventicious.ui.profile.info.PersonalInfoKey$Mode", "ONBOARDING")))
                .build();

        Flow.get(context).setHistory(history, Direction.FORWARD);
    }
}
