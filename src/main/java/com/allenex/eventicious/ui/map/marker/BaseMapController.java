/*
 * Presents clustered place pins on a map and keeps one selected place in step with the sliding
 * detail panel. attach checks Play services and asks the view to create the map; onMapReady then
 * builds a fresh ClusterManager and PinRenderer, subscribes to the model's item stream and
 * republishes each list through a relay. Each published list is searched for the current selection
 * so that pin and panel survive reloads and re-attachment, since selectedItem outlives release.
 * Marker and cluster clicks change the selection and move the camera, and panel state changes
 * coming back from the view clear the selection or re-centre the pin.
 */
package com.allenex.eventicious.ui.map.marker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.ui.AppServices;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class BaseMapController implements BaseMapContract.BaseMapPresenter {

    /**
     * Request code for the Play services error dialog; its result comes back through
     * onActivityResult, which repeats the check.
     */
    private static final int REQUEST_PLAY_SERVICES = 0x0ebc;

    /**
     * Screen-width fractions: a selected pin at or beyond either edge limit moves the camera
     * sideways by DISPLAY_SHIFT_X of the width.
     */
    private static final float DISPLAY_LIMIT_LEFT = 0.09f;

    private static final float DISPLAY_LIMIT_RIGHT = 0.91f;

    private static final float DISPLAY_SHIFT_X = 0.1f;

    /**
     * Screen-height fractions a selected pin is kept between; POPUP_LIMIT_TOP_LEVEL is the height
     * it is lifted to when the panel is fully expanded.
     */
    private static final float DISPLAY_LIMIT_TOP_LEVEL = 0.25f;

    private static final float DISPLAY_LIMIT_BTN_LEVEL = 0.65f;

    private static final float POPUP_LIMIT_TOP_LEVEL = 0.22f;

    private final Context context;

    private final BaseMapContract.BaseMapModel model;

    private final BaseMapContract.ImageSource navigator;

    /**
     * Starts with an empty list and replays the latest list to each new subscriber, so a repeated
     * onMapReady restores the selection at once from the last loaded items.
     */
    protected BehaviorRelay<List<MapPlaceItem>> items = BehaviorRelay.createDefault(Collections.emptyList());

    private final CompositeDisposable disposables = new CompositeDisposable();

    private BaseMapContract.BaseMapView view;

    private GoogleMap map;

    /**
     * Kept through release, so the same place is selected again after the view reappears.
     */
    private MapPlaceItem selectedItem;

    private ClusterManager<MapPlaceItem> clusterManager;

    public BaseMapController(final Context context,
                             final BaseMapContract.BaseMapModel model,
                             final BaseMapContract.ImageSource navigator) {
        this.context = context;
        this.model = model;
        this.navigator = navigator;
    }

    @Override
    public void attach(BaseMapContract.BaseMapView view) {
        this.view = view;
        checkPlayServices();
    }

    @Override
    public void release() {
        // Drops the item subscriptions and references tied to this map; the relay and selectedItem
        // stay for the next attach.
        disposables.clear();
        if (view != null) {
            view.pauseMap();
        }
        view = null;
        map = null;
        clusterManager = null;
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        // The view passes the same GoogleMap again on re-initialisation, so old markers are
        // cleared before a new cluster manager takes over.
        map.clear();
        clusterManager = new ClusterManager<>(context, map);
        final PinRenderer renderer = new PinRenderer(
                context, map, clusterManager, model.getMinClusterSize()
        );
        // Given to the renderer before it is installed so that the first render already draws the
        // selected pin highlighted.
        if (selectedItem != null) {
            renderer.setSelectedItem(selectedItem);
        }
        clusterManager.setRenderer(renderer);
        clusterManager.setOnClusterClickListener(this::onClusterClick);
        clusterManager.setOnClusterItemClickListener(this::onItemClick);
        map.setOnMapClickListener(this::onMapClick);
        // The cluster manager takes the map's marker, camera idle and info window events so it can
        // re-cluster on zoom and route clicks to the listeners above.
        map.setOnMarkerClickListener(clusterManager);
        map.setOnCameraIdleListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);
        // onMapReady can run more than once per attach, so earlier subscriptions are removed to
        // avoid duplicate handlers.
        disposables.clear();
        disposables.add(items.subscribe((Consumer<List<MapPlaceItem>>) this::restoreSelection));
        disposables.add(model.getItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<MapPlaceItem>>) this::showItems));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_PLAY_SERVICES) {
            checkPlayServices();
        }
    }

    @Override
    public void onPanelStateChanged(final SlidingUpPanelLayout.PanelState newState) {
        // The view collapses the panel when a pin is hidden, so a collapse ends the selection
        // here.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            deselectItem();
        }
        // On full expansion the camera is moved so the selected pin sits above the panel, at about
        // 22% of screen height.
        if (selectedItem != null && map != null && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            map.moveCamera(CameraUpdateFactory.newLatLng(computeTopOffsetCenter(selectedItem, map)));
        }
    }

    @Override
    public void onRetryClick() {
    }

    @Override
    public void onSessionsClick() {
        if (selectedItem != null && selectedItem.getTargetId() != -1) {
            navigator.openSessions(selectedItem.getTargetId());
        }
    }

    @Override
    public void onDirectionsClick() {
        if (selectedItem != null && selectedItem.getPosition() != null) {
            navigator.openMap(selectedItem.getPosition(), selectedItem.getTitle());
        }
    }

    private void checkPlayServices() {
        // Without an attached view there is nothing to initialise or report to.
        if (view == null) return;
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(context.getApplicationContext());
        if (status == ConnectionResult.SUCCESS) {
            view.initMap();
        } else {
            view.hideMap();
            view.hideLoading();
            // A resolvable problem opens the platform dialog on the host activity; otherwise only
            // the error text is shown.
            if (googleApiAvailability.isUserResolvableError(status)) {
                final AppServices services = AppServices.getServices(context);
                googleApiAvailability.getErrorDialog(
                        services.getActivityHost().getActivity(),
                        status,
                        REQUEST_PLAY_SERVICES
                ).show();
            } else {
                view.showMessage(googleApiAvailability.getErrorString(status));
            }
        }
    }

    private void onMapClick(final LatLng position) {
        hidePin();
    }

    /**
     * Runs for every list published on the relay; the matching item from the new list replaces the
     * old selection so its current title and text are shown, and the panel is closed when the
     * selected place is gone.
     */
    private void restoreSelection(final List<MapPlaceItem> items) {
        final MapPlaceItem item = findSelected(items);
        if (item != null) {
            updateSelection(item);
            if (view != null) {
                view.showPin(item);
            }
        } else {
            if (view != null) {
                view.hidePin();
            }
        }
    }

    private void showItems(final List<MapPlaceItem> mapPlaceItems) {
        // Read once into a local so a release between calls cannot leave a half-updated manager.
        final ClusterManager<MapPlaceItem> cm = clusterManager;
        if (cm != null) {
            cm.clearItems();
            cm.addItems(mapPlaceItems);
            cm.cluster();
        }
        // Published after the markers are rebuilt, which triggers restoreSelection for the new
        // list.
        items.accept(mapPlaceItems);
    }

    private boolean onClusterClick(final Cluster<MapPlaceItem> cluster) {
        zoomToCluster(cluster);
        hidePin();
        // Returning true marks the click as handled, so the map applies no default camera or
        // info-window behaviour.
        return true;
    }

    private boolean onItemClick(final MapPlaceItem item) {
        selectItem(item);
        return true;
    }

    /**
     * Highlights the pin first, then centres the camera, then opens the panel.
     */
    private void selectItem(final MapPlaceItem item) {
        updateSelection(item);
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(computeOffsetCenter(item, map)));
        }
        if (view != null) {
            view.showPin(item);
        }
    }

    /**
     * Returns a new camera target that moves the pin into a comfortable screen region, measured as
     * fractions of the display size. Example with a 1000 x 2000 display and the pin at (50, 300):
     * 50/1000 = 0.05 ≤ 0.09 gives a left offset of -100; 300/2000 = 0.15 < 0.25 gives yTopOffset =
     * 300 - 0.25 * 2000 = -200. The camera target moves 100 px left and 200 px up, so the pin ends
     * near x = 150 and y = 500, the 25% line.
     */
    private LatLng computeOffsetCenter(final MapPlaceItem item, final GoogleMap map) {
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;

        final Projection projection = map.getProjection();
        final Point center = projection.toScreenLocation(item.getPosition());

        int xLeftOffset = 0;
        int xRightOffset = 0;
        int yTopOffset = 0;
        int yBottomOffset = 0;

        if (center.x / (float) width <= DISPLAY_LIMIT_LEFT) {
            xLeftOffset = (int) (-DISPLAY_SHIFT_X * width);
        }
        if (center.x / (float) width >= DISPLAY_LIMIT_RIGHT) {
            xRightOffset = (int) (width * DISPLAY_SHIFT_X);
        }
        if (center.y / (float) height < DISPLAY_LIMIT_TOP_LEVEL) {
            // The expression simplifies to center.y - DISPLAY_LIMIT_TOP_LEVEL * height, the
            // distance from the pin to the limit line.
            yTopOffset = (int) (center.y - DISPLAY_LIMIT_TOP_LEVEL / (center.y / (float) height) * center.y);
        }
        if (center.y / (float) height > DISPLAY_LIMIT_BTN_LEVEL) {
            // Same form for the bottom limit: positive, moving the target down so the pin rises to
            // 65% of the height.
            yBottomOffset = (int) (center.y - DISPLAY_LIMIT_BTN_LEVEL / (center.y / (float) height) * center.y);
        }

        // Offsets are applied in screen pixels to the current target and converted back, so the
        // zoom level is unchanged.
        final Point currentCenter = projection.toScreenLocation(map.getCameraPosition().target);
        final Point mapCenter = new Point(currentCenter.x + xLeftOffset + xRightOffset, currentCenter.y + yTopOffset + yBottomOffset);
        return projection.fromScreenLocation(mapCenter);
    }

    /**
     * Lowers the pin to 22% of the height when it sits below that line; a pin already above it
     * leaves the camera where it is.
     */
    private LatLng computeTopOffsetCenter(final MapPlaceItem item, final GoogleMap map) {
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        final Projection projection = map.getProjection();
        final Point center = projection.toScreenLocation(item.getPosition());

        int yOffset = 0;

        if (center.y / (float) height > POPUP_LIMIT_TOP_LEVEL) {
            yOffset = (int) (center.y - POPUP_LIMIT_TOP_LEVEL / (center.y / (float) height) * center.y);
        }

        final Point currentCenter = projection.toScreenLocation(map.getCameraPosition().target);
        final Point mapCenter = new Point(currentCenter.x, currentCenter.y + yOffset);
        return projection.fromScreenLocation(mapCenter);
    }

    /**
     * With no cluster manager (map not ready or released) the selection is left untouched.
     */
    private void deselectItem() {
        final ClusterManager<MapPlaceItem> cm = clusterManager;
        if (cm != null) {
            final PinRenderer renderer = (PinRenderer) cm.getRenderer();
            renderer.clearSelection();
            final MapPlaceItem previous = this.selectedItem;
            if (previous != null) {
                // getMarker gives null when no separate marker is currently shown for the item,
                // and then nothing is redrawn.
                final Marker marker = renderer.getMarker(previous);
                if (marker != null) {
                    renderer.updateMarker(marker, previous, false);
                }
                this.selectedItem = null;
                if (view != null) {
                    view.setSessionsButtonVisible(false);
                }
            }
        }
    }

    /**
     * The renderer's selection is set first so markers created later draw correctly; then the
     * previous pin is redrawn plain, unless it has the same key, which is redrawn selected just
     * below.
     */
    private void updateSelection(final MapPlaceItem current) {
        final ClusterManager<MapPlaceItem> cm = clusterManager;
        if (cm != null) {
            final PinRenderer renderer = (PinRenderer) cm.getRenderer();
            renderer.setSelectedItem(current);
            final MapPlaceItem previous = this.selectedItem;
            if (previous != null && previous.getKey() != current.getKey()) {
                final Marker marker = renderer.getMarker(previous);
                if (marker != null) {
                    renderer.updateMarker(marker, previous, false);
                }
            }
            this.selectedItem = current;
            if (view != null) {
                // Targets of -1 hide the sessions button; the directions button is not changed
                // here.
                view.setSessionsButtonVisible(selectedItem.getTargetId() != -1);
            }
            final Marker marker = renderer.getMarker(selectedItem);
            if (marker != null) {
                renderer.updateMarker(marker, selectedItem, true);
            }
        }
    }

    private void zoomToCluster(final Cluster<MapPlaceItem> cluster) {
        if (map != null) {
            // Bounds cover every item in the cluster and are fitted with 100 px padding, which
            // usually zooms far enough to split it.
            final LatLngBounds.Builder builder = LatLngBounds.builder();
            for (final ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            final LatLngBounds bounds = builder.build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    private void hidePin() {
        if (view != null) {
            view.hidePin();
        }
    }

    /**
     * Matches by key only, so an item reloaded with new content is still found.
     */
    private MapPlaceItem findSelected(final List<MapPlaceItem> mapPlaceItems) {
        if (selectedItem == null) {
            return null;
        }
        for (final MapPlaceItem item : mapPlaceItems) {
            if (item.getKey() == selectedItem.getKey()) {
                return item;
            }
        }
        return null;
    }

}
