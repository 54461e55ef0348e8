/*
 * Indoor map model that starts from a single pin rather than a map: it observes the map containing
 * the pin and shows only that pin on it. observeSelectedMap copies every emitted map summary into
 * a BehaviorRelay, and getPlaceItems reads from that relay. As a result, place items appear only
 * after the selected-map stream has been subscribed to and has emitted.
 */
package com.allenex.eventicious.ui.map.location;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.db.entities.IndoorMapPin2;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.allenex.eventicious.ui.map.marker.MapPlaceItemFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Collections;
import java.util.List;

final class SelectedPinMapModel extends BaseLocationMapModel {

    /**
     * Holds the latest summary and replays it to anyone who subscribes to getPlaceItems later.
     */
    private final BehaviorRelay<FeedbackSummary> relay = BehaviorRelay.create();
    private final long eventId;
    private final long pinId;
    private final String title;
    private final FeedbackDao feedbackDao;

    SelectedPinMapModel(long eventId, long pinId, String title, FeedbackDao feedbackDao,
            PicassoOkHttpDownloader downloader, EmbeddedAssets embeddedAssets) {
        super(downloader, embeddedAssets);
        this.eventId = eventId;
        this.pinId = pinId;
        this.title = title;
        this.feedbackDao = feedbackDao;
    }

    @Override
    public Observable<FeedbackSummary> observeSelectedMap() {
        final Observable<FeedbackSummary> summary = feedbackDao.observeMapByPin(eventId, pinId, title);
        // The cast lets the relay serve as the doOnNext consumer, so each summary passes
        // downstream and also becomes the relay's latest value.
        return summary.doOnNext((io.reactivex.functions.Consumer<? super FeedbackSummary>) relay);
    }

    @Override
    public Observable<List<MapPlaceItem>> getPlaceItems() {
        // Consecutive equal summaries are dropped, and switchMap cancels the previous map's pin
        // query when a different map arrives.
        return relay.distinctUntilChanged().switchMap(this::placesFor);
    }

    private ObservableSource<List<MapPlaceItem>> placesFor(FeedbackSummary summary) {
        return feedbackDao.getIndoorMapPin(eventId, summary.getId(), pinId)
                .map(pin -> toPlaceItems(summary, pin));
    }

    private List<MapPlaceItem> toPlaceItems(FeedbackSummary summary, IndoorMapPin2 pin) {
        // The single item is built with the base center, which stays at latitude and longitude
        // zero because that field is final.
        return Collections.singletonList(MapPlaceItemFactory.create(summary, pin, getCenter()));
    }
}
