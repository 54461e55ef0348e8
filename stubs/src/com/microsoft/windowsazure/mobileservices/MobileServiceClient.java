// Stand-in for the Azure Mobile Apps client (no registry serves it): the members the app calls, over the http package's requests.
package com.microsoft.windowsazure.mobileservices;

import com.microsoft.windowsazure.mobileservices.http.DefaultHttpClientProvider;
import com.microsoft.windowsazure.mobileservices.http.HttpClientProvider;
import com.microsoft.windowsazure.mobileservices.table.MobileServiceTable;

/**
 * A connection to one mobile app back end: its URL, its application key and the HTTP client that
 * its tables send through.
 */
public class MobileServiceClient {

    private final String appUrl;
    private final String appKey;
    private HttpClientProvider httpClientProvider = new DefaultHttpClientProvider();

    public MobileServiceClient(String appUrl, String appKey) {
        this.appUrl = appUrl.endsWith("/") ? appUrl.substring(0, appUrl.length() - 1) : appUrl;
        this.appKey = appKey;
    }

    /** The back end's URL, without a trailing slash. */
    public String getAppUrl() {
        return appUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAndroidHttpClientFactory(HttpClientProvider provider) {
        this.httpClientProvider = provider;
    }

    public HttpClientProvider getAndroidHttpClientFactory() {
        return httpClientProvider;
    }

    /** The table of this name, its rows read as instances of the given class. */
    public <E> MobileServiceTable<E> getTable(String name, Class<E> type) {
        return new MobileServiceTable<>(name, this, type);
    }
}
