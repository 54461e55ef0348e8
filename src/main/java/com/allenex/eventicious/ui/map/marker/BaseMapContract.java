/*
 * Defines the contract for a map screen that shows clustered place pins and a sliding detail
 * panel: a view that owns the map widget and panel, a presenter that reacts to map, panel and
 * button events, a navigator for leaving the screen, and a model that streams the places. The
 * presenter is attached to the view, receives the map through onMapReady, and then pushes pin,
 * panel and visibility changes back through the view methods.
 */
package com.allenex.eventicious.ui.map.marker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.allenex.eventicious.ui.common.navigation.ActivityHost;
import com.allenex.eventicious.ui.common.transition.Transition;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.Observable;

import java.util.List;

public interface BaseMapContract {

    /**
     * Passive screen surface; the presenter decides when each show or hide method runs, and the
     * view only forwards user and lifecycle events back to it.
     */
    interface BaseMapView extends Transition.AppearanceListener, ActivityHost.ActivityResultListener {

        void initMap();

        void pauseMap();

        void showPin(BaseMapModel.MapPlaceItem item);

        void hidePin();

        void showMap();

        void hideMap();

        void showLoading();

        void hideLoading();

        void showError();

        void hideError();

        void showEmpty();

        void hideEmpty();

        void showMessage(String message);

        void setSessionsButtonVisible(boolean visible);

        void setDirectionsButtonVisible(boolean visible);
    }

    /**
     * Receives the view through attach and must be given release when the view goes away.
     */
    interface BaseMapPresenter extends ActivityHost.ActivityResultListener {

        void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState);

        void onSessionsClick();

        void onDirectionsClick();

        void attach(BaseMapView view);

        void release();

        void onMapReady(GoogleMap map);

        void onRetryClick();
    }

    /**
     * Exits from the map screen: a sessions list for one location, or an external map at a
     * coordinate.
     */
    interface ImageSource {

        void openSessions(long locationId);

        void openMap(LatLng latLng, String title);
    }

    interface BaseMapModel {

        Observable<List<MapPlaceItem>> getItems();

        /**
         * A place as the cluster manager sees it.
         */
        interface MapPlaceItem extends ClusterItem {

            /**
             * Identity used to match a selected place against a freshly loaded list, so a reloaded
             * item with the same key stays selected.
             */
            long getKey();

            int getIcon();

            int getColor();

            /**
             * The controller treats -1 as "no target" and then hides the sessions button.
             */
            long getTargetId();
        }

        /**
         * Passed to the pin renderer as its minimum cluster size.
         */
        int getMinClusterSize();
    }
}
