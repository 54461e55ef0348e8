/*
 * Mediates between the edit view and the model. Attaching a view starts loading the stored
 * location and fills in the text when it arrives. Saving shows progress, hides the keyboard, and
 * closes the screen once the save completes. Every subscription goes into one CompositeDisposable,
 * so detaching cancels loads and saves that are still pending.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditLocationPresenter(
    private val model: EditLocation.Model,
    private val router: EditLocation.Router
) : EditLocation.Presenter {
    private var view: EditLocation.View? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: EditLocation.View) {
        this.view = view
        // Loading runs on the io scheduler and delivers to the main thread, because the view is
        // touched in onLocationUpdated.
        disposables.add(model
            .localLocation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FunctionConsumer(this::onLocationUpdated)))
    }

    override fun detachView() {
        // clear() rather than dispose() keeps the container usable for a later attachView. It also
        // cancels an in-flight save, so router.close will not fire after a detach.
        disposables.clear()
        view?.hideKeyboard()
        view = null
    }

    override fun saveLocation(text: String) {
        view?.showProgress()
        view?.hideKeyboard()
        disposables.add(model
            .save(text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { router.close() })
    }

    private fun onLocationUpdated(location: EditLocation.Location) {
        view?.setText(location.name)
        view?.showContent()
        view?.showKeyboard()
    }
}
