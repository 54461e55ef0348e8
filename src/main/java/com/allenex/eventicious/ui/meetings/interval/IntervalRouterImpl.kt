/*
 * Closes the interval screen by passing a back press to the progress service taken from
 * UiServices.
 */
package com.allenex.eventicious.ui.meetings.interval

import android.content.Context
import com.allenex.eventicious.ui.UiServices

class IntervalRouterImpl(private val context: Context) : IntervalSelection.IntervalRouter {

    override fun close() {
        UiServices.from(context).progress.onBackPressed()
    }
}
