/*
 * Indoor map model for a map chosen by id and name. observeSelectedMap streams that map's summary
 * from the DAO and copies each emission into a BehaviorRelay. This class produces no place items,
 * so the base model's empty list applies.
 */
package com.allenex.eventicious.ui.map.location;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import io.reactivex.Observable;

final class SinglePinMapModel extends BaseLocationMapModel {

    private final BehaviorRelay<FeedbackSummary> relay = BehaviorRelay.create();
    private final long eventId;
    private final long mapId;
    private final String mapName;
    private final FeedbackDao feedbackDao;

    SinglePinMapModel(long eventId, long mapId, String mapName, FeedbackDao feedbackDao,
            PicassoOkHttpDownloader downloader, EmbeddedAssets embeddedAssets) {
        super(downloader, embeddedAssets);
        this.eventId = eventId;
        this.mapId = mapId;
        this.mapName = mapName;
        this.feedbackDao = feedbackDao;
    }

    @Override
    public Observable<FeedbackSummary> observeSelectedMap() {
        final Observable<FeedbackSummary> summary = feedbackDao.observeMap(eventId, mapId, mapName);
        // The cast lets the relay serve as the doOnNext consumer, so each summary passes
        // downstream and is also kept as the relay's latest value.
        return summary.doOnNext((io.reactivex.functions.Consumer<? super FeedbackSummary>) relay);
    }
}
