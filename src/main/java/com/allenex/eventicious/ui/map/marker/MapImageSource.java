/*
 * Navigates away from the map screen for one event: the sessions list filtered to a location is
 * pushed onto the Flow history, and an external map is opened for a coordinate through the shared
 * intent helper.
 */
package com.allenex.eventicious.ui.map.marker;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.allenex.eventicious.ui.sessions.list.SessionsKey;
import com.allenex.eventicious.util.IntentsKt;

import flow.Flow;

public class MapImageSource implements BaseMapContract.ImageSource {

    private final long eventId;

    private final Context context;

    public MapImageSource(final long eventId, final Context context) {
        this.eventId = eventId;
        this.context = context;
    }

    @Override
    public void openSessions(final long locationId) {
        // The location id comes from the selected place's target id, combined with the event id
        // given at construction.
        Flow.get(context).set(new SessionsKey(eventId, locationId, SessionsKey.Type.LOCATION));
    }

    @Override
    public void openMap(final LatLng coordinates, final String label) {
        IntentsKt.openMap(context, coordinates.latitude, coordinates.longitude, label);
    }
}
