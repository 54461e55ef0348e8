/*
 * Provides a top-level factory, callable from Java as ApiFactory.create, that builds DefaultApi;
 * passing a null client makes DefaultApi build its own.
 */
@file:JvmName("ApiFactory")

package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.AzureApiSettings
import com.allenex.eventicious.api.mobile.ApiConfig
import io.reactivex.Scheduler
import okhttp3.OkHttpClient

fun create(
    mobileApiSettings: ApiConfig,
    azureApiSettings: AzureApiSettings,
    scheduler: Scheduler, okHttpClient: OkHttpClient?
): Api = DefaultApi(mobileApiSettings, azureApiSettings, scheduler, okHttpClient)
