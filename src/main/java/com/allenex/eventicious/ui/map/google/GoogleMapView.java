/*
 * Hosts the base map view group and adds an action row whose my-location button asks the presenter
 * to track the user. Permission results are forwarded to the presenter, so setPresenter must be
 * called before the button is tapped or permissions return.
 */
package com.allenex.eventicious.ui.map.google;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.map.marker.BaseMapViewGroup;

import ru.ptfrussia.R;

public final class GoogleMapView extends BaseMapViewGroup implements ScreenNamed, ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener {

    private GoogleMapContract.MapPresenter presenter;

    public GoogleMapView(Context context) {
        this(context, null);
    }

    public GoogleMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Making the stub visible inflates the actions layout in its place. This must happen
        // before the my-location button below can be found.
        final ViewStub mapActionsStub = (ViewStub) findViewById(R.id.map_actions);
        mapActionsStub.setLayoutResource(R.layout.v_map_global_actions);
        mapActionsStub.setVisibility(View.VISIBLE);

        findViewById(R.id.map_global_my_location)
                .setOnClickListener(this::onMyLocationClick);
    }

    private void onMyLocationClick(View view) {
        presenter.trackLocation();
    }

    public GoogleMapContract.MapPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(GoogleMapContract.MapPresenter presenter) {
        super.setPresenter(presenter);
        // Kept as the narrower Google type so trackLocation and the permission callback can be
        // called without casts. The base class receives the same instance.
        this.presenter = presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for analytics screen tracking.
        return "Maps: Google";
    }
}
