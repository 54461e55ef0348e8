/*
 * Turns a download Response into an Observable of progress fractions while streaming its body into
 * the file at localPath. The work runs on subscribe: a ForwardingSource counts bytes as writeAll
 * pulls them and emits read divided by total. The partial file is deleted on failure. Non-success
 * or bodiless responses become ApiException errors.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable
import io.reactivex.functions.Function
import java.io.File
import okhttp3.Response
import okio.Buffer
import okio.ForwardingSource
import okio.Okio

internal class DownloadProgressMapper(private val localPath: String): Function<Response, Observable<Float>> {

    override fun apply(response: Response) = createProgress(response)

    private fun createProgress(response: Response): Observable<Float> =
        if (response.isSuccessful) {
            val body = response.body()
            // A null body produces ApiException with code 500, and the local file is never
            // touched.
            if (body != null) Observable.create(ObservableOnSubscribe<Float> {

                // Emits 0 first, so subscribers get a starting value before any bytes arrive.
                it.onNext(0f)
                val file = File(localPath)

                // Any existing file at localPath is removed before the copy starts.
                if (file.exists()) file.delete()

                // Reports the share of the body read so far
                val source = object: ForwardingSource(body.source()) {

                    private val contentLength = body.contentLength()
                    private var bytesRead = 0L

                    override fun read(sink: Buffer, byteCount: Long): Long {

                        val read = super.read(sink, byteCount)
                        if (read != -1L) bytesRead += read
                        // With an unknown (-1) or zero content length, only the 0 and 1 events are
                        // sent. For example, 250 of 1000 bytes emits 0.25. At end of stream read
                        // is -1, so the last fraction is emitted again.
                        if (!it.isDisposed && contentLength > 0L) it.onNext(bytesRead.toFloat() / contentLength)
                        return read
                    }
                }

                try {
                    val sink = Okio.buffer(Okio.sink(file))
                    // Disposing the subscription closes the file sink; the sink is registered
                    // before the copy so that this covers the whole write.
                    it.setCancellable(Cancellable { sink.close() })
                    sink.use { bufferedSink -> bufferedSink.writeAll(source) } //use() automatically closes sink

                    // The final 1 and completion are skipped if the subscriber disposed during the
                    // copy.
                    if (!it.isDisposed) {

                        it.onNext(1f)
                        it.onComplete()
                    }
                }
                catch (e: InterruptedException) { Thread.currentThread().interrupt() }
                catch (e: Throwable) {

                    // Every failure removes the partly written file, and the error is only emitted
                    // while still subscribed.
                    file.delete()
                    if (!it.isDisposed) it.onError(e)
                }
            }) else Observable.error(ApiException(500, "Server returns empty body"))
        }
        else Observable.error(ApiException(response.code(), response.message()))
}
