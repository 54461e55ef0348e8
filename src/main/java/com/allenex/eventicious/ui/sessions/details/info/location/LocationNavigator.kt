/*
 * Turns location taps into Flow navigation. It opens either a SessionsKey of type LOCATION built
 * from the location's ids, or a MapKey carrying the title, map and pin.
 */
package com.allenex.eventicious.ui.sessions.details.info.location

import android.content.Context
import com.allenex.eventicious.ui.map.location.MapKey
import com.allenex.eventicious.ui.sessions.details.info.location.LocationItems.Item
import com.allenex.eventicious.ui.sessions.details.info.location.LocationItems.LocationRouter
import com.allenex.eventicious.ui.sessions.list.SessionsKey
import flow.Flow

class LocationNavigator(private val context: Context) : LocationRouter {

    override fun showSessions(location: Item) {
        Flow.get(context).set(SessionsKey(location.eventId, location.locationId, SessionsKey.Type.LOCATION))
    }

    override fun showMap(location: Item) {
        // One of map or pin may be null here, since LocationAdapter calls this only when at least
        // one is set.
        Flow.get(context).set(MapKey(location.eventId, location.title, location.map, location.pin))
    }
}
