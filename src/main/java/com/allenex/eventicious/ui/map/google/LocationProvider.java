/*
 * Obtains the device's location through Google Play location services and publishes it on a relay.
 * The flow runs from a permission request, to a location-settings check, to the last known
 * location, falling back to a single fresh update when none is cached. Permission and
 * settings-dialog outcomes arrive through onRequestPermissionsResult and onActivityResult, which
 * the host must forward, and each restarts the fetch. Subscribers to locationUpdates get the
 * latest published location immediately, then every later one.
 */
package com.allenex.eventicious.ui.map.google;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @see GoogleMapContract.LocationSource
 */
final class LocationProvider implements GoogleMapContract.LocationSource {
    /**
     * These two codes tell this class's own permission result and settings-resolution result apart
     * from the other results the activity forwards.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 1000;
    private static final int REQUEST_CHECK_SETTINGS = 1001;

    private final SettingsClient settingsClient;
    private final FusedLocationProviderClient fusedClient;
    /**
     * One request is shared by the settings check and the fallback update, so settings are judged
     * against the same interval and priority that are later used.
     */
    private final LocationRequest locationRequest;
    /**
     * A BehaviorRelay keeps the latest location, replays it to new subscribers, and never
     * terminates or errors. The map can therefore subscribe before or after the first fix.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Location> locationRelay = com.jakewharton.rxrelay2.BehaviorRelay.create();

    private final Activity activity;

    LocationProvider(Activity activity) {
        this.activity = activity;
        settingsClient = LocationServices.getSettingsClient(activity);
        fusedClient = LocationServices.getFusedLocationProviderClient(activity);

        locationRequest = LocationRequest.create();
        // Asks for updates every 10 s, but accepts them no faster than every 5 s.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(100);
    }

    @Override
    public Observable<Location> locationUpdates() {
        return locationRelay;
    }

    @Override
    public void requestPermission() {
        // Either permission is enough to skip the request here, as it is in fetchLastLocation.
        final boolean permissionsGranted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!permissionsGranted) {
            // Both permissions are requested together. Whatever the user chooses,
            // onRequestPermissionsResult restarts the fetch, and fetchLastLocation checks again
            // what was granted.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            fetchLocation();
        }
    }

    private void requestLocationSettings(SingleEmitter<Boolean> emitter) {
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        settingsClient
                .checkLocationSettings(request)
                .addOnSuccessListener(response -> onSettingsSuccess(emitter, response))
                .addOnFailureListener(e -> onSettingsFailure(emitter, e));
    }

    @Override
    public Single<Boolean> checkLocationSettings() {
        // Single.create defers the work, so each subscription runs a fresh settings check.
        return Single.create(this::requestLocationSettings);
    }

    private static void onSettingsSuccess(SingleEmitter<Boolean> emitter, LocationSettingsResponse response) {
        emitter.onSuccess(true);
    }

    /**
     * Emits false before starting any resolution, so the caller stops waiting. If the user then
     * accepts the dialog, onActivityResult starts the fetch again. Failures that cannot be
     * resolved just yield false.
     */
    private void onSettingsFailure(SingleEmitter<Boolean> emitter, Exception e) {
        emitter.onSuccess(false);
        if (e instanceof ResolvableApiException) {
            try {
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }
    }

    /**
     * The Single ends after its one value, so its disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void fetchLocation() {
        checkLocationSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLocationSettingsChecked);
    }

    private void onLocationSettingsChecked(Boolean accepted) {
        // On false nothing is fetched. A resolvable failure has already opened the settings
        // dialog, whose result comes back through onActivityResult.
        if (accepted) {
            fetchLastLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel, including RESULT_OK, retries the whole chain from the
        // settings check.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode != Activity.RESULT_CANCELED) {
            fetchLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries whatever the grant results were. The permission check in fetchLastLocation
        // decides whether anything happens.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            fetchLocation();
        }
    }

    private void fetchLastLocation() {
        if (activity == null) {
            return;
        }
        // Either permission is enough, matching requestPermission and the presenter.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedClient.getLastLocation().addOnSuccessListener(this::publishLocation);
        }
    }

    /**
     * A cached fix is published straight away. When the last known location is null, a one-shot
     * callback is registered instead. It unregisters itself on its first result and publishes that
     * result's last location if there is one. Callbacks run on the main looper.
     */
    private void publishLocation(Location location) {
        if (location != null) {
            locationRelay.accept(location);
        } else {
            LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    super.onLocationResult(result);
                    fusedClient.removeLocationUpdates(this);
                    Location location = result.getLastLocation();
                    if (location != null) {
                        locationRelay.accept(location);
                    }
                }
            };
            fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }
}
