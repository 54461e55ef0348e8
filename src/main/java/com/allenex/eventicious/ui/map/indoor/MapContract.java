/*
 * Extends the base map contract with a list of maps and a selected one. The model exposes both
 * streams and the selection setter, the presenter adds onMapSelected for tab choices, and the view
 * adds showMaps to paint them.
 */
package com.allenex.eventicious.ui.map.indoor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.ui.map.marker.BaseMapContract;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Indoor maps: an image of a floor laid on a blank map around fixed coordinates, with the pins of
 * that image placed around them (see MapPlaceItemFactory).
 */
public interface MapContract {

    interface MapModel extends BaseMapContract.BaseMapModel {

        /**
         * The maps to choose from; empty where the map is fixed.
         */
        Observable<List<FeedbackSummary>> getMaps();

        /**
         * The map shown now, again whenever it changes.
         */
        Observable<FeedbackSummary> observeSelectedMap();

        /**
         * In IndoorMapModel, this id reaches observeSelectedMap and, through it, the image and the
         * pins.
         */
        void setSelectedMap(FeedbackSummary summary);

        /**
         * The presenter always passes a fresh default Options.
         */
        Single<Bitmap> loadBitmap(String url, BitmapFactory.Options options);

        /**
         * The coordinates the centre of the image is laid on.
         */
        LatLng getCenter();

        /**
         * How many zoom levels the image may be zoomed in beyond showing it whole.
         */
        int getZoom();

        /**
         * Whether the user may switch between the maps of getMaps().
         */
        boolean isIndoorSupported();

        /**
         * getItems below answers the base contract's request for items with this stream.
         */
        Observable<List<MapPlaceItem>> getPlaceItems();

        @Override
        default Observable<List<MapPlaceItem>> getItems() {
            return getPlaceItems();
        }

        /**
         * Pins of a floor stay apart until at least this many fall together.
         */
        @Override
        default int getMinClusterSize() {
            return 4;
        }
    }

    interface MapPresenter extends BaseMapContract.BaseMapPresenter {

        /**
         * Called with the map behind a tapped tab; the presenter stores it as the model's
         * selection.
         */
        void onMapSelected(FeedbackSummary summary);
    }

    interface MapView extends BaseMapContract.BaseMapView {

        /**
         * Lists the maps to switch between, the shown one selected; hidden for fewer than two.
         */
        void showMaps(List<FeedbackSummary> maps, FeedbackSummary selected);
    }
}
