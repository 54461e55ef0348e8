/*
 * Supplies a new OkHttpClient with default settings on every createClient call.
 */
package com.microsoft.windowsazure.mobileservices.http;

import okhttp3.OkHttpClient;

public class DefaultHttpClientProvider implements HttpClientProvider {

    @Override
    public OkHttpClient createClient() {
        return new OkHttpClient();
    }
}
