package com.allenex.eventicious.ui.common.adapter.items

import androidx.annotation.DimenRes
import com.minyushov.adapter.ModularItem

/**
 * Rows a list shows besides its content.
 */
interface CommonItem : ModularItem {

    /**
     * An empty row of the given height.
     */
    data class SpaceItem(@DimenRes val height: Int) : CommonItem, Marker.Item
}
