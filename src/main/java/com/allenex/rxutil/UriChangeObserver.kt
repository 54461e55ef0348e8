/*
 * ContentObserver that forwards each change Uri to the emitter as onNext, on the thread of the
 * given Handler.
 */
package com.allenex.rxutil

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

import io.reactivex.ObservableEmitter

internal class UriChangeObserver(private val emitter: ObservableEmitter<Uri>,
                                handler: Handler): ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, path: Uri) {

        super.onChange(selfChange, path)

        emitter.onNext(path)
    }
}
