/*
 * Handles dismissal of a React screen by hiding the app-wide progress indicator from UiServices.
 */
package com.allenex.eventicious.ui.react

import android.content.Context
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.react.ReactNavigation.Dismissible

class ReactRouter constructor(private val context: Context) : Dismissible {

    override fun onBackPressed() {
        UiServices.from(context).progress.setVisible(false)
    }
}
