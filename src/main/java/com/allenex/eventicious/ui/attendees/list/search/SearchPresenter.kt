/*
 * Drives the search screen by pushing each text change into a behavior subject that feeds two
 * pipelines: one toggles the clear button and keyboard, the other debounces the trimmed text,
 * splits it into tokens and hands them to the adapter. The view may be attached or detached at any
 * time, so view calls are null-safe. subscribe and unsubscribe can alternate, since clearing the
 * disposables leaves the container reusable.
 */
package com.allenex.eventicious.ui.attendees.list.search

import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SearchPresenter(private val model: AttendeesSearch.Model,
                      private val router: AttendeesSearch.Router,
                      private val placeholderRes: Int) : AttendeesSearch.Presenter {

    private var view: AttendeesSearch.SearchView? = null
    /**
     * Replays the latest text to new subscribers, so resubscribing restores the current query.
     */
    private val searchTextSubject = BehaviorSubject.create<String>()
    private val disposables = CompositeDisposable()
    private val adapter = object : SearchAdapter(model) {
        override fun onItemClick(item: AttendeeProfile, position: Int) {
            view?.hideKeyboard()
            router.openAttendee(item)
        }

        override fun onFavoriteChanged(item: AttendeeProfile, position: Int, add: Boolean) {
            // Errors are ignored, so analytics records the change only once the favorite update
            // completes.
            model.setFavorite(item, add)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ model.trackFavorite(item, add) }, Functions.emptyConsumer())
        }

        override fun onItemCountChanged(oldCount: Int, newCount: Int) {
            view?.setPlaceholderVisibility(newCount == 0)
        }
    }

    override fun attachView(view: AttendeesSearch.SearchView) {
        this.view = view
        this.view?.setAdapter(adapter)
        this.view?.setPlaceholderText(placeholderRes)
    }

    override fun detachView() {
        view?.setAdapter(null)
        view = null
    }

    override fun subscribe() {
        searchTextSubject
                .map { it.isEmpty() }
                .distinctUntilChanged()
                .subscribe { isEmpty ->
                    view?.setClearVisible(!isEmpty)
                    if (isEmpty) {
                        view?.showKeyboard()
                    }
                }
                .let { disposables.add(it) }

        searchTextSubject
                .map { it.trim() }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adapter.setTokens(split(it)) }
                .let { disposables.add(it) }
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun clearText() {
        view?.setText("")
    }

    override fun onTextChanged(text: String) {
        searchTextSubject.onNext(text)
    }

    override fun onOpened() {
        model.trackOpened()
    }

    override fun onBack() {
        view?.hideKeyboard()
        router.goBack()
    }

    /**
     * Splits on single spaces and drops blanks, e.g. "  ann  lee " becomes [ann, lee]; blank input
     * gives an empty list.
     */
    private fun split(query: String) = query
            .trim()
            .takeIf(String::isNotEmpty)
            ?.split(' ')
            ?.filter(String::isNotEmpty)
            ?: listOf()
}
