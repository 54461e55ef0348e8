/*
 * Wraps the list of meeting items in a MapLayout so the view gets one value per emission.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.ui.meetings.list.MapNavigator.ListItem.MeetingItem
import io.reactivex.functions.Function

internal object MeetingsDataMapper : Function<List<MeetingItem>, MapLayout> {

    override fun apply(it: List<MeetingItem>) = MapLayout(it)
}
