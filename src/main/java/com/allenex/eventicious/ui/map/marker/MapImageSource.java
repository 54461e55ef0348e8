package com.allenex.eventicious.ui.map.marker;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.allenex.eventicious.ui.common.navigation.LaterKeys;
import com.allenex.eventicious.util.IntentsKt;

import flow.Flow;

/**
 * Navigator that opens the sessions list for a location within the given event, or an external map
 * app.
 */
public class MapImageSource implements BaseMapContract.ImageSource {

    private static final String SESSIONS_KEY = "com.allenex.eventicious.ui.sessions.list.SessionsKey";

    private final long eventId;

    private final Context context;

    public MapImageSource(final long eventId, final Context context) {
        this.eventId = eventId;
        this.context = context;
    }

    @Override
    public void openSessions(final long locationId) {
        // Sessions are filtered by location, with the location id taken from the pin's target id.
        Flow.get(context).set(LaterKeys.create(SESSIONS_KEY, eventId, locationId, LaterKeys.constant(SESSIONS_KEY + "$Type", "LOCATION")));
    }

    @Override
    public void openMap(final LatLng coordinates, final String label) {
        IntentsKt.openMap(context, coordinates.latitude, coordinates.longitude, label);
    }
}
