package com.allenex.eventicious.ui.meetings.date

import android.content.Context
import com.allenex.eventicious.ui.UiServices

class UiRouter(private val context: Context) : MeetingDateSelection.DateSelectionScreen {
    override fun close() {
        // Close is carried out as a back press on the progress object looked up from this context.
        UiServices.from(context).progress.onBackPressed()
    }
}
