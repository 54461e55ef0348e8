/*
 * Closes the edit screen by sending a back press to the hosting activity obtained through
 * UiServices.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import android.content.Context

import com.allenex.eventicious.ui.UiServices

class EditLocationRouter(private val context: Context) : EditLocation.Router {
    override fun close() {
        UiServices.from(context).activity.onBackPressed()
    }
}
