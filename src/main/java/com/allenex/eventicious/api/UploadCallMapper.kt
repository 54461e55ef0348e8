/*
 * Wraps the upload Call in a CallObservable, whose single Response the upload chain continues
 * with.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.common.CallObservable
import io.reactivex.functions.Function
import okhttp3.Call

internal object UploadCallMapper : Function<Call, CallObservable> {

    override fun apply(call: Call) = wrapCall(call)

    private fun wrapCall(call: Call) = CallObservable(call)
}
