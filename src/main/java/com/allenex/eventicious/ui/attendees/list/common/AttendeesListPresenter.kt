/*
 * Connects the model, adapter, router and view of the attendee list. The adapter's listeners are
 * set once in init. A row click navigates to the attendee's details. A favorite toggle is saved
 * through the model and reported to analytics. Empty-state changes go into a BehaviorRelay, so a
 * view that attaches after the adapter has reported still gets the latest state. detachView clears
 * the shared CompositeDisposable, and this ends every subscription held in it, including favorite
 * writes and alert acknowledgements.
 */
package com.allenex.eventicious.ui.attendees.list.common

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.common.view.PlaceholderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AttendeesListPresenter(
    private val meetingId: Long,
    private val mode: Attendees.Mode,
    private val model: Attendees.AttendeesModel,
    private val router: Attendees.AttendeesRouter,
    private val adapter: AttendeesAdapter,
    private val placeholder: PlaceholderView.Builder
) : Attendees.AttendeesPresenter {

    private val disposables = CompositeDisposable()
    /**
     * Replays the last empty flag to each new subscriber.
     */
    private val emptyDataSet = BehaviorRelay.create<Boolean>()

    private var view: Attendees.AttendeesView? = null

    override val title get() = model.title

    init {
        adapter.onEmptyStateListener = { isEmpty -> emptyDataSet.accept(isEmpty) }
        adapter.onItemClickListener = { attendee -> router.openAttendeeDetails(attendee) }
        adapter.onFavoriteClickListener = { attendee, favorite ->
            model.updateFavorite(attendee, favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                .let {
                    disposables.add(it)
                }

            val name = joinNames(attendee.firstName, attendee.lastName)

            if (favorite) {
                // A missing role is reported as ATTENDEE; the source is "fromList" or
                // "fromFavorites" according to mode.
                model.analytics.onAttendeeAdded(attendee.role ?: Attendee.Role.ATTENDEE, name, mode.sourceNameFor())
            } else {
                model.analytics.onAttendeeRemoved(attendee.role ?: Attendee.Role.ATTENDEE, name, mode.sourceNameFor())
            }
        }
    }

    override fun attachView(view: Attendees.AttendeesView) {
        this.view = view
        // The placeholder is set before subscribing, because the relay may call showEmptyState
        // straight away.
        view.setPlaceholder(placeholder)

        emptyDataSet
                .subscribe(EmptyStateListener(view))
                .let(disposables::add)
    }

    override fun detachView() {
        disposables.clear()
        this.view = null
    }

    override fun bindAdapter() {
        view?.setAdapter(adapter)
    }

    override fun observeAlerts() {
        model.observeShouldShowAlert()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A false flag does nothing; when the flag is true, the alert is shown and then
                // acknowledged through the model in a separate subscription.
                showAlert -> if (showAlert) {
                    view?.showAlert()

                    model.acknowledgeAlert()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                        .let {
                            disposables.add(it)
                        }
                }
            }
            .let {
                disposables.add(it)
            }
    }

    override fun onIntervalsClicked() = router.openIntervals(meetingId)

    private fun Attendees.Mode.sourceNameFor(): String {
        return when (this) {
            Attendees.Mode.DEFAULT -> "fromList"
            Attendees.Mode.FAVORITES -> "fromFavorites"
        }
    }
}
