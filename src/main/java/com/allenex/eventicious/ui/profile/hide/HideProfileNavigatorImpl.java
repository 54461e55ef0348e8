/*
 * Going back asks the app services found for the stored context for their activity and calls its
 * onBackPressed, the same path as the system back key.
 */
package com.allenex.eventicious.ui.profile.hide;

import android.content.Context;

import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.profile.hide.HideProfileContract.HideProfileNavigator;

/** Implements navigation in response to user interactions */
final class HideProfileNavigatorImpl implements HideProfileNavigator {

    /** Current context */
    private final Context context;

    HideProfileNavigatorImpl(final Context context) {
        this.context = context;
    }

    @Override
    public void goBack() {
        AppServices.getServices(context).getActivity().onBackPressed();
    }

}
