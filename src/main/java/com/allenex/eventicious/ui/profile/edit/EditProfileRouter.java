/*
 * Performs the edit-profile screen's navigation on the Flow history obtained from the view
 * context. The country picker, dialog, hide-profile settings and web page are pushed as new keys;
 * closing pops the edit screen, and the load-failure path replaces the whole history with the
 * menu.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.os.Parcelable;

import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.country.CountryCodeScreen;
import com.allenex.eventicious.ui.menu.MenuKey;
import com.allenex.eventicious.ui.profile.dialog.ProfileDialogKey;
import com.allenex.eventicious.ui.profile.hide.HideProfileKey;
import com.allenex.eventicious.ui.web.WebEnvironment;
import com.allenex.eventicious.ui.web.WebKey;
import com.allenex.eventicious.ui.web.componentmap.WebResource;

import flow.Direction;
import flow.Flow;

import ru.ptfrussia.R;

final class EditProfileRouter implements EditProfileContract.Router {

    private final Context context;
    private final Flow flow;

    EditProfileRouter(Context ctx) {
        context = ctx;
        flow = Flow.get(ctx);
    }

    @Override
    public void openCountryCode() {
        // The country code screen opens over the current top key, which gets the picked country.
        flow.set(new CountryCodeScreen(flow.getHistory().top(), new CountryCodeScreen.Options.Defaults()));
    }

    /**
     * Pops only when the edit-profile key is on top and is not the only entry, so calling close
     * from another screen or with a single-key history does nothing.
     */
    @Override
    public void close() {
        if (flow.getHistory().size() > 1 && flow.getHistory().top() instanceof EditProfileKey) {
            flow.setHistory(
                    flow.getHistory()
                            .buildUpon()
                            .pop(1)
                            .build(),
                    Direction.BACKWARD);
        }
    }

    @Override
    public void showDialog(String title, String text) {
        flow.set(new ProfileDialogKey(title, text));
    }

    @Override
    public void openSettings() {
        flow.set(new HideProfileKey());
    }

    /**
     * Replaces the full history with the menu key, so back does not return to the edit screen.
     */
    @Override
    public void showMap() {
        flow.replaceHistory(new MenuKey(), Direction.FORWARD);
    }

    /**
     * The web screen shows the URL under the terms title string.
     */
    @Override
    public void openUrl(String url) {
        Flow.get(context).set(
                new WebKey(
                        new WebResource.Link(url, context.getString(R.string.terms_webview_title)),
                        WebEnvironment.CONTENT));
    }

    @Override
    public void goBack() {
        // Leaves the screen without saving the changes.
        close();
    }
}
