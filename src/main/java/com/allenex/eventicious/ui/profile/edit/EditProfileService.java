/*
 * Supplies a PhotoUris object to the Flow service scope of the edit-profile key and keeps it
 * across instance-state saves. One instance is created lazily and reused for every bind until that
 * key's services are torn down, which drops it.
 */
package com.allenex.eventicious.ui.profile.edit;

import android.os.Bundle;

import com.allenex.eventicious.ui.common.transition.StateHandler;
import com.allenex.eventicious.ui.profile.photo.PhotoUris;

import flow.Services;
import flow.ServicesFactory;

public final class EditProfileService extends ServicesFactory implements StateHandler {

    private static final String KEY = "edit-profile-service:photo-editor";

    private PhotoUris photoEditor;

    @Override
    public void bindServices(Services.Binder services) {
        if (services.getKey() instanceof EditProfileKey) {
            if (photoEditor == null) {
                photoEditor = new PhotoUris();
            }

            services.bind(KEY, photoEditor);
        }
    }

    @Override
    public void tearDownServices(Services info) {
        if (info.getKey() instanceof EditProfileKey) {
            photoEditor = null;
        }
    }

    /**
     * Writes the current instance, which is null before the first bind and after teardown.
     */
    @Override
    public void saveState(Bundle bundle) {
        bundle.putParcelable(KEY, photoEditor);
    }

    @Override
    public void restoreState(Bundle bundle) {
        photoEditor = bundle.getParcelable(KEY);
    }
}
