/*
 * Location screen that hosts a GoogleMapView under the shared toolbar and lets MapKey attach a
 * Google map presenter to it, reporting "Maps: Google" as its screen name.
 */
package com.allenex.eventicious.ui.map.location;

import android.content.Context;
import android.util.AttributeSet;

import com.allenex.eventicious.ui.map.google.GoogleMapContract;
import com.allenex.eventicious.ui.map.google.GoogleMapView;
import com.allenex.eventicious.ui.map.marker.BaseMapViewGroup;

public class GoogleLocationMapLayout extends LocationMapLayout {

    public GoogleLocationMapLayout(Context context) {
        this(context, null);
    }

    public GoogleLocationMapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoogleLocationMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseMapViewGroup createMapView(Context context) {
        return new GoogleMapView(context);
    }

    @Override
    public String getScreenName() {
        return "Maps: Google";
    }

    /**
     * The cast holds because createMapView returns a GoogleMapView, and the base constructor calls
     * it before this layout reaches any caller.
     */
    void setPresenter(GoogleMapContract.MapPresenter presenter) {
        ((GoogleMapView) getMapView()).setPresenter(presenter);
    }
}
