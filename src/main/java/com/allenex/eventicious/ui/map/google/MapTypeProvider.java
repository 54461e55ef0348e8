/*
 * Supplies the Google map's model from the event database for one event id. It streams the map
 * type, read from the event's typed item, and the list of place markers, built from the event's
 * pins.
 */
package com.allenex.eventicious.ui.map.google;

import com.google.android.gms.maps.GoogleMap;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.GlobalMapPin2;
import com.allenex.eventicious.db.entities.TypedItem;
import com.allenex.eventicious.ui.map.marker.BaseMapContract;
import com.allenex.eventicious.ui.map.marker.MapPlaceItemFactory;

import io.reactivex.Observable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class MapTypeProvider implements GoogleMapContract.MapTypeSource {
    private final EventDatabase2.FeedbackDao repository;
    private final long eventId;

    protected MapTypeProvider(long eventId, EventDatabase2.FeedbackDao repository) {
        this.eventId = eventId;
        this.repository = repository;
    }

    @Override
    public Observable<Integer> getMapType() {
        // Each emitted typed item is turned into a map type constant by parseMapType.
        return repository.getTypedItem(eventId)
            .map(this::toMapTypeId);
    }

    private Integer toMapTypeId(TypedItem typedItem) {
        return parseMapType(typedItem.getType());
    }

    @Override
    public Observable<List<BaseMapContract.BaseMapModel.MapPlaceItem>> getItems() {
        // Pins become marker items through the factory. distinctUntilChanged drops a list equal to
        // the previous one, compared element by element.
        return repository.getPlaces(eventId)
            .map(MapTypeProvider::toMarkers)
            .distinctUntilChanged();
    }

    private static List<BaseMapContract.BaseMapModel.MapPlaceItem> toMarkers(List<GlobalMapPin2> items) {
        return CollectionsKt.map(items, MapPlaceItemFactory::create);

    }

    /**
     * Only "satellite" selects MAP_TYPE_SATELLITE. Null, "roadmap" and any other value, for
     * example "hybrid", fall back to MAP_TYPE_NORMAL.
     */
    private int parseMapType(String value) {
        if (value == null) {
            return GoogleMap.MAP_TYPE_NORMAL;
        }
        switch (value) {
            case "satellite":
                return GoogleMap.MAP_TYPE_SATELLITE;
            case "roadmap":
                return GoogleMap.MAP_TYPE_NORMAL;
            default:
                return GoogleMap.MAP_TYPE_NORMAL;
        }
    }

    @Override
    public int getMinClusterSize() {
        // Always reports 1 as the cluster size for this model.
        return 1;
    }
}
