package com.allenex.eventicious.ui.menu

import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.menu.items.MenuItem2
import com.minyushov.adapter.f
import com.minyushov.adapter.g

class MenuAdapter(private val dataSource: f.a_2<g>) : f<RecyclerView.ViewHolder, g>() {

    private var selectedItem: SelectedItem? = null

    val selectedMenuItem get() = selectedItem?.item

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        super.a(holder, position)
        val itemView = holder.itemView
        itemView.isActivated = selectedItem?.index == position
    }

    fun setItems(items: List<g>, completion: () -> Unit) {
        // After a new list is applied, the previously selected item is looked up again, because
        // its index may have changed or it may have been removed.
        dataSource.a(items) {
            selectedMenuItem?.let(::selectItem)
            completion()
        }
    }

    fun selectItem(item: MenuItem2) {
        val previousIndex = selectedItem?.index ?: -1
        // The item is matched by id rather than by position, so it can be found again after the
        // list is replaced.
        val index = dataSource.a().indexOfFirst { (it as? MenuItem2)?.id == item.id }
        // The old row is redrawn only when the selection moves to a different row; an index of -1
        // means there is no row to redraw.
        if (previousIndex != index) {
            c(previousIndex)
        }
        if (index != -1) {
            selectedItem = SelectedItem(index, item)
            c(index)
        } else {
            selectedItem = null
        }
    }

    /**
     * Only redraws the old row; selectedItem itself is kept.
     */
    fun clearSelection() {
        val previousIndex = selectedItem?.index ?: -1
        if (previousIndex != -1) {
            c(previousIndex)
        }
    }

    private class SelectedItem(val index: Int, val item: MenuItem2)

}
