/*
 * Factory for the OkHttpClient that a request uses each time it is sent.
 */
package com.microsoft.windowsazure.mobileservices.http;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {
	OkHttpClient createClient();
}
