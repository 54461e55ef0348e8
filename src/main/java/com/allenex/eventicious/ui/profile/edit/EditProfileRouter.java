package com.allenex.eventicious.ui.profile.edit;

import android.content.Context;
import android.os.Parcelable;

import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.country.CountryKey;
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
        flow = Flow.a(ctx);
    }

    @Override
    public void openPhoto() {
        // The current top key is passed in as the Parcelable origin. This fails with a
        // ClassCastException if that key is not Parcelable.
        flow.a(new CountryKey((Parcelable) flow.a().e(), new CountryKey.Callbacks.Empty()));
    }

    @Override
    public void close() {
        // Goes back only when there is something under this screen and the top is the edit-profile
        // screen. Otherwise it does nothing.
        if (flow.a().d() > 1 && flow.a().e() instanceof EditProfileKey) {
            flow.a(
                    flow.a()
                            .g()
                            .a(1)
                            .d(),
                    Direction.BACKWARD);
        }
    }

    @Override
    public void showDialog(String title, String text) {
        flow.a(new ProfileDialogKey(title, text));
    }

    @Override
    public void openSettings() {
        flow.a(new HideProfileKey());
    }

    @Override
    public void showMap() {
        flow.a(new MenuKey(), Direction.FORWARD);
    }

    @Override
    public void openUrl(String url) {
        // A fresh Flow is looked up from context rather than using the cached flow field.
        Flow.a(context).a(
                new WebKey(
                        new WebResource.Link(url, context.getString(R.string.terms_webview_title)),
                        WebEnvironment.CONTENT));
    }

    @Override
    public void goBack() {
        // Hides the toolbar navigation only. No navigation happens here.
        AppServices.getServices(context)
                .getToolbar()
                .setNavigationVisible(false);
    }
}
