/*
 * Adds a tab row to the shared map layout and turns tab selections into map choices for the
 * presenter. The presenter paints the tabs through showMaps, and the listener reports a selection
 * only while the presenter reference is set.
 */
package com.allenex.eventicious.ui.map.indoor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.google.android.material.tabs.TabLayout;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.services.analytics.ScreenNamed;
import com.allenex.eventicious.ui.map.marker.BaseMapViewGroup;

import java.util.List;

import ru.ptfrussia.R;

/**
 * Indoor map screen: the common map view with a row of tabs to switch between the maps of an
 * event.
 */
public final class IndoorMapView extends BaseMapViewGroup implements MapContract.MapView, ScreenNamed {

    private final TabLayout mapsView;

    /**
     * Kept here as well, because the tab listener needs it as a MapContract.MapPresenter with
     * onMapSelected.
     */
    private MapContract.MapPresenter presenter;

    public IndoorMapView(Context context) {
        this(context, null);
    }

    public IndoorMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndoorMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewStub mapActionsStub = findViewById(R.id.map_actions);
        mapActionsStub.setLayoutResource(R.layout.v_map_indoor_actions);
        // Making the stub visible inflates the action layout into the tree, which must happen
        // before the tab row inside it can be found.
        mapActionsStub.setVisibility(View.VISIBLE);

        mapsView = findViewById(R.id.map_indoor_maps);
        mapsView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag holds the map the tab was built for; tabs without one are ignored.
                if (presenter != null && tab.getTag() instanceof FeedbackSummary) {
                    presenter.onMapSelected((FeedbackSummary) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void setPresenter(MapContract.MapPresenter presenter) {
        super.setPresenter(presenter);
        this.presenter = presenter;
    }

    @Override
    public void showMaps(List<FeedbackSummary> maps, FeedbackSummary selected) {
        final MapContract.MapPresenter listener = presenter;
        // The tabs are rebuilt without reporting the selection they restore.
        presenter = null;
        mapsView.removeAllTabs();
        for (FeedbackSummary map : maps) {
            final TabLayout.Tab tab = mapsView.newTab().setText(map.getName()).setTag(map);
            // A tab is selected when its id equals the selected map's id, not by identity, so a
            // reloaded copy of the same map still counts.
            mapsView.addTab(tab, map.getId() == selected.getId());
        }
        presenter = listener;
        // Example: a single map hides the row, while two or more show it.
        mapsView.setVisibility(maps.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getScreenName() {
        return "Maps: Indoor";
    }
}
