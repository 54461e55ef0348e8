/*
 * A full-width text view that shows a session's start and end by delegating to the shared
 * setTimeRange helper, so headers and rows format times alike.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import java.util.Date

/**
 * The times of the session below it.
 */
class SessionTimeHeaderView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setTimes(startDate: Date, endDate: Date) {
        setTimeRange(startDate, endDate)
    }
}
