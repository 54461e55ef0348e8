/*
 * Builds the concrete Api. One HTTP client backs the mobile, content and time services and
 * HttpTransferApi, each Api property wraps one of those services, and question sync also gets an
 * Azure Mobile Services client and the scheduler. Properties initialise top to bottom, so
 * httpClient must stay above the services that use it.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.azure.AzureApiClient
import com.allenex.eventicious.api.azure.AzureApiSettings
import com.allenex.eventicious.api.common.ApiServiceFactory
import com.allenex.eventicious.api.common.HeadersProviderFactory
import com.allenex.eventicious.api.common.HttpCache
import com.allenex.eventicious.api.common.HttpLogger
import com.allenex.eventicious.api.common.OkHttpClientFactory
import com.allenex.eventicious.api.content.EventContentService
import com.allenex.eventicious.api.mobile.ApiConfig
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.time.ServerTimeApi
import com.allenex.eventicious.logging.Logger2
import com.microsoft.windowsazure.mobileservices.MobileServiceClient
import com.microsoft.windowsazure.mobileservices.http.HttpClientProvider
import io.reactivex.Scheduler
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class DefaultApi(
    override val mobileSettings: ApiConfig,
    val azureSettings: AzureApiSettings,
    val scheduler: Scheduler,
    okHttpClient: OkHttpClient?
) : Api {
    /**
     * A null client gets a new one with headers built from mobileSettings, debug logging under the
     * "API" tag and an HTTP cache in cacheDir; a supplied client is passed to
     * withBaseUrlInterceptor instead, so none of those defaults are added here.
     */
    private val httpClient: OkHttpClient = when (okHttpClient) {
        null -> OkHttpClientFactory.createClient(
            headers = HeadersProviderFactory.createHeadersProvider(mobileSettings),
            logger = { Logger2.debug("API", it) },
            cache = HttpCache.create(mobileSettings.cacheDir)
        )

        else -> OkHttpClientFactory.withBaseUrlInterceptor(okHttpClient)
    }

    private val mobileApi = ApiServiceFactory.create<MobileApi>(mobileSettings.baseUrl, httpClient)
    private val contentApi = ApiServiceFactory.create<EventContentService>(mobileSettings.baseUrl, httpClient)
    /**
     * The time service uses its own host (mobileSettings.timeUrl), not mobileSettings.baseUrl.
     */
    private val timeApi = ApiServiceFactory.create<ServerTimeApi>(mobileSettings.timeUrl, httpClient)
    private val azureApi = run {
        val azureClient = MobileServiceClient(azureSettings.scheme + "://" + azureSettings.host, azureSettings.appKey)

        // Azure calls use the client from AzureHttpClientFactory rather than httpClient, so they
        // get neither the shared headers nor the cache.
        azureClient.setAndroidHttpClientFactory(AzureHttpClientFactory())

        AzureApiClient(azureClient, azureSettings)
    }

    override val sessionStore = HttpTransferApi(httpClient)

    override val serverTime = ServerTimeImpl(mobileSettings.version, mobileApi, contentApi, timeApi)

    override val eventData = EventDataSourceImpl(mobileSettings.version, mobileApi, contentApi)

    override val attendeeSource = AttendeeSourceImpl(mobileApi)

    override val syncApi = QuestionRepository(mobileApi, azureApi, scheduler)

    override val versions = SurveyRepository(mobileApi)

    override val prefs = MobileApiService(mobileApi)

    override val favoritesSource = FavoritesSourceImpl(mobileApi)

    override val notifications = MobileMeetingRepository(mobileApi)

    override val contentSettings = ContentMapsApi(contentApi)

    override val search = ContentTagsRepository(contentApi)

    companion object {
        // Builds one client when the factory is created and returns that same instance on every
        // createClient call; it logs full bodies and allows 30 s to connect, 60 s to read and 30 s
        // to write.
        private class AzureHttpClientFactory : HttpClientProvider {
            private val client = OkHttpClient.Builder()
                .addInterceptor(HttpLogger(HttpLogger.Level.BODY) { Logger2.debug("API", it) })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            override fun createClient(): OkHttpClient = client
        }
    }
}
