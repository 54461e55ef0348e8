package com.allenex.eventicious.ui.react

import android.content.Context
import com.allenex.eventicious.ui.UiServices

class ReactRouter constructor(private val context: Context) : Dismissible {

    override fun onBackPressed() {
        // Hides the shared progress indicator.
        UiServices.from(context).progress.setVisible(false)
    }
}
