/*
 * Location screen that hosts an IndoorMapView under the shared toolbar and lets MapKey attach an
 * indoor map presenter to it, reporting "Maps: Indoor" as its screen name.
 */
package com.allenex.eventicious.ui.map.location;

import android.content.Context;
import android.util.AttributeSet;

import com.allenex.eventicious.ui.map.indoor.IndoorMapView;
import com.allenex.eventicious.ui.map.indoor.MapContract;
import com.allenex.eventicious.ui.map.marker.BaseMapViewGroup;

public class IndoorLocationMapLayout extends LocationMapLayout {

    public IndoorLocationMapLayout(Context context) {
        this(context, null);
    }

    public IndoorLocationMapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndoorLocationMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseMapViewGroup createMapView(Context context) {
        return new IndoorMapView(context);
    }

    @Override
    public String getScreenName() {
        return "Maps: Indoor";
    }

    /**
     * The cast holds because createMapView returns an IndoorMapView, and the base constructor
     * calls it before this layout reaches any caller.
     */
    void setPresenter(MapContract.MapPresenter presenter) {
        ((IndoorMapView) getMapView()).setPresenter(presenter);
    }
}
