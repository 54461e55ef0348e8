/*
 * Binds attendee search results to item views and reloads whenever the query tokens change. The
 * presenter subclasses it to supply click, favorite and count callbacks. The count callback fires
 * after each result swap with the sizes before and after, which drives the empty placeholder.
 */
package com.allenex.eventicious.ui.attendees.list.search

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import com.allenex.eventicious.ui.attendees.list.common.AttendeeItemView
import com.allenex.eventicious.ui.common.adapter.CursorRecyclerAdapter
import io.reactivex.Observable

abstract class SearchAdapter(private val model: AttendeesSearch.Model)
    : CursorRecyclerAdapter<AttendeeProfile, ViewHolder<AttendeeItemView>>() {
    private var tokens: Collection<String> = listOf()

    /**
     * Stores the tokens before calling load, since query() reads this field to build the search.
     */
    fun setTokens(tokens: Collection<String>) {
        this.tokens = tokens
        load()
    }

    override fun query(): Observable<Iterator<AttendeeProfile>> =
            model.search(tokens)

    override fun swapIterator(iterator: Iterator<AttendeeProfile>) {
        // Read before the base swap replaces the iterator; after it, itemCount already reflects
        // the new results, e.g. 5 before and 0 after.
        val oldCount = itemCount
        super.swapIterator(iterator)
        onItemCountChanged(oldCount, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<AttendeeItemView> {
        val itemView = AttendeeItemView(parent.context)
        return ViewHolder(itemView)
    }

    override fun bindItem(item: AttendeeProfile, holder: ViewHolder<AttendeeItemView>, position: Int) {
        holder.view.apply {
            setAttendeeInfo(item.firstName, item.lastName, item.company, item.position)
            setFavorite(item.isFavorite)
            setPhoto(item.photoUrl)
            setAuthorized(item.isAuthorized)
            // Listeners capture this item and position, so rebinding a recycled holder replaces
            // them.
            setOnClickListener { onItemClick(item, position) }
            setOnFavoriteChangedListener { _, checked -> onFavoriteChanged(item, position, checked) }
        }
    }

    abstract fun onItemClick(item: AttendeeProfile, position: Int)

    abstract fun onFavoriteChanged(item: AttendeeProfile, position: Int, add: Boolean)

    abstract fun onItemCountChanged(oldCount: Int, newCount: Int)
}
