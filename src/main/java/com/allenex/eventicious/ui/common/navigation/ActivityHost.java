package com.allenex.eventicious.ui.common.navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets navigation code start activities and request permissions without depending on a concrete
 * Activity or Fragment.
 */
public interface ActivityHost {

    /**
     * Starts a new Activity need a result.
     *
     * @param intent Intent to start the activity.
     * @param requestCode Code used to identify activity result.
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * @return the Activity instance
     */
    Activity getActivity();

    /**
     * Requests the specified permissions.
     */
    void requestPermissions(String[] permissions, int reqCode);

    /**
     * A class to handle activity result
     */
    interface ActivityResultListener {

        /**
         * Notify listener of the activity result.
         * Use {@link android.app.Activity#RESULT_OK} and {@link android.app.Activity#RESULT_CANCELED}
         * to check if activity was successful
         *
         * @param requestCode Request code used to start activity.
         * @param resultCode Result code returned by activity.
         * @param data Data returned by activity.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * A class to handle permission result
     */
    interface PermissionResultListener {

        /**
         * Notify listener of the permissions result.
         *  @param requestCode Request code used to request permission.
         * @param permissions Requested permissions.
         * @param grantResults Granted/Denied status for requested permissions.
*/
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
