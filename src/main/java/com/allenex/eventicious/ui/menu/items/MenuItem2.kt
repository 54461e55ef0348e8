package com.allenex.eventicious.ui.menu.items

import com.minyushov.adapter.g

/**
 * Every menu item exposes a string id.
 */
interface MenuItem2 : g {
    val id: String
}
