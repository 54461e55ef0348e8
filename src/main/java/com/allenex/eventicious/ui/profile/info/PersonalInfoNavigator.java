/*
 * Goes back one step in the Flow history found from the context; which screen that reveals depends
 * on how this one was opened.
 */
package com.allenex.eventicious.ui.profile.info;

import android.content.Context;

import flow.Flow;

/**
 * Leaves the screen through the Flow history.
 */
final class PersonalInfoNavigator implements PersonalInfoContract.Navigator {

    private final Context context;

    PersonalInfoNavigator(final Context context) {
        this.context = context;
    }

    @Override
    public void goBack() {
        Flow.get(context).goBack();
    }
}
