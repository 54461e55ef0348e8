/*
 * Drives a Google map for the base map view. Once the map is ready it configures the map, fits the
 * camera to the place lists streamed by the base controller, applies the map type from the model,
 * and follows the user's location on request. The view must be attached before onMapReady for the
 * loading overlay and directions button to change. The location source reports permission and
 * settings outcomes back through the activity-result and permission callbacks, and after each one
 * the location layer is re-enabled if permission now exists. Every Rx subscription lives in one
 * CompositeDisposable that release() clears.
 */
package com.allenex.eventicious.ui.map.google;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.map.marker.BaseMapContract;
import com.allenex.eventicious.ui.map.marker.BaseMapController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ptfrussia.R;

/**
 * @see GoogleMapContract
 * @see BaseMapContract
 * @see BaseMapController
 */
public final class GoogleMapPresenter extends BaseMapController implements GoogleMapContract.MapPresenter {

    private final Context context;

    private final GoogleMapContract.MapTypeSource mapTypeSource;
    private final GoogleMapContract.LocationSource locationSource;

    /**
     * Holds the timer, zoom, map-type and location subscriptions. clear() disposes them but leaves
     * the container usable, so the map can be set up again after release.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null until onMapReady. Every use either checks for null or runs after that point.
     */
    private GoogleMap googleMap;
    private BaseMapContract.BaseMapView mapView;

    public GoogleMapPresenter(Context context, GoogleMapContract.MapTypeSource mapTypeSource, BaseMapContract.ImageSource imageSource) {
        super(context, mapTypeSource, imageSource);

        this.context = context;
        this.mapTypeSource = mapTypeSource;

        final AppServices services = AppServices.getServices(context);
        // The location source is built from the hosting activity rather than the passed context,
        // because ActivityCompat permission requests and settings resolution take an Activity.
        locationSource = new LocationProvider(services.getActivity());
    }

    @Override
    public void attach(BaseMapContract.BaseMapView view) {
        super.attach(view);
        mapView = view;
    }

    @Override
    public void release() {
        super.release();

        // Dropping the view reference makes later callbacks, such as a late timer tick or a
        // permission message, skip view updates.
        mapView = null;
        disposables.clear();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        googleMap = map;
        // The built-in toolbar, my-location button and compass are turned off. The view supplies
        // its own my-location button, which calls trackLocation.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.google_maps_style));

        if (mapView != null) {
            mapView.setDirectionsButtonVisible(true);
        }

        // Shows the location layer at once if permission was granted earlier. The next call then
        // either asks for permission or starts fetching a location through the location source.
        enableMyLocation();

        locationSource.requestPermission();

        // Clearing first drops subscriptions from an earlier onMapReady, so streams are not
        // doubled when the map is delivered again.
        disposables.clear();
        // After a 100 ms timer, on the main thread, the loading indicator is hidden and the map is
        // shown. The tick value itself is unused.
        disposables.add(Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshMarkers)
        );
        // Without a seed, scan passes the first emitted list through and calls zoomToMarkers only
        // for each later list, passing the previous list as markers. Returning places keeps the
        // latest list as the running value.
        disposables.add(items.scan(
                (markers, places) -> zoomToMarkers(map, markers, places)
        ).subscribe());
        // Repeated equal map types are dropped, so setMapType runs only when the type changes. The
        // source is read on the io scheduler and the type is applied on the main thread.
        disposables.add(mapTypeSource.getMapType()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(googleMap::setMapType)
        );
    }

    private void refreshMarkers(Long tick) {
        if (mapView != null) {
            mapView.hideLoading();
            mapView.showMap();
        }
    }

    /**
     * Fits the camera to the places. Two or more places are framed by their bounding box with 100
     * px padding, a single place is centred at zoom 14, and an empty list leaves the camera alone.
     * For example, three pins give one bounds-fitting animation covering all three.
     */
    private static List<BaseMapContract.BaseMapModel.MapPlaceItem> zoomToMarkers(GoogleMap googleMap, List<BaseMapContract.BaseMapModel.MapPlaceItem> markers, List<BaseMapContract.BaseMapModel.MapPlaceItem> places) {
        if (places.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (BaseMapContract.BaseMapModel.MapPlaceItem item : places) {
                builder.include(item.getPosition());
            }
            LatLngBounds bounds = builder.build();
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } else if (!places.isEmpty()) {
            BaseMapContract.BaseMapModel.MapPlaceItem place = places.get(0);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getPosition(), 14));
        }
        return places;
    }

    @Override
    public void trackLocation() {
        // Either fine or coarse location is enough; without either an error is shown instead of
        // tracking.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            if (mapView != null) {
                mapView.showMessage(context.getString(R.string.map_error_permission));
            }
        } else {
            // The settings check may open a system dialog to turn location on, and that dialog's
            // result reaches onActivityResult. The Single's boolean is not used here.
            disposables.add(locationSource.checkLocationSettings().subscribe());
            // The relay behind locationUpdates replays its latest location, so the camera moves at
            // once if a fix is known and then follows later fixes. Each call adds another
            // subscription to the container.
            disposables.add(locationSource.locationUpdates().distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::moveCamera));
        }
    }

    /**
     * Moves instantly rather than animating, centring on the fix at zoom 14.
     */
    private void moveCamera(Location location) {
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        locationSource.onActivityResult(requestCode, resultCode, data);

        enableMyLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locationSource.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs after every permission result, so a grant turns on the location layer immediately.
        enableMyLocation();
    }

    /**
     * setMyLocationEnabled needs fine or coarse location permission, so it is skipped while
     * neither is granted or before the map exists.
     */
    private void enableMyLocation() {
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(true);
        }
    }
}
