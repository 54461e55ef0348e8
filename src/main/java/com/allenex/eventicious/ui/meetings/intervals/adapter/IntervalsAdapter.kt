package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings.Item.Hint
import com.minyushov.adapter.AdapterDelegate

/**
 * Delegate for Hint items; each holder wraps a freshly created HintView.
 */
class IntervalsAdapter :
    AdapterDelegate<Hint, d<HintView>>() {

    override fun isContentSame(
        oldItem: Hint,
        newItem: Hint
    ) = oldItem.hasSameStatus(newItem)

    override fun onCreateViewHolder(parent: ViewGroup) = parent.createHolder()

    override fun onBindViewHolder(holder: d<HintView>, item: Hint) {
        holder.bindItem(item)
    }

    override fun isItemSame(oldItem: Hint, newItem: Hint) =
        oldItem.areItemsSame(newItem)

    private fun ViewGroup.createHolder() = d(HintView(context))

    private fun d<HintView>.bindItem(hint: Hint) {
        when (hint.status) {
            // EMPTY resets the view and DEFAULT_FULL presents it; any other status leaves the
            // holder's view showing whatever it last bound.
            IntervalsSettings.Status.EMPTY -> a().reset()
            IntervalsSettings.Status.DEFAULT_FULL -> a().present()
            else -> Unit
        }
    }

    private fun Hint.hasSameStatus(another: Hint) = this.status == another.status

    /**
     * Every hint counts as the same item, so the list diff never inserts or removes hints; only a
     * status change, caught by isContentSame, triggers a rebind.
     */
    private fun Hint.areItemsSame(another: Hint) = true
}
