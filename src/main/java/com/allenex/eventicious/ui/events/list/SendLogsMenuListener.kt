/*
 * Handles a popup menu click by sending logs through LogReporter with the given context, reporting
 * every item as handled.
 */
package com.allenex.eventicious.ui.events.list

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.allenex.eventicious.services.LogReporter

internal class SendLogsMenuListener(private val context: Context) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        LogReporter.sendLogs(context)
        return true
    }

}
