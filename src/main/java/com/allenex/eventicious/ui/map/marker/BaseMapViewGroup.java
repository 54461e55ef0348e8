/*
 * Hosts the map screen: a MapView, a loading/error view, an empty view and a sliding panel with
 * the selected pin's title, text and action buttons. Transition callbacks attach and release the
 * presenter, and the MapView lifecycle is driven by hand from initMap, pauseMap and onViewDetached
 * rather than from an activity. The obtained GoogleMap is cached so later initMap calls reuse it,
 * and layout padding that arrives before the map exists is held in pendingPadding. Panel state
 * changes and button clicks are forwarded to the presenter, which must be set before any of them
 * happen.
 */
package com.allenex.eventicious.ui.map.marker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.allenex.eventicious.ui.common.LayoutListener;
import com.allenex.eventicious.ui.common.view.LoadingView;
import com.allenex.eventicious.util.NoOpListeners;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.ptfrussia.R;

public class BaseMapViewGroup extends FrameLayout implements OnMapReadyCallback, LayoutListener, BaseMapContract.BaseMapView {

    private final MapView mapView;

    private final LoadingView loadingView;

    private final View emptyView;

    private final SlidingUpPanelLayout panel;

    private final TextView titleView;

    private final TextView descriptionView;

    private final View sessionsButton;

    private final View directionsButton;

    private BaseMapContract.BaseMapPresenter presenter;

    private GoogleMap map;

    /**
     * Last padding received before the map existed; applied and cleared in onMapReady.
     */
    private Rect pendingPadding;

    public BaseMapViewGroup(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.v_map_common, this);
        mapView = findViewById(R.id.map_map_view);

        loadingView = findViewById(R.id.map_loading_view);
        loadingView.setOnClickListener(this::onLoadingClick);

        emptyView = findViewById(R.id.map_empty_view);

        panel = findViewById(R.id.map_content);
        panel.addPanelSlideListener(new PanelStateListener());

        titleView = findViewById(R.id.map_pin_title);
        descriptionView = findViewById(R.id.map_pin_description);

        sessionsButton = findViewById(R.id.map_pin_open_sessions);
        sessionsButton.setOnClickListener(this::onSessionsClick);

        directionsButton = findViewById(R.id.map_pin_open_directions);
        directionsButton.setOnClickListener(this::onDirectionsClick);

        findViewById(R.id.map_pin_view).setOnClickListener(this::expandPanel);
    }

    public void setPresenter(final BaseMapContract.BaseMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLayoutChanged(final int left, final int top, final int right, final int bottom) {
        // The padding is kept until the map becomes available
        if (map != null) {
            pendingPadding = null;
            map.setPadding(left, top, right, bottom);
        } else {
            pendingPadding = new Rect(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        panel.requestLayout();
    }

    @Override
    public void onViewAppeared() {
        // Attaching starts the Play services check in the presenter, which calls initMap on
        // success.
        presenter.attach(this);
    }

    @Override
    public void onViewDisappeared() {
        presenter.release();
    }

    @Override
    public void onViewHidden() {
        mapView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops and destroys the MapView only if a map was obtained; clearing map makes the next
     * initMap start the MapView again.
     */
    @Override
    public void onViewDetached() {
        if (map != null) {
            mapView.onStop();
            mapView.onDestroy();
        }
        map = null;
    }

    @Override
    public void initMap() {
        // First call runs the MapView through create, start and resume and waits for the map
        // asynchronously; later calls only resume and hand the cached map straight to the
        // presenter.
        if (map == null) {
            mapView.onCreate((Bundle) null);
            mapView.onStart();
            mapView.onResume();
            mapView.getMapAsync(this);
        } else {
            mapView.onResume();
            presenter.onMapReady(map);
        }
    }

    @Override
    public void pauseMap() {
        if (map != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        // Padding from an earlier layout pass is applied now that the map exists.
        if (pendingPadding != null) {
            map.setPadding(pendingPadding.left, pendingPadding.top, pendingPadding.right, pendingPadding.bottom);
            pendingPadding = null;
        }
        presenter.onMapReady(map);
    }

    @Override
    public void showPin(final BaseMapContract.BaseMapModel.MapPlaceItem item) {
        titleView.setText(item.getTitle());
        descriptionView.setText(item.getSnippet());
        // Only a collapsed panel is opened to the anchored position; an expanded panel stays
        // expanded.
        if (panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
    }

    @Override
    public void hidePin() {
        // Collapsing here fires PanelStateListener, which makes the presenter clear the selection.
        if (panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
            panel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void showMap() {
        mapView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMap() {
        mapView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideLoading();
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError();
    }

    @Override
    public void hideError() {
        loadingView.setVisibility(View.GONE);
        loadingView.hideError();
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(final String message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(R.string.common_ok, NoOpListeners.getNoOpClickListener())
                .show();
    }

    @Override
    public void setSessionsButtonVisible(final boolean value) {
        sessionsButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDirectionsButtonVisible(final boolean value) {
        directionsButton.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Passed on so the presenter can repeat its Play services check.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoadingClick(final View view) {
        presenter.onRetryClick();
    }

    private void onSessionsClick(final View view) {
        presenter.onSessionsClick();
    }

    private void onDirectionsClick(final View view) {
        presenter.onDirectionsClick();
    }

    private void expandPanel(final View view) {
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Forwards every panel state change to the presenter, and relays out the panel when a drag
     * starts from the collapsed state.
     */
    private class PanelStateListener extends SlidingUpPanelLayout.SimplePanelSlideListener {

        @Override
        public void onPanelStateChanged(final View panel, final SlidingUpPanelLayout.PanelState previousState, final SlidingUpPanelLayout.PanelState newState) {
            presenter.onPanelStateChanged(newState);
            if (newState == SlidingUpPanelLayout.PanelState.DRAGGING &&
                previousState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                panel.requestLayout();
            }
        }
    }

}
