/*
 * Drives a ReactScreenView from a ReactScreen model. Once a view is attached and the model is
 * available, it fetches the screen descriptor off the main thread and reports loading, success or
 * failure back to the view on the main thread. Subscriptions live in one CompositeDisposable,
 * which start clears along with the view.
 */
package com.allenex.eventicious.ui.react

import com.allenex.eventicious.ui.react.ReactNavigation.*
import com.allenex.eventicious.ui.react.ReactNavigation.ReactScreen.ScreenDescriptor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ReactPresenter constructor(
        private val model: ReactScreen,
        private val router: Dismissible) : ScreenPresenter {

    private val disposables = CompositeDisposable()
    private var view : ScreenRenderer? = null

    override fun start() {
        view = null
        disposables.clear()
    }

    override fun getCurrentPath() = model.getPath()

    override fun attachView(view: ScreenRenderer) {
        this.view = view

        if (model.isAvailable()) {
            loadData()
        } else {
            view.onPause()
        }
    }

    override fun detachView() {
        if (model.isAvailable()) {
            loadData()
        }
    }

    override fun pause() {
        if (model.isAvailable()) {
            loadData()
        } else {
            view?.onPause()
        }
    }

    override fun stop() {
        router.onBackPressed()
    }

    private fun loadData() {
        // Does nothing while no view is attached. The view is captured once here, so a later
        // attach does not redirect this request.
        view?.let { attachedView ->
            val disposable = model.observeDescriptor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    attachedView.onStart()
                    attachedView.onStop()
                })
                .subscribe(Consumer<ScreenDescriptor> { data ->
                    attachedView.onDestroy()
                    attachedView.showScreen(data)
                }, Consumer<Throwable> {
                    attachedView.onDestroy()
                    attachedView.onResume()
                })

            // Kept so that start can dispose a request that is still in flight.
            disposables.add(disposable)
        }
    }
}
