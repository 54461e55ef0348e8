/*
 * Binds attendee profiles to AttendeeItemView rows and serves as a SectionIndexer for a
 * fast-scroll index. Loading starts when the adapter is attached to a RecyclerView: the base class
 * runs query(), and load() also subscribes to the model's name index. A section indexer is built
 * only when both the cursor unwrapped from the latest iterator and the sorted index key are
 * present. Whichever of the two arrives second triggers the build. Row clicks, favorite toggles
 * and empty results go out through the three listener properties.
 */
package com.allenex.eventicious.ui.attendees.list.common

import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SectionIndexer
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.ui.common.adapter.CursorRecyclerAdapter
import com.allenex.eventicious.ui.common.widget.CursorSectionIndexer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException
import java.sql.Wrapper

class AttendeesAdapter(private val model: Attendees.AttendeesModel) :
        CursorRecyclerAdapter<EventDatabase2.AttendeeDao.AttendeeProfile, ViewHolder<AttendeeItemView>>(), SectionIndexer {

    private val disposables = CompositeDisposable()

    var onItemClickListener: ((EventDatabase2.AttendeeDao.AttendeeProfile) -> Unit)? = null

    var onFavoriteClickListener: ((EventDatabase2.AttendeeDao.AttendeeProfile, Boolean) -> Unit)? = null

    var onEmptyStateListener: ((Boolean) -> Unit)? = null

    private var sectionIndexer: CursorSectionIndexer? = null

    /**
     * Unwrapped from the latest iterator; both the indexer and getSectionForPosition read it.
     */
    private var cursor: Cursor? = null

    /**
     * Index characters sorted ascending, e.g. "CAB" becomes "ABC"; null until the first index
     * emission.
     */
    private var sortKey: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<AttendeeItemView> =
            ViewHolder(AttendeeItemView(parent.context))

    override fun bindItem(item: EventDatabase2.AttendeeDao.AttendeeProfile, holder: ViewHolder<AttendeeItemView>, position: Int) {
        with(holder.view) {
            setAttendeeInfo(item.firstName, item.lastName, item.company, item.position)
            setFavorite(item.isFavorite)
            setPhoto(item.photoUrl)
            setAuthorized(item.isAuthorized)
            // A new listener per bind captures this item, replacing the one for whatever item the
            // recycled view showed before.
            setOnFavoriteChangedListener(CompoundButton.OnCheckedChangeListener { _, checked ->
                onFavoriteClickListener?.invoke(item, checked)
            })

            if (position == 0) {
                setPosition(AttendeeItemView.Position.TOP)
            } else {
                setPosition(AttendeeItemView.Position.DEFAULT)
            }

            setOnClickListener { (onItemClickListener)?.invoke(item) }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        load()
    }

    override fun load() {
        super.load()

        // Fetched on the io scheduler and applied on the main thread; errors go to onQueryError.
        val indexDisposable = model.observeNameIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { applySortKey(it) }, Consumer { onQueryError(it) })

        // Held until close() clears it.
        disposables.add(indexDisposable)
    }

    private fun applySortKey(key: String) {
        val chars = key.toCharArray()
        chars.sort()
        sortKey = String(chars)
        rebuildSectionIndexer()
    }

    override fun swapIterator(iterator: Iterator<EventDatabase2.AttendeeDao.AttendeeProfile>) {
        super.swapIterator(iterator)

        try {
            // The iterator must implement Wrapper around a Cursor; any other iterator fails the
            // cast with ClassCastException, and an unwrap failure is rethrown unchecked.
            cursor = Wrapper::class.java.cast(iterator)!!.unwrap(Cursor::class.java)
            rebuildSectionIndexer()
        } catch (e: SQLException) {
            throw RuntimeException("Can't unwrap the `Cursor`", e)
        }

        // Reports true when the new iterator has no next element.
        onEmptyStateListener?.invoke(!iterator.hasNext())
    }

    /**
     * With no cursor or no key there is no indexer, so there are no sections and every section
     * maps to position 0.
     */
    override fun getSections(): Array<Any> = sectionIndexer?.sections ?: arrayOf()

    override fun getPositionForSection(section: Int): Int = sectionIndexer?.getPositionForSection(section) ?: 0

    /**
     * A missing or empty cursor maps every position to section 0.
     */
    override fun getSectionForPosition(position: Int): Int =
            if (cursor == null || cursor!!.count == 0) 0
            else {
                try {
                    sectionIndexer?.getSectionForPosition(position) ?: 0
                } catch (e: CursorIndexOutOfBoundsException) {
                    // If the indexer reads past the cursor's end, the previous position's section
                    // is used; e.g. position 20 on a 20-row cursor takes row 19's section.
                    sectionIndexer!!.getSectionForPosition(position - 1)
                }
            }

    private fun rebuildSectionIndexer() {
        val currentCursor = cursor
        val currentSortKey = sortKey
        if (currentCursor == null || currentSortKey == null) return

        // Sections come from the lastName column; getColumnIndex returns -1 when the cursor lacks
        // it.
        val column = currentCursor.getColumnIndex("lastName")
        sectionIndexer = CursorSectionIndexer(currentCursor, column, currentSortKey)
    }

    override fun onQueryError(error: Throwable) {
        super.onQueryError(error)
        Logger2.debug(TAG, error)
    }

    override fun close() {
        super.close()
        // Ends the name-index subscription after the base class has closed.
        disposables.clear()
    }

    override fun query(): Observable<Iterator<EventDatabase2.AttendeeDao.AttendeeProfile>> = model.observeAttendees()

    companion object {

        private val TAG = "Attendees"
    }
}
