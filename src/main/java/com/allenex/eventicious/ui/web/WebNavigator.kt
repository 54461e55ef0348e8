/*
 * Gives the web screen its two exits: dismiss hides the shared progress indicator, and proceed
 * replaces the top of the Flow history with the menu.
 */
package com.allenex.eventicious.ui.web

import android.content.Context
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.menu.MenuKey
import flow.Flow

internal class WebNavigator(private val context: Context) : WebContract.Navigator {

    override fun dismiss() {
        UiServices.from(context).progress.setVisible(false)
    }

    override fun proceed() {
        val flow = Flow.get(context)
        MenuKey.replaceTopWithMenu(flow)
    }

}
