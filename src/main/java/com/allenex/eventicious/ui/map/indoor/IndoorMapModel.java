/*
 * Keeps the chosen indoor map of one event in a relay and joins it with the database's list of
 * maps, so the selected map, its image and its pins all follow the same choice. setSelectedMap
 * pushes an id into the relay. observeSelectedMap combines that id with the latest list and falls
 * back to the first map. getPlaceItems switches to the pins of whichever map is selected. Centre,
 * zoom and indoor support are fixed values.
 */
package com.allenex.eventicious.ui.map.indoor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.db.entities.IndoorMapPin2;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.BitmapSingle;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.allenex.eventicious.ui.map.marker.MapPlaceItemFactory;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The indoor maps of an event: the user picks one of them (the first until then), and its pins are
 * shown on it.
 */
final class IndoorMapModel implements MapContract.MapModel {

    private final LatLng center = new LatLng(0f, 0f);
    /**
     * Starts at -1 so combineLatest has an id to pair with the first list right away; whenever the
     * id matches no map, pick falls back to the first one.
     */
    private final BehaviorRelay<Long> selectedId = BehaviorRelay.createDefault(-1L);
    private final long eventId;
    private final FeedbackDao mapsDao;
    private final PicassoOkHttpDownloader downloader;
    private final EmbeddedAssets assets;

    IndoorMapModel(long eventId, FeedbackDao mapsDao, PicassoOkHttpDownloader downloader, EmbeddedAssets assets) {
        this.eventId = eventId;
        this.mapsDao = mapsDao;
        this.downloader = downloader;
        this.assets = assets;
    }

    @Override
    public Observable<List<FeedbackSummary>> getMaps() {
        return mapsDao.observeSummaries(eventId);
    }

    @Override
    public Observable<FeedbackSummary> observeSelectedMap() {
        // Example: with maps of ids 5 and 7 and selected id -1, pick gives [5]; after selecting 7
        // it gives [7]. An empty list is filtered out, and distinctUntilChanged drops a reloaded
        // list that leaves the same id selected.
        return Observable.combineLatest(getMaps(), selectedId, IndoorMapModel::pick)
                .filter(maps -> !maps.isEmpty())
                .map(maps -> maps.get(0))
                .distinctUntilChanged(FeedbackSummary::getId);
    }

    /**
     * The selected map as a one-item list, the first map when none is selected, or an empty list
     * when the event has no maps.
     */
    private static List<FeedbackSummary> pick(List<FeedbackSummary> maps, Long id) {
        final List<FeedbackSummary> picked = new ArrayList<>(1);
        for (FeedbackSummary map : maps) {
            if (map.getId() == id) {
                picked.add(map);
            }
        }
        // The fallback also covers a selected map that has since left the list.
        if (picked.isEmpty() && !maps.isEmpty()) {
            picked.add(maps.get(0));
        }
        return picked;
    }

    @Override
    public void setSelectedMap(FeedbackSummary summary) {
        selectedId.accept(summary.getId());
    }

    @Override
    public Single<Bitmap> loadBitmap(String url, BitmapFactory.Options options) {
        return BitmapSingle.Companion.create(url, downloader, assets, options);
    }

    @Override
    public LatLng getCenter() {
        return center;
    }

    @Override
    public int getZoom() {
        return 3;
    }

    @Override
    public boolean isIndoorSupported() {
        return true;
    }

    @Override
    public Observable<List<MapPlaceItem>> getPlaceItems() {
        // When another map is selected, switchMap drops the pin query of the previous map, so pins
        // of two maps never mix.
        return observeSelectedMap().switchMap(map -> mapsDao.observeIndoorPins(eventId, map.getId())
                .map(pins -> toPlaceItems(map, pins)));
    }

    private List<MapPlaceItem> toPlaceItems(FeedbackSummary map, List<IndoorMapPin2> pins) {
        final List<MapPlaceItem> items = new ArrayList<>(pins.size());
        for (IndoorMapPin2 pin : pins) {
            // Every pin is placed relative to the same fixed centre that the presenter lays the
            // image on.
            items.add(MapPlaceItemFactory.create(map, pin, center));
        }
        return items;
    }
}
