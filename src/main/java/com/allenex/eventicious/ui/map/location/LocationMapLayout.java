/*
 * Base frame for a location map screen: it inflates the toolbar layout, puts a subclass-made map
 * view beneath it, and keeps the map's top inset equal to the toolbar's bottom edge. It also
 * forwards activity results and appear, disappear and detach events to the map view. Subclasses
 * only supply the map view and reach it through getMapView to attach their presenter.
 */
package com.allenex.eventicious.ui.map.location;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.allenex.eventicious.ui.common.widget.Toolbar;
import com.allenex.eventicious.ui.map.marker.BaseMapViewGroup;

import ru.ptfrussia.R;

abstract class LocationMapLayout extends FrameLayout implements ScreenNamed, Transition.AppearanceListener,
        ActivityHost.ActivityResultListener {

    private final BaseMapViewGroup mapView;
    private final Toolbar toolbar;

    public LocationMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.v_map_location, this);

        // createMapView runs from this constructor, before any subclass field is set, so
        // implementations must build the view from the context alone.
        mapView = createMapView(getContext());
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 makes the map the first child, drawn underneath the inflated toolbar.
        addView(mapView, 0);

        toolbar = (Toolbar) ViewCompat.requireViewById(this, R.id.location_map_toolbar);
        toolbar.addOnLayoutChangeListener(this::updateMapPadding);
    }

    protected abstract BaseMapViewGroup createMapView(Context context);

    // Keeps the map content below the toolbar
    private void updateMapPadding(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the toolbar's bottom coordinate is used, as the top inset: a toolbar ending at 168
        // px leaves 168 px clear at the top of the map, and it is recomputed on every toolbar
        // layout change.
        mapView.onLayoutChanged(0, bottom, 0, 0);
    }

    void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    @SuppressWarnings("unchecked")
    protected final <T extends BaseMapViewGroup> T getMapView() {
        // Unchecked cast to whatever type the caller asks for; asking for a type other than the
        // one createMapView produced fails with ClassCastException at the call site.
        return (T) this.mapView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mapView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewAppeared() {
        mapView.onViewAppeared();
    }

    @Override
    public void onViewDisappeared() {
        mapView.onViewDisappeared();
    }

    @Override
    public void onViewDetached() {
        mapView.onViewDetached();
    }
}
