/*
 * Declares the contract for editing the local meeting location: the view shows and edits the text,
 * the presenter loads it on attach and saves on request, the model does the storage, and the
 * router closes the screen.
 */
package com.allenex.eventicious.ui.meetings.locations.local

import io.reactivex.Completable
import io.reactivex.Single

interface EditLocation {

    interface Router {
        fun close()
    }

    data class Location(val name: String)

    interface Model {
        fun localLocation(): Single<Location>
        fun save(name: String): Completable
    }

    interface View {
        fun showContent()
        fun showProgress()
        fun showKeyboard()
        fun hideKeyboard()
        fun setText(text: String)
    }

    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun saveLocation(text: String)
    }
}
