/*
 * Adapter module that shows each interval Hint as an AddHintView and switches the view between its
 * empty and full look by the hint's status. Any two hints count as the same item, so list diffing
 * redraws a row only when its status changes.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings.ListItem.Hint
import com.minyushov.adapter.AdapterModule

class IntervalsAdapter :
    AdapterModule<Hint, ViewHolder<AddHintView>>() {

    override fun areContentsTheSame(
        oldItem: Hint,
        newItem: Hint
    ) = oldItem.hasSameStatus(newItem)

    override fun onCreateViewHolder(parent: ViewGroup) = parent.createHolder()

    override fun onBindViewHolder(holder: ViewHolder<AddHintView>, item: Hint) {
        holder.bindItem(item)
    }

    override fun areItemsTheSame(oldItem: Hint, newItem: Hint) =
        oldItem.areItemsSame(newItem)

    private fun ViewGroup.createHolder() = ViewHolder(AddHintView(context))

    private fun ViewHolder<AddHintView>.bindItem(hint: Hint) {
        // Only EMPTY and DEFAULT_FULL change the view; any other status leaves whatever the holder
        // showed before.
        when (hint.status) {
            IntervalsSettings.Status.EMPTY -> view.showEmpty()
            IntervalsSettings.Status.DEFAULT_FULL -> view.showFull()
            else -> Unit
        }
    }

    private fun Hint.hasSameStatus(another: Hint) = this.status == another.status

    private fun Hint.areItemsSame(another: Hint) = true
}
