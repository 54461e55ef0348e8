package com.allenex.eventicious.ui.map.google;

import android.location.Location;

import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.map.marker.BaseMapContract;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Contracts are used to separate logic from a view.
 * They define an interface between a view ({@link GoogleMapView}) and a controller
 * ({@link GoogleMapPresenter}).
 * Sometimes a model can be added as well.
 */
public interface GoogleMapContract {
    /**
     * Also receives permission results, so it can turn on the my-location layer after the user
     * answers.
     */
    interface MapPresenter extends ActivityHost.PermissionResultListener, BaseMapContract.BaseMapPresenter {
        /**
         * Moves a map camera to a user location if it is available.
         */
        void trackLocation();
    }

    /**
     * Gets activity and permission results because it starts the settings dialog and the
     * permission request itself.
     */
    interface LocationSource extends ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener {
        void requestPermission();

        Observable<Location> locationUpdates();

        /**
         * Emits true when device settings already meet the location request, and false otherwise.
         */
        Single<Boolean> checkLocationSettings();
    }

    interface MapTypeSource extends BaseMapContract.BaseMapModel {
        /**
         * @return an observable that emits a type of a Google Map to display, one of
         * {@link com.google.android.gms.maps.GoogleMap#MAP_TYPE_SATELLITE},
         * {@link com.google.android.gms.maps.GoogleMap#MAP_TYPE_NORMAL}.
         */
        Observable<Integer> getMapType();
    }
}
