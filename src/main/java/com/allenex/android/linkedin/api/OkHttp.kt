/*
 * Bridges OkHttp callbacks to coroutines: the call is enqueued and the coroutine resumes with the
 * Response or an IOException. Cancelling the coroutine cancels the call.
 */
package com.allenex.android.linkedin.api

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Call.await(recordStackTrace: Boolean = true): Response =
        suspendCancellableCoroutine { continuation ->
            val callTrace = if (recordStackTrace) IOException("Exception occurred while awaiting Call.") else null
            enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // Every response resumes normally, including non-2xx status codes.
                    continuation.resume(response)
                }

                override fun onFailure(call: Call, e: IOException) {
                    // After cancellation the failure usually comes from cancel() itself, so it is
                    // dropped instead of resuming.
                    if (continuation.isCancelled) return
                    val exception = callTrace?.apply { initCause(e) } ?: e
                    continuation.resumeWithException(exception)
                }
            })

            continuation.invokeOnCancellation {
                try {
                    cancel()
                } catch (ex: Throwable) {
                    //Ignore cancel exception
                }
            }
        }
