/*
 * Common menu entry contract: every entry exposes a string id.
 */
package com.allenex.eventicious.ui.menu.items

import com.minyushov.adapter.ModularItem

interface MenuItem2 : ModularItem {
    val id: String
}
