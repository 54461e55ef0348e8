/*
 * Turns ContentResolver change notifications for a Uri into an Observable that emits the changed
 * Uri.
 */
package com.allenex.rxutil

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable

object ContentObservable {

    @JvmStatic
    fun observeUri(content: ContentResolver, uri: Uri, notifyForDescendants: Boolean): Observable<Uri> {

        return Observable.create(ObservableOnSubscribe<Uri> {

            // Handler() takes the subscribing thread's Looper, so subscribe on a thread that has
            // one.
            val observer = UriChangeObserver(
                emitter = it,
                handler = Handler()
            )

            // Disposing the subscription unregisters the observer.
            it.setCancellable(Cancellable { content.unregisterContentObserver(observer) })

            content.registerContentObserver(uri, notifyForDescendants, observer)
        })
    }
}
