package com.allenex.eventicious.ui.registration.onboarding;

import android.content.Context;

import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.common.Screen;
import com.allenex.eventicious.ui.common.navigation.LaterKeys;

import flow.Direction;
import flow.Flow;

/**
 * Navigates by Flow keys or by the host activity's back handling.
 */
final class OnboardingNavigatorImpl implements OnboardingContract.OnboardingNavigator {

    private final Context context;
    private final Flow flow;

    OnboardingNavigatorImpl(Context context) {
        this.context = context;
        flow = Flow.get(this.context);
    }

    @Override
    public void openEditProfile() {
        Screen profileKey = LaterKeys.create("com.allenex.eventicious.ui.profile.edit.EditProfileKey",
                LaterKeys.constant("com.allenex.eventicious.ui.profile.edit.EditProfileKey$Mode", "ONBOARDING"));
        // Onboarding mode tells the edit profile screen where it was opened from.
        flow.replaceTop(profileKey, Direction.FORWARD);
    }

    @Override
    public void goBack() {
        // Leaves through the activity's back handling, as if the user pressed back.
        AppServices
                .getServices(context)
                .getActivity()
                .onBackPressed();
    }
}
