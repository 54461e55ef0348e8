/*
 * Feeds a Google map with exactly one marker. The global pin is picked by event and pin id and
 * read as a stream from the DAO, and each emission is rebuilt as a one-element place list.
 */
package com.allenex.eventicious.ui.map.location;

import com.allenex.eventicious.db.EventDatabase2.FeedbackDao;
import com.allenex.eventicious.db.entities.GlobalMapPin2;
import com.allenex.eventicious.ui.map.google.MapTypeProvider;
import com.allenex.eventicious.ui.map.marker.BaseMapContract.BaseMapModel.MapPlaceItem;
import com.allenex.eventicious.ui.map.marker.MapPlaceItemFactory;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

final class GlobalPinMapTypeProvider extends MapTypeProvider {

    private final long eventId;
    private final long pinId;
    private final FeedbackDao feedbackDao;

    GlobalPinMapTypeProvider(long eventId, long pinId, FeedbackDao feedbackDao) {
        super(eventId, feedbackDao);
        this.eventId = eventId;
        this.pinId = pinId;
        this.feedbackDao = feedbackDao;
    }

    @Override
    public Observable<List<MapPlaceItem>> getItems() {
        // distinctUntilChanged compares each new one-element list with the previous one by equals,
        // so a DAO re-emission carrying an unchanged pin does not redraw the marker.
        return feedbackDao.getGlobalMapPin(eventId, pinId).map(GlobalPinMapTypeProvider::toPlaceItems).distinctUntilChanged();
    }

    private static List<MapPlaceItem> toPlaceItems(GlobalMapPin2 pin) {
        return Collections.singletonList(MapPlaceItemFactory.create(pin));
    }
}
