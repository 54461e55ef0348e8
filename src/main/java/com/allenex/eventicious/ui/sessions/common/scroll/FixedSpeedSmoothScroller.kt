/*
 * Smooth scroller whose scrolling time is 150 ms whatever the distance, so the duration does not
 * grow with how far it scrolls.
 */
package com.allenex.eventicious.ui.sessions.common.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class FixedSpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateTimeForScrolling(distance: Int): Int {
        return 150
    }

    companion object

}
