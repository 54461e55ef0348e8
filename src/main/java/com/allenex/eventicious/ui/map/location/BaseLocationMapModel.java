/*
 * Supplies the defaults shared by the location map models: a fixed center at latitude and
 * longitude zero, zoom level 3, no indoor support, and empty streams of maps and place items.
 * Bitmap loading is the one piece of real work, and it is handed to BitmapSingle together with the
 * downloader and embedded assets given at construction. Subclasses override the selected-map and
 * place-item streams to show their single pin.
 */
package com.allenex.eventicious.ui.map.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.LatLng;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.BitmapSingle;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.ui.map.indoor.MapContract;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

abstract class BaseLocationMapModel implements MapContract.MapModel {

    /**
     * Built once and returned by every getCenter call, so subclasses that place items relative to
     * the center all see the same zero point.
     */
    private final LatLng center = new LatLng(0f, 0f);
    private final PicassoOkHttpDownloader downloader;
    private final EmbeddedAssets assets;

    BaseLocationMapModel(PicassoOkHttpDownloader downloader, EmbeddedAssets assets) {
        this.downloader = downloader;
        this.assets = assets;
    }

    @Override
    public Observable<List<FeedbackSummary>> getMaps() {
        return Observable.just(Collections.emptyList());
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
        return false;
    }

    @Override
    public Observable<List<MapPlaceItem>> getPlaceItems() {
        return Observable.just(Collections.emptyList());
    }

    @Override
    public void setSelectedMap(FeedbackSummary summary) {

    }
}
