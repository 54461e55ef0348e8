/*
 * Router that leaves the tabs screen by having MenuKey replace the top of this context's Flow
 * history with the menu.
 */
package com.allenex.eventicious.ui.tabs

import android.content.Context
import com.allenex.eventicious.ui.menu.MenuKey
import flow.Flow

class TabRouter(private val context: Context) : PagerContract.Router {

    override fun openMenu() {
        MenuKey.replaceTopWithMenu(Flow.get(context))
    }
}
