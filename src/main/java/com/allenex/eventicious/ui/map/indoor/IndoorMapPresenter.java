/*
 * Drives the indoor map once the platform map is ready. It blanks the base map, subscribes to the
 * selected map's image and lays that image as a ground overlay. Where the model allows switching,
 * it also feeds the map list and the current choice to the tabs. The view is stored in attach and
 * the map in onMapReady; release drops both and cancels every subscription. Loading and error
 * states reach the view on the main thread. Tab choices come back through onMapSelected to the
 * model, whose selected stream then triggers a new image.
 */
package com.allenex.eventicious.ui.map.indoor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pair;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.ui.map.marker.BaseMapContract;
import com.allenex.eventicious.ui.map.marker.BaseMapController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Lays the image of the selected indoor map on a blank map, one image pixel to one metre around
 * the model's centre, and lets the base controller place and cluster the pins on it.
 *
 * @see MapContract
 * @see BaseMapController
 */
public final class IndoorMapPresenter extends BaseMapController implements MapContract.MapPresenter {

    private final MapContract.MapModel model;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null before attach and after release; every view call checks it first.
     */
    private BaseMapContract.BaseMapView mapView;

    private GoogleMap googleMap;

    /**
     * The overlay now on the map; it is removed before the next image is laid, so only one floor
     * shows.
     */
    private GroundOverlay overlay;

    public IndoorMapPresenter(Context context, MapContract.MapModel model, BaseMapContract.ImageSource imageSource) {
        super(context, model, imageSource);
        this.model = model;
    }

    @Override
    public void attach(BaseMapContract.BaseMapView view) {
        mapView = view;
        super.attach(view);
    }

    @Override
    public void release() {
        super.release();
        mapView = null;
        googleMap = null;
        overlay = null;
        disposables.clear();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        googleMap = map;
        // Forgets any overlay from before, so the next image is added without removing one.
        overlay = null;
        map.setMapType(GoogleMap.MAP_TYPE_NONE);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);

        if (mapView != null) {
            mapView.setDirectionsButtonVisible(false);
        }

        // Clearing first keeps a repeated onMapReady from leaving two sets of subscriptions.
        disposables.clear();
        if (model.isIndoorSupported()) {
            // observeSelectedMap reads getMaps itself; switchMap pairs each new list with the
            // selection that follows it.
            disposables.add(model.getMaps()
                    .switchMap(maps -> model.observeSelectedMap().map(selected -> Pair.create(maps, selected)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showMaps, error -> showError()));
        }
        loadImage();
    }

    private void showMaps(Pair<List<FeedbackSummary>, FeedbackSummary> maps) {
        if (mapView instanceof MapContract.MapView) {
            ((MapContract.MapView) mapView).showMaps(maps.first, maps.second);
        }
    }

    private void loadImage() {
        if (mapView != null) {
            mapView.hideError();
            mapView.showLoading();
        }
        // switchMapSingle abandons an image still loading when another map is selected, so a slow
        // earlier image cannot replace a later one.
        disposables.add(model.observeSelectedMap()
                .switchMapSingle(map -> model.loadBitmap(map.getUrl(), new BitmapFactory.Options())
                        .map(bitmap -> Pair.create(map, bitmap)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(image -> showImage(image.first, image.second), error -> showError()));
    }

    /**
     * The image covers as many metres as it has pixels, centred on the model's centre; the camera
     * shows it whole and may zoom in model.getZoom() levels more.
     */
    private void showImage(FeedbackSummary map, Bitmap bitmap) {
        if (googleMap == null) {
            return;
        }
        final LatLng center = model.getCenter();
        // Example: a map 400 wide and 300 high gives points 150 m north and south of the centre,
        // then corners 200 m west of the south point and 200 m east of the north point. The sizes
        // come from the map's width and height fields, not from the decoded bitmap.
        final LatLng north = SphericalUtil.computeOffset(center, map.getHeight() / 2.0, 0);
        final LatLng south = SphericalUtil.computeOffset(center, map.getHeight() / 2.0, 180);
        final LatLngBounds bounds = new LatLngBounds(
                SphericalUtil.computeOffset(south, map.getWidth() / 2.0, 270),
                SphericalUtil.computeOffset(north, map.getWidth() / 2.0, 90));

        if (overlay != null) {
            overlay.remove();
        }
        overlay = googleMap.addGroundOverlay(new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                .positionFromBounds(bounds));
        googleMap.setLatLngBoundsForCameraTarget(bounds);
        // The previous map's zoom limits are reset first, or they could clamp the camera while it
        // fits this image.
        googleMap.resetMinMaxZoomPreference();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        // The minimum zoom is the one that shows the whole image; with IndoorMapModel's getZoom of
        // 3, the user may zoom three levels further.
        googleMap.setMinZoomPreference(googleMap.getCameraPosition().zoom);
        googleMap.setMaxZoomPreference(googleMap.getCameraPosition().zoom + model.getZoom());

        if (mapView != null) {
            mapView.hideLoading();
            mapView.showMap();
        }
    }

    /**
     * An error ends the stream that raised it; onRetryClick subscribes to the image again.
     */
    private void showError() {
        if (mapView != null) {
            mapView.hideLoading();
            mapView.showError();
        }
    }

    @Override
    public void onMapSelected(FeedbackSummary summary) {
        model.setSelectedMap(summary);
    }

    @Override
    public void onRetryClick() {
        // Without a map there is nothing to lay the image on; onMapReady loads it once the map
        // exists.
        if (googleMap != null) {
            loadImage();
        }
    }
}
