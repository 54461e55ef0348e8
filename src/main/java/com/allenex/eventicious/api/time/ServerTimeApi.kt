/*
 * Retrofit endpoint that fetches the server's UTC time as one RxJava Single.
 */
package com.allenex.eventicious.api.time

import com.allenex.eventicious.api.time.entities.ServerTime
import io.reactivex.Single
import retrofit2.http.GET

interface ServerTimeApi {

    @GET("api/GetUTCTime")
    fun fetchServerTime(): Single<ServerTime>
}
