/*
 * Turns profile card actions into Flow navigation. The policy opens in an in-app web screen with
 * the terms title, and editing opens the edit profile screen in menu mode. Both goBack and finish
 * pop the history.
 */
package com.allenex.eventicious.ui.profile.card;

import android.content.Context;

import com.allenex.eventicious.ui.profile.edit.EditProfileKey;
import com.allenex.eventicious.ui.web.WebEnvironment;
import com.allenex.eventicious.ui.web.WebKey;
import com.allenex.eventicious.ui.web.componentmap.WebResource;

import flow.Flow;

import ru.ptfrussia.R;

/**
 * Navigation from the profile card.
 */
final class ProfileCardNavigatorImpl implements ProfileCardContract.ProfileCardNavigator {

    /**
     * Flow.get resolves the navigation from this context on every call.
     */
    private final Context context;

    ProfileCardNavigatorImpl(final Context context) {
        this.context = context;
    }

    /**
     * Opens the privacy policy link in the app, as the edit profile screen does.
     */
    @Override
    public void openPolicy(final String url) {
        Flow.get(context).set(new WebKey(
                new WebResource.Link(url, context.getString(R.string.terms_webview_title)),
                WebEnvironment.CONTENT));
    }

    @Override
    public void openProfileEdit() {
        Flow.get(context).set(new EditProfileKey(EditProfileKey.Mode.MENU));
    }

    @Override
    public void goBack() {
        Flow.get(context).goBack();
    }

    @Override
    public void finish() {
        // Finishing is the same single step back as goBack.
        goBack();
    }
}
