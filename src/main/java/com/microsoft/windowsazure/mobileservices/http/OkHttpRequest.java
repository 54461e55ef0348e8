/*
 * Holds an immutable OkHttp GET request and sends it synchronously with a client from the
 * provider, buffering the response. addHeader replaces the request with a rebuilt copy, so headers
 * must be added before send.
 */
package com.microsoft.windowsazure.mobileservices.http;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequest implements HttpRequest {

	private static final MediaType jsonMediaType = MediaType.parse("application/json");

	private HttpClientProvider clientFactory;
	private Request request;

	private OkHttpRequest(Request request, HttpClientProvider clientFactory) {
		this.request = request;
		this.clientFactory = clientFactory;
	}

	public static OkHttpRequest create(HttpClientProvider clientFactory, String url) {

	    Request request = newRequestBuilder(url).get().build();
        return new OkHttpRequest(request, clientFactory);
	}

    private static Request.Builder newRequestBuilder(String url) {
        return new Request.Builder().url(url);
    }

    @Override
	public HttpResponse send() throws IOException {
		// A client is requested from the provider on every send, and DefaultHttpClientProvider
		// creates a fresh one each time.
		OkHttpClient client = clientFactory.createClient();
		Response r = client.newCall(request).execute();
		return new BufferedHttpResponse(r);
	}

	@Override
	public Headers getHeaders() {
		return request.headers();
	}

	@Override
	public void addHeader(String name, String value) {
		request = request.newBuilder().addHeader(name, value).build();
	}
}
