/*
 * Creates Retrofit service proxies whose Single and Completable calls fail with the app's
 * exception types. create puts the Gson converter and ErrorMappingCallAdapterFactory on one
 * Retrofit. That factory gets its adapter from RxJava2CallAdapterFactory and wraps it in
 * ErrorMappingCallAdapter, which routes errors through mapError.
 */
package com.allenex.eventicious.api.common

import com.allenex.eventicious.api.exception.ApiException
import com.allenex.eventicious.api.exception.NetworkException
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type

/**
 * Builds Retrofit services on a given client: bodies go through Gson, calls come back as RxJava
 * types. An HTTP error status arrives as an [ApiException] carrying the code, message and error
 * body; a failed connection as a [NetworkException].
 */
object ApiServiceFactory {

    /**
     * reified T lets Kotlin callers write create<Service>(url, client), which passes T::class.java
     * to the overload below.
     */
    inline fun <reified T> create(baseUrl: String, client: OkHttpClient): T = create(T::class.java, baseUrl, client)

    /**
     * Each call builds a new Retrofit. Retrofit requires baseUrl to end with a slash when it has a
     * path.
     */
    fun <T> create(service: Class<T>, baseUrl: String, client: OkHttpClient): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(ErrorMappingCallAdapterFactory)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    /**
     * Turns Retrofit's and OkHttp's failures into the app's exception types; others pass unchanged.
     */
    fun mapError(error: Throwable): Throwable = when (error) {
        is HttpException -> ApiException(error.code(), error.message(), error, error.response()?.errorBody())
        is IOException -> NetworkException(error)
        else -> error
    }

    private object ErrorMappingCallAdapterFactory : CallAdapter.Factory() {
        private val rxFactory = RxJava2CallAdapterFactory.create()

        /**
         * Returns null when the RxJava factory has no adapter for the return type, so Retrofit
         * goes on to other factories.
         */
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return ErrorMappingCallAdapter(adapter)
        }
    }

    private class ErrorMappingCallAdapter(private val delegate: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

        /**
         * Delegating keeps the body type the RxJava adapter found, such as List<Item> for
         * Single<List<Item>>, which the Gson converter then reads.
         */
        override fun responseType(): Type = delegate.responseType()

        /**
         * Only Single and Completable get mapped errors, so a 404 on a Single arrives as an
         * ApiException with code 404. Observable, Maybe and Flowable results are returned as
         * built, so their errors stay HttpException or IOException.
         */
        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<Any>): Any = when (val result = delegate.adapt(call)) {
            is Single<*> -> (result as Single<Any>)
                .onErrorResumeNext(Function<Throwable, SingleSource<Any>> { Single.error(mapError(it)) })
            is Completable -> result
                .onErrorResumeNext(Function<Throwable, CompletableSource> { Completable.error(mapError(it)) })
            else -> result
        }
    }
}
