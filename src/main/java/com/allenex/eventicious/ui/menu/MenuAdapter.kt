/*
 * Binds menu rows through a shared data source and tracks one selected MenuItem2, marking its row
 * as activated. The selection stores both the row index and the item. The index is found again by
 * matching ids whenever the items are replaced, so the highlight follows the item rather than a
 * fixed position.
 */
package com.allenex.eventicious.ui.menu

import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.menu.items.MenuItem2
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class MenuAdapter(private val dataSource: ModularAdapter.DataSource<ModularItem>) : ModularAdapter<RecyclerView.ViewHolder, ModularItem>() {

    private var selectedItem: SelectedItem? = null

    val selectedMenuItem get() = selectedItem?.item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        // Set on every bind, so a recycled holder never keeps the activated state of a row it
        // showed before.
        itemView.isActivated = selectedItem?.index == position
    }

    fun setItems(items: List<ModularItem>, completion: () -> Unit) {
        dataSource.setItems(items) {
            // Selecting again after the new list is applied recomputes the cached index; if no row
            // has that id any more, the selection becomes null.
            selectedMenuItem?.let(::selectItem)
            completion()
        }
    }

    fun selectItem(item: MenuItem2) {
        val previousIndex = selectedItem?.index ?: -1
        val index = dataSource.items.indexOfFirst { (it as? MenuItem2)?.id == item.id }
        if (previousIndex != index) {
            notifyItemChanged(previousIndex)
        }
        if (index != -1) {
            selectedItem = SelectedItem(index, item)
            notifyItemChanged(index)
        } else {
            selectedItem = null
        }
    }

    /**
     * Clears selectedItem and redraws the old row.
     */
    fun clearSelection() {
        val previousIndex = selectedItem?.index ?: -1
        selectedItem = null
        if (previousIndex != -1) {
            notifyItemChanged(previousIndex)
        }
    }

    private class SelectedItem(val index: Int, val item: MenuItem2)

}
