/*
 * Implements MediaApi on one OkHttpClient. Each method builds a request, turns it into a Call, and
 * wraps that Call in a CallObservable. singleOrError then lets the chain continue only when
 * exactly one Response arrives and fails it otherwise. Downloads then write the body to a file
 * with progress, HEAD lookups return response headers, and uploads return the reply body as text.
 */
package com.allenex.eventicious.api

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpTransferApi(private val client: OkHttpClient) : MediaApi {

    /**
     * Downloads remotePath into localPath and emits progress from 0 to 1; the
     * request is built lazily on subscribe.
     */
    override fun download(remotePath: String, localPath: String): Observable<Float> {
        return Single.fromCallable(GetRequestFactory(remotePath))
                .map(Function<Request, Call> { request -> client.newCall(request) })
                .flatMapObservable(DownloadCallMapper)
                .singleOrError()
                .flatMapObservable(DownloadProgressMapper(localPath))
    }

    override fun getAssetUrls(path: String): Single<Map<String, List<String>>> {
        return Single.fromCallable(HeadRequestFactory(path))
                .map(Function<Request, Call> { request -> client.newCall(request) })
                .flatMapObservable(HeadCallMapper)
                .singleOrError()
                .map(HeadersMapper)
    }

    override fun uploadFile(url: String, file: File): Single<String> {
        // Single.just captures the file when uploadFile is called, but the multipart body, request
        // and Call are only built on subscribe.
        return Single.just(file)
                .map(MultipartBuilder(file))
                .map(UploadRequestMapper(url))
                .map { request -> client.newCall(request) }
                .flatMapObservable(UploadCallMapper)
                .singleOrError()
                .map(BodyMapper)
                .map(BodyStringMapper)
    }
}
