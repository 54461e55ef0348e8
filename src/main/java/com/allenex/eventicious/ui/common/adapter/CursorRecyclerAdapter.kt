/*
 * Backs a RecyclerView with a query result iterator that must allow index access and unwrap to an
 * Android Cursor. load runs the subclass's query on the io scheduler and swaps the result in on
 * the main thread. swapIterator closes the previous closeable iterator and refreshes the list. The
 * item count comes from the unwrapped Cursor, and items come from index access. Detaching from the
 * RecyclerView closes the adapter.
 */
package com.allenex.eventicious.ui.common.adapter

import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.requery.util.CloseableIterator
import io.requery.util.IndexAccessible
import java.io.Closeable
import java.sql.SQLException
import java.sql.Wrapper

/**
 * Boilerplate adapter for cursors.
 */
abstract class CursorRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(),
  Closeable {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var iterator: Iterator<T>? = null

    protected abstract fun query(): Observable<Iterator<T>>

    protected abstract fun bindItem(item: T, holder: VH, position: Int)

    protected open fun onQueryError(error: Throwable) = Unit

    protected open fun load() {

        // Clearing first drops any query still running, so an older result cannot be swapped in
        // after a newer load starts.
        disposables.clear()

        val subscription = query()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ swapIterator(it) }, ::onQueryError)

        disposables.add(subscription)
    }

    protected open fun swapIterator(iterator: Iterator<T>) {

        val iteratorToClose = this.iterator
        if (iteratorToClose is CloseableIterator<*>) {
            iteratorToClose.close()
        }

        this.iterator = iterator

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        val iterator = this.iterator ?: return 0

        // The count is read from the Cursor under the iterator, so an iterator that is not a
        // Wrapper fails here with a cast exception.
        return try {
            (iterator as Wrapper)
              .unwrap(Cursor::class.java)
              .count

        } catch (e: SQLException) {
            throw RuntimeException(e)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) = getItem(position).let { bindItem(it, holder, position) }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        close()
    }

    override fun close() {

        disposables.clear()

        val iterator = this.iterator

        if (iterator is CloseableIterator<*>) {
            iterator.close()
            // The reference is cleared only for closeable iterators; other iterators stay and keep
            // serving items.
            this.iterator = null
        }
    }

    private fun getItem(position: Int): T {

        val iterator = iterator

        return when (iterator) {

            is IndexAccessible<*> -> iterator.get(position)

            else -> throw RuntimeException("Adapter requires IndexAccessible iterator")

        } as T
    }
}
