/*
 * Bundles the hosting activity with the roles it plays for screens: navigation host, window holder
 * and back-press handler. Any context can find the bundle by SERVICE_NAME through
 * getSystemService. MainActivity builds it in onCreate and answers that name with it.
 */
package com.allenex.eventicious.ui;

import android.app.Activity;
import android.content.Context;

import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.navigation.BackPressHandler;
import com.allenex.eventicious.ui.common.navigation.WindowHolder;
import com.allenex.eventicious.util.SystemServices;

/**
 * What the hosting activity offers its screens. Any context of the activity's window reaches it
 * through getSystemService, which Flow's context wrappers hand on to the activity.
 */
public final class AppServices {

    /**
     * The name that MainActivity.getSystemService matches in order to return the bundle.
     */
    static final String SERVICE_NAME = "eventicious:app-services";

    private final Activity activity;
    private final ActivityHost activityHost;
    private final WindowHolder windowHolder;
    private final BackPressHandler backPressHandler;

    /**
     * Package-private, so only code in this package builds one; MainActivity passes itself for all
     * four roles.
     */
    AppServices(Activity activity, ActivityHost activityHost, WindowHolder windowHolder, BackPressHandler backPressHandler) {
        this.activity = activity;
        this.activityHost = activityHost;
        this.windowHolder = windowHolder;
        this.backPressHandler = backPressHandler;
    }

    public static AppServices getServices(Context context) {
        return SystemServices.getService(context, SERVICE_NAME);
    }

    /**
     * from and fromContext both do exactly what getServices does.
     */
    public static AppServices from(Context context) {
        return getServices(context);
    }

    public static AppServices fromContext(Context context) {
        return getServices(context);
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityHost getActivityHost() {
        return activityHost;
    }

    public WindowHolder getWindowHolder() {
        return windowHolder;
    }

    public BackPressHandler getBackPressHandler() {
        return backPressHandler;
    }
}
